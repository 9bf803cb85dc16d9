/*
 * Pairs a text-list id with the pass-type text for it; both are fixed at construction, and the
 * class has no setters.
 */
package delta.deltaihr.Pojo;

public class PassType {
    String strTextListId;
    String strPassType;

    public PassType(String strTextListId, String strPassType) {
        this.strTextListId = strTextListId;
        this.strPassType = strPassType;
    }

    public String getStrTextListId() {
        return strTextListId;
    }

    public String getStrPassType() {
        return strPassType;
    }
}
