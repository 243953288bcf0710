package com.bosch.gradex.ucl.commsserver;

import com.bosch.gradex.quantity.odx.IUnit;
import com.bosch.gradex.quantity.odx.IUnitsFolder;
import com.bosch.gradex.quantity.service.Quantities;
import com.bosch.gradex.quantity.service.QuantityException;
import com.spx.commsserver.datamodel.odx.DiagLayer;
import com.spx.commsserver.datamodel.odx.Dop;
import com.spx.commsserver.datamodel.odx.DopBase;
import com.spx.commsserver.datamodel.odx.Parameter;
import com.spx.commsserver.datamodel.odx.ParameterWithDop;
import com.spx.commsserver.datamodel.odx.Unit;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;
import com.teradyne.ds.quantity.UnitType;
import com.teradyne.ds.util.ApplicationLogger;
import com.teradyne.gradex.otx.quantity.OtxQuantityUnitsService;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A quantity support base class.
 * The class converts the unit returned by Comms Server to a quantity unit type.
 */
public class CommsServerQuantitySupport {

    /**
     * Cache from unit short name to UnitType. It stays null until the first getUnitsMap call fills
     * it.
     */
    private Map<String, UnitType> unitStringUnitTypeMap = null;

    /**
     * Return the map with units. If the map is null, it will be assigned.
     * @return a map of type &lt;String, UnitType&gt;
     */
    protected Map<String, UnitType> getUnitsMap() {
        if (unitStringUnitTypeMap == null) {
            // The map is assigned before any unit is read. If the exception below is thrown, later
            // calls return the partly filled map and do not throw or retry.
            unitStringUnitTypeMap = new HashMap<String, UnitType>();
            IUnitsFolder unitsFolder = OtxQuantityUnitsService.getUnitsFolder();
            // Without a units folder the map stays empty, so every lookup returns null.
            if (unitsFolder != null) {
                boolean allUnitsFound = true;
                    Collection<IUnit> unitsFolderUnits = unitsFolder.getUnits();
                    for (IUnit unit : unitsFolderUnits) {
                        try {
                            // If two units share a short name, the later one replaces the earlier
                            // entry.
                            unitStringUnitTypeMap.put(unit.getShortName(), Quantities.get(unit.getIdentifier()));
                        } catch (QuantityException e) {
                            // log, but continue to get the units which can be found
                            ApplicationLogger.getLogger(getClass()).error("", "Quantity exeption: " + e.getMessage());
                            allUnitsFound = false;
                        }
                    }
                    // The check runs only after the loop, so every failing unit is logged before
                    // the exception. QuantityException is unchecked here, since getUnitsMap
                    // declares none.
                    if (!allUnitsFound) {
                        throw new QuantityException("unit quantities were not found, check error logs");
                    }
            }
        }
        return unitStringUnitTypeMap;
    }
    
    
    /**
     * Return a unit type from a comms server unit.
     * @param unit the unit
     * @return the unit type for the unit, or null, if there is no match.
     */
    public UnitType getUnitTypeFromCommsUnit(Unit unit) {
        // The unit must be non-null because its short name is read directly.
        return getUnitsMap().get(unit.getShortname());
    }

    /**
     * Return a unit type from a comms server unit short name.
     * @param unitShortName the unit short name
     * @return the unit type for the unit, or null, if there is no match.
     */
    public UnitType getUnitTypeFromCommsUnitShortname(String unitShortName) {
        return getUnitsMap().get(unitShortName);
    }
    

    /**
     * Return a unit type from a comms server dop base object.
     * @param dopBase the dop base
     * @return the unit type for the dop base, or null, if there is no match.
     */
    private UnitType getUnitTypeFromDop(DopBase dopBase) {
        UnitType result = null;
        // Only a Dop carries a unit. Any other DopBase kind, or null, gives null.
        if (dopBase instanceof Dop) {
            Dop dop = (Dop) dopBase;
            Unit unit = dop.getUnit();
            if (unit != null) {
                result = getUnitTypeFromCommsUnit(unit);
            }
        }
        return result;
    }

    /**
     * Return a unit type from a comms server parameter.
     * @param diagLayer the diag layer used to resolve the parameter's dop
     * @param parameter the parameter
     * @return the unit type for the parameter, or null, if there is no match.
     */
    public UnitType getUnitTypeFromCommsParameter(final DiagLayer diagLayer, Parameter parameter) {
        UnitType result = null;
        if (parameter instanceof ParameterWithDop) {
            ParameterWithDop parameterWithDop = (ParameterWithDop) parameter;
            // The parameter's dop is resolved against the given diag layer, which is exposed as
            // the active layer.
            DopBase dopBase = parameterWithDop.getDop(new ShortNameContext() {
                @Override
                public DiagLayer getActiveDiagLayer() {
                    return diagLayer;
                }
            });
            result = getUnitTypeFromDop(dopBase);
        }
        return result;
    }

}
