// Stand-in for the comms server's table utilities: the table a service's table key parameter refers to.
package com.bosch.commsserver.utils;

import com.spx.commsserver.datamodel.odx.IParameterHolder;
import com.spx.commsserver.datamodel.odx.OdxTable;
import com.spx.commsserver.datamodel.odx.Service;
import com.spx.commsserver.datamodel.odx.TableKeyParameter;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;

public final class Tables {

    private Tables() {
    }

    /** The table of the first table key parameter of the request or a response, or null. */
    public static OdxTable getTableForService(Service service, ShortNameContext context) {
        for (IParameterHolder holder : Services.getAllParameterHoldersFromService(service)) {
            TableKeyParameter key = Parameters.findFirstParameterByTypeInParameterHolder(holder, TableKeyParameter.class, context);
            OdxTable table = key == null ? null : key.getTable(context);
            if (table != null) {
                return table;
            }
        }
        return null;
    }
}
