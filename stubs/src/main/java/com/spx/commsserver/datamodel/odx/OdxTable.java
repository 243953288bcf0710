// Stand-in for an ODX table: a key DOP and rows, each row a key with its own DOP or structure.
package com.spx.commsserver.datamodel.odx;

import java.util.ArrayList;
import java.util.List;

public class OdxTable extends AbstractDataModelItem {

    private DopBase keyDop;
    private final List<TableRow> tableRows = new ArrayList<>();

    public DopBase getKeyDop() {
        return keyDop;
    }

    public void setKeyDop(DopBase keyDop) {
        this.keyDop = keyDop;
    }

    /** The rows; each row is linked back to this table. */
    public List<TableRow> getTableRows() {
        for (TableRow row : tableRows) {
            if (row.getTable() == null) {
                row.setTable(this);
            }
        }
        return tableRows;
    }
}
