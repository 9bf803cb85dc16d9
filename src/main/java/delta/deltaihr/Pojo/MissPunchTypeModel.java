/*
 * Wraps a single miss-punch type string for the search dialog; getTitle returns that same string
 * as its label.
 */
package delta.deltaihr.Pojo;

import ir.mirrajabi.searchdialog.core.Searchable;

public class MissPunchTypeModel implements Searchable {
    String missPunchType;

    public MissPunchTypeModel(String missPunchType) {
        this.missPunchType = missPunchType;
    }

    public String getMissPunchType() {
        return missPunchType;
    }

    @Override
    public String getTitle() {
        return missPunchType;
    }
}
