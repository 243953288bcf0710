// Stand-in for an ODX compu constant: the text (with its text id) a compu scale stands for.
package com.spx.commsserver.datamodel.odx;

public class CompuConst {

    private String stringValue;
    private String stringValueTextId;

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValueTextId() {
        return stringValueTextId;
    }

    public void setStringValueTextId(String stringValueTextId) {
        this.stringValueTextId = stringValueTextId;
    }
}
