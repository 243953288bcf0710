package com.bosch.gradex.quantity.odx;

/**
 * An ODX unit as the units folder knows it.
 */
public interface IUnit {

    /**
     * @return the ODX short name of the unit, as the diagnostic data names it
     */
    String getShortName();

    /**
     * @return the identifier of the unit in the units catalogue (see Quantities.get)
     */
    String getIdentifier();
}
