/*
 * Describes one request or response parameter: its data type, the container that holds it, unit
 * name, quantity type, physical limits and precision. Nested parameters come from
 * DiagComParameterContainer. The type parameter T ties a parameter to nested parameters of its own
 * kind, so request parameters only nest request parameters. Every field is a plain setter filled
 * by the loader, and nothing here checks or derives values.
 */
package com.bosch.gradex.ucl.domainloader.data;

import com.spx.gradex.ucl.api.UclDataTypes;
import com.spx.gradex.ucl.api.data.IDiagComParameter;
import com.spx.gradex.ucl.api.data.IDiagComParameterContainer;
import com.teradyne.ds.quantity.QuantityType;

/**
 * A parameter of a request or response, with its type, unit, limits and nested parameters.
 *
 * @param <T> the kind of the nested parameters (request or response parameters)
 */
public abstract class AbstractDiagComParameter<T extends IDiagComParameter<T>> extends DiagComParameterContainer<T>
        implements IDiagComParameter<T> {

    /** NONE until set: a parameter that only groups nested parameters. */
    private UclDataTypes dataType = UclDataTypes.NONE;

    /**
     * Back reference to the holder. Setting it does not add this parameter to the holder's list,
     * since addDiagComParameter does that separately, so only the caller keeps the two in step.
     */
    private IDiagComParameterContainer<?> container;

    private String unitName;

    /**
     * Quantities.getQuantityType returns one shared instance per type name, so parameters of the
     * same type can hold the same object.
     */
    private QuantityType quantityType;

    /**
     * Typed Object so a limit can hold whatever value type the data type needs. No ordering
     * between the lower and upper limit is enforced.
     */
    private Object upperLimit;

    private Object lowerLimit;

    /**
     * Integer rather than int, so null can stand for no precision given.
     */
    private Integer physicalTypePrecision;

    @Override
    public UclDataTypes getDataType() {
        return dataType;
    }

    /**
     * @param dataType the data type of the parameter's value
     */
    public void setDataType(UclDataTypes dataType) {
        this.dataType = dataType;
    }

    @Override
    public IDiagComParameterContainer<?> getDiagComContainer() {
        return container;
    }

    /**
     * @param container the request, response or parameter that holds this parameter
     */
    public void setDiagComContainer(IDiagComParameterContainer<?> container) {
        this.container = container;
    }

    @Override
    public String getUnitName() {
        return unitName;
    }

    /**
     * @param unitName the display name of the unit, null for none
     */
    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    /**
     * @return the quantity type of a parameter with a unit, null for none
     */
    public QuantityType getQuantityType() {
        return quantityType;
    }

    /**
     * @param quantityType the quantity type of a parameter with a unit
     */
    public void setQuantityType(QuantityType quantityType) {
        this.quantityType = quantityType;
    }

    @Override
    public Object getUpperLimit() {
        return upperLimit;
    }

    /**
     * @param upperLimit the physical upper limit, null for none
     */
    public void setUpperLimit(Object upperLimit) {
        this.upperLimit = upperLimit;
    }

    @Override
    public Object getLowerLimit() {
        return lowerLimit;
    }

    /**
     * @param lowerLimit the physical lower limit, null for none
     */
    public void setLowerLimit(Object lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    /**
     * @param physicalTypePrecision the number of decimal places of the physical value
     */
    public void setPhysicalTypePrecision(Integer physicalTypePrecision) {
        this.physicalTypePrecision = physicalTypePrecision;
    }

    /**
     * @return true when the parameter is one case of a multiplexer; false here
     */
    public boolean isMuxCase() {
        // Subclasses can override this; every parameter class shown here keeps false.
        return false;
    }
}
