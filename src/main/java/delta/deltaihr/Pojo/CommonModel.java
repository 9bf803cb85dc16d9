/*
 * Holds an id and a display name; getTitle returns the name, so the search dialog library lists
 * and filters these items by name.
 */
package delta.deltaihr.Pojo;

import ir.mirrajabi.searchdialog.core.Searchable;

public class CommonModel implements Searchable {
    String id, name;

    public CommonModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getTitle() {
        return name;
    }
}
