/*
 * Presents a table row as a value parameter. The short name it reports is the row's key, while the
 * long name, the row short name and getDop come straight from the wrapped row.
 * ServiceInfoParam.setPath looks for this type when it sets the table key.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

import com.spx.commsserver.datamodel.odx.DopBase;
import com.spx.commsserver.datamodel.odx.TableRow;
import com.spx.commsserver.datamodel.odx.ValueParameter;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;

import java.util.Objects;

public class TableRowParameter extends ValueParameter {

    private final TableRow row;

    public TableRowParameter(final TableRow row) {
        this.row = row;
    }

    /**
     * Returns the row key, not the row short name, so paths built from short names carry the key;
     * getTableRowShortname gives the real one.
     */
    @Override
    public String getShortname() {
        return row.getKey();
    }

    public String getLongname() {
        return row.getLongname();
    }

    public TableRow getTableRow() {
        return row;
    }

    public String getTableRowShortname() {
        return row.getShortname();
    }

    @Override
    public DopBase getDop(final ShortNameContext context) {
        return row.getDop(context);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        TableRowParameter that = (TableRowParameter) o;
        return Objects.equals(row, that.row);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), row);
    }
}
