// Stand-in for an ODX table row: its key as written in the data and the DOP or structure it stands for.
package com.spx.commsserver.datamodel.odx;

import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;

public class TableRow extends AbstractDataModelItem {

    private String key;
    private DopBase dop;
    private OdxTable table;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public DopBase getDop() {
        return dop;
    }

    public void setDop(DopBase dop) {
        this.dop = dop;
    }

    /** The row's DOP (rows refer to it directly, so the context is not needed). */
    public DopBase getDop(ShortNameContext context) {
        return dop;
    }

    public OdxTable getTable() {
        return table;
    }

    public void setTable(OdxTable table) {
        this.table = table;
    }

    /** The key DOP of the row's table. */
    public DopBase getKeyDop() {
        return table == null ? null : table.getKeyDop();
    }
}
