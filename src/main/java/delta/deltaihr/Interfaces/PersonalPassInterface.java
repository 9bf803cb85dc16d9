package delta.deltaihr.Interfaces;

/**
 * Receives just the pass id string, nothing else about the pass.
 */
public interface PersonalPassInterface {
    //Personal pass listener call to view pass
    void viewPassListener(String passId);
}
