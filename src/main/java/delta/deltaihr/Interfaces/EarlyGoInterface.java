package delta.deltaihr.Interfaces;

/**
 * Same method as CompanyPassInterface, so a class implementing both gets one shared body.
 */
public interface EarlyGoInterface {

    void deletePassListener(String passId); //delete pass listener to delete early going pass
}
