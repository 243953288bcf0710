package com.bosch.gradex.ucl.commsserver.execution;

import com.bosch.gradex.ucl.domainloader.execution.RuntimeParameter;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;
import com.spx.gradex.ucl.api.UclDataTypes;
import com.teradyne.ds.quantity.UnitType;

/**
 * Runtime parameter from CommsServer.
 */
public class CommsServerRuntimeParameter extends RuntimeParameter {
    
    private UnitType unitType;
    /**
     * May be null: CommsServerDiagService leaves it null for physical types it does not map.
     */
    private UclDataTypes dataType;

    /**
     * CommsServerDiagService sets this to itself; it is null until set.
     */
    private ShortNameContext shortNameContext;

    /**
     * Constructs a new CommsServerRuntimeParameter.
     */
    public CommsServerRuntimeParameter() {
    }

    /**
     * @return unit type
     */
    public UnitType getUnitType() {
        return unitType;
    }

    /**
     * @param unitType
     *            unit type
     */
    public void setUnitType(UnitType unitType) {
        this.unitType = unitType;
    }

    /**
     * @return data type
     */
    public UclDataTypes getDataType() {
        return dataType;
    }

    /**
     * @param dataType
     *            data type
     */
    public void setDataType(UclDataTypes dataType) {
        this.dataType = dataType;
    }

    /**
     * @return the shortNameContext
     */
    public ShortNameContext getShortNameContext() {
        return shortNameContext;
    }

    /**
     * @param shortNameContext
     *            the shortNameContext to set
     */
    public void setShortNameContext(ShortNameContext shortNameContext) {
        this.shortNameContext = shortNameContext;
    }

}
