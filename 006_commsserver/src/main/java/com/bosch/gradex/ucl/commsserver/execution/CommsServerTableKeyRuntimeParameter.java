package com.bosch.gradex.ucl.commsserver.execution;

import com.spx.gradex.ucl.api.execution.exception.UclExecutionException;
import com.teradyne.gradex.otx.diagcom.parameter.InterconnectedParameter;

import java.util.Collections;
import java.util.Map;

/**
 * CommsServer implementation of table key runtime parameter.
 */
public class CommsServerTableKeyRuntimeParameter extends CommsServerRuntimeParameter implements InterconnectedParameter {

    /**
     * Null until the diag service links it, which happens only when a table struct parameter sits
     * at the same level.
     */
    private CommsServerTableStructRuntimeParameter tableStructRuntimeParam;

    /**
     * Constructs a new CommsServerTableKeyRuntimeParameter.
     */
    public CommsServerTableKeyRuntimeParameter() {
    }

    @Override
    public void setValue(final Object value) throws UclExecutionException {
        // The single-argument form passes no child values, so the linked struct receives an empty
        // map.
        setValue(value, Collections.<String, Object>emptyMap());
    }

    /**
     * @param tableStructRuntimeParam
     *            table struct parameter
     */
    public void setTableStructParameter(CommsServerTableStructRuntimeParameter tableStructRuntimeParam) {
        this.tableStructRuntimeParam = tableStructRuntimeParam;
    }

    /**
     * @return table struct parameter
     */
    public CommsServerTableStructRuntimeParameter getTableStructParameter() {
        return tableStructRuntimeParam;
    }

    /**
     * setValue.
     *
     * @param value the value to set
     *
     * @param parametersMap - map of the parameter short name and (text based) value, used to create the child parameters for the selected table row
     * @throws UclExecutionException on error
     */
    public void setValue(final Object value, final Map<String, Object> parametersMap) throws UclExecutionException {
        // The key value is stored before the struct is notified, so keyUpdated runs with the new
        // key already set. If this throws, the struct is not notified.
        super.setValue(value);
        if (tableStructRuntimeParam != null) {
            tableStructRuntimeParam.keyUpdated(value, parametersMap);
        }
    }
}
