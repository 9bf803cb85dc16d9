package delta.deltaihr.Interfaces;

/**
 * The employee id travels with the close command as a plain string.
 */
public interface FinacialYearInterface {
    //close the fragment when Programmatic press on back button
    void comandforpageClose (String emp_Id);
}
