/*
 * Builds a fixed list of units when it is constructed, with one IUnit for each ODX short name in
 * the catalogue and in catalogue order. Each unit gives its short name and the identifier of the
 * unit it maps to.
 */
package com.bosch.gradex.quantity.odx;

import com.bosch.gradex.quantity.service.Quantities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The units folder of the units catalogue: one unit for each ODX unit short name the catalogue lists.
 */
public class UnitsFolder implements IUnitsFolder {

    private final List<IUnit> units = new ArrayList<>();

    /**
     * Reads the units from the catalogue.
     */
    public UnitsFolder() {
        // This loads the catalogue on first use, so constructing a folder can throw
        // QuantityException.
        for (Map.Entry<String, String> entry : Quantities.getOdxUnitNames().entrySet()) {
            final String shortName = entry.getKey();
            final String identifier = entry.getValue();
            // Each anonymous unit captures its own final locals, so later entries cannot change
            // earlier units.
            units.add(new IUnit() {
                @Override
                public String getShortName() {
                    return shortName;
                }

                @Override
                public String getIdentifier() {
                    return identifier;
                }
            });
        }
    }

    @Override
    public Collection<IUnit> getUnits() {
        return Collections.unmodifiableList(units);
    }
}
