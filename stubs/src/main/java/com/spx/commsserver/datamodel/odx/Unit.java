// Stand-in for an ODX unit: short name and display name.
package com.spx.commsserver.datamodel.odx;

public class Unit extends AbstractDataModelItem {

    private String displayname;

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }
}
