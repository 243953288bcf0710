package com.bosch.gradex.quantity.odx;

import java.util.Collection;

/**
 * A folder of ODX units, each naming the catalogue unit it stands for.
 */
public interface IUnitsFolder {

    /**
     * @return the units of the folder
     */
    Collection<IUnit> getUnits();
}
