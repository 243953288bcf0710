// Stand-in for an ODX DTC: trouble code, display trouble code, text with its text id, level.
package com.spx.commsserver.datamodel.odx;

public class Dtc extends AbstractDataModelItem {

    private long troubleCode;
    private String displayTroubleCode;
    private String text;
    private String textId;
    private int level;

    public long getTroubleCode() {
        return troubleCode;
    }

    public void setTroubleCode(long troubleCode) {
        this.troubleCode = troubleCode;
    }

    public String getDisplayTroubleCode() {
        return displayTroubleCode;
    }

    public void setDisplayTroubleCode(String displayTroubleCode) {
        this.displayTroubleCode = displayTroubleCode;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextId() {
        return textId;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
