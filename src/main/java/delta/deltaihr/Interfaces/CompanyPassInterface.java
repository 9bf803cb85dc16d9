package delta.deltaihr.Interfaces;

/**
 * Carries only the pass id; any other row data must be looked up by it.
 */
public interface CompanyPassInterface {
    //Company pass delete listener ..
    void  deletePassListener(String passId);
}
