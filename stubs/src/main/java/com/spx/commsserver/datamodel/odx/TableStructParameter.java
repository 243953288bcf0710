// Stand-in for an ODX TABLE-STRUCT parameter: the structure of the row its table key parameter selects.
package com.spx.commsserver.datamodel.odx;

public class TableStructParameter extends Parameter {

    private String tableKeyParameterName;

    /** Short name of the table key parameter that selects the row. */
    public String getTableKeyParameterName() {
        return tableKeyParameterName;
    }

    public void setTableKeyParameterName(String tableKeyParameterName) {
        this.tableKeyParameterName = tableKeyParameterName;
    }
}
