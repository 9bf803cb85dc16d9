package delta.deltaihr.Interfaces;

/**
 * Single no-argument callback, so any result has to be read elsewhere.
 */
public interface LAConfirmInterface {
    //Close the fragment if progrmmatically pressed anywhere
    void onDismiss();
}
