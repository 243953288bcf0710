// Stand-in for an ODX TABLE-KEY parameter: selects a row of a table (TABLE-REF or TABLE-SNREF), or names one fixed row.
package com.spx.commsserver.datamodel.odx;

import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;

public class TableKeyParameter extends Parameter {

    private OdxTable table;
    private String tableSnref;
    private TableRow tableRow;

    public OdxTable getTable() {
        return table;
    }

    public void setTable(OdxTable table) {
        this.table = table;
    }

    public String getTableSnref() {
        return tableSnref;
    }

    public void setTableSnref(String tableSnref) {
        this.tableSnref = tableSnref;
    }

    /** The table: the direct reference, the fixed row's table, else the short name looked up in the context's layer. */
    public OdxTable getTable(ShortNameContext context) {
        if (table != null) {
            return table;
        }
        if (tableRow != null && tableRow.getTable() != null) {
            return tableRow.getTable();
        }
        return DiagLayer.findTable(context, tableSnref);
    }

    /** The one row this key is fixed to, or null when the caller chooses the row. */
    public TableRow getTableRow() {
        if (tableRow != null && tableRow.getTable() == null && table != null) {
            table.getTableRows();
        }
        return tableRow;
    }

    public void setTableRow(TableRow tableRow) {
        this.tableRow = tableRow;
    }
}
