// Stand-in for an ODX end-of-PDU field: items of a structure repeated up to the end of the message.
package com.spx.commsserver.datamodel.odx;

public class EndOfPduField extends Field {

    private int minNumberOfItems;
    private int maxNumberOfItems = Integer.MAX_VALUE;

    public int getMinNumberOfItems() {
        return minNumberOfItems;
    }

    public void setMinNumberOfItems(int minNumberOfItems) {
        this.minNumberOfItems = minNumberOfItems;
    }

    public int getMaxNumberOfItems() {
        return maxNumberOfItems;
    }

    public void setMaxNumberOfItems(int maxNumberOfItems) {
        this.maxNumberOfItems = maxNumberOfItems;
    }
}
