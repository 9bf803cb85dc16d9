/*
 * Reason entry that pairs a text-list id with its reason text. The reason text also serves as the
 * title that a search dialog shows and matches against, while the id is reachable only through its
 * getter.
 */
package delta.deltaihr.Pojo;

import ir.mirrajabi.searchdialog.core.Searchable;

public class ReasonTextList implements Searchable {
    String strTextListId;
    String strReasonTextList;

    public ReasonTextList(String strTextListId, String strReasonTextList) {
        this.strTextListId = strTextListId;
        this.strReasonTextList = strReasonTextList;
    }

    public String getStrTextListId() {
        return strTextListId;
    }

    public String getStrReasonTextList() {
        return strReasonTextList;
    }

    @Override
    public String getTitle() {
        return strReasonTextList;
    }




}
