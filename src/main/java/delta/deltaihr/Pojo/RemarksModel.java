/*
 * Holds a remark's text with its text-list id and offers it to the search dialog library as a
 * Searchable item.
 */
package delta.deltaihr.Pojo;

import ir.mirrajabi.searchdialog.core.Searchable;

public class RemarksModel implements Searchable {

   private String Text,TextlistId;

    public RemarksModel(String text,String textlistId) {
        Text = text;
        TextlistId=textlistId;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getTextlistId() {
        return TextlistId;
    }

    public void setTextlistId(String textlistId) {
        TextlistId = textlistId;
    }

    /**
     * Only the text becomes the title, so the dialog shows the remark alone while the id stays on
     * the object for the caller.
     */
    @Override
    public String getTitle() {
        return Text;
    }

}
