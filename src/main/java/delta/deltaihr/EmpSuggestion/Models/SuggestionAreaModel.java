/*
 * A checklist entry whose isSelected flag the area adapter toggles in place and later reads back.
 */
package delta.deltaihr.EmpSuggestion.Models;

public class SuggestionAreaModel {

    public String Group;
    public String Text;
    public String TextListId;
    public boolean isSelected;
}
