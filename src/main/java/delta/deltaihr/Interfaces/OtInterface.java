/*
 * Callback with no arguments; the call itself is the whole signal.
 */
package delta.deltaihr.Interfaces;

public interface OtInterface {
    void imageTypeListener();
}
