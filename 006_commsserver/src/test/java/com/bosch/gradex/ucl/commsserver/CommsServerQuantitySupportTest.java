/*
 * Tests turning quantities into request parameter values and mapping unit short names to unit
 * types. Each test builds an INTEGER parameter named Temperature, whose unit type comes from
 * CommsServerQuantitySupport, and sets a quantity as its value.
 * CommsServerUtilities.addRequestParameterValue then converts the value into the parameter's unit
 * and writes it into the map under the parameter name, or refuses it.
 */
package com.bosch.gradex.ucl.commsserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.bosch.gradex.quantity.odx.UnitsFolder;
import com.bosch.gradex.quantity.service.Quantities;
import com.bosch.gradex.ucl.commsserver.execution.CommsServerRuntimeParameter;
import com.bosch.gradex.ucl.commsserver.execution.CommsServerUtilities;
import com.spx.gradex.ucl.api.UclDataTypes;
import com.spx.gradex.ucl.api.execution.exception.UclTypeMismatchException;
import com.teradyne.ds.quantity.QuantitySupport;
import com.teradyne.gradex.otx.quantity.OtxQuantity;
import com.teradyne.gradex.otx.quantity.OtxQuantityUnitsService;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Units of the comms server data matched with the units catalogue, and quantities converted for request
 * parameters.
 */
class CommsServerQuantitySupportTest {

    @BeforeAll
    static void unitsFolder() {
        // Runs once before all tests, because unit lookups and conversions go through the units
        // service, which needs a units folder.
        OtxQuantityUnitsService.setUnitsFolder(new UnitsFolder());
    }

    /**
     * An unknown unit name yields a null unit type, so this helper only produces a usable
     * parameter for units that are in the catalogue.
     */
    private static CommsServerRuntimeParameter parameter(String unitShortName, Object value) throws Exception {
        CommsServerRuntimeParameter parameter = new CommsServerRuntimeParameter();
        parameter.setName("Temperature");
        parameter.setUnitType(new CommsServerQuantitySupport().getUnitTypeFromCommsUnitShortname(unitShortName));
        parameter.setDataType(UclDataTypes.INTEGER);
        parameter.setValue(value);
        return parameter;
    }

    private static OtxQuantity quantity(String unit, double value) {
        // Builds a quantity in the named unit, passing the same number as each of its three
        // values.
        return new OtxQuantity(QuantitySupport.createQuantity(Quantities.get(unit), value, value, value, 2, 0, false));
    }

    @Test
    void quantityIsConvertedIntoTheParameterUnit() throws Exception {
        Map<String, Object> values = new HashMap<>();
        CommsServerUtilities.addRequestParameterValue(values, parameter("degF", quantity("degC", 25)), "");
        // 25 degC is 25 × 9 / 5 + 32 = 77 degF. The result is a Long because the parameter's data
        // type is INTEGER.
        assertEquals(77L, values.get("Temperature"));
    }

    @Test
    void quantityOfAnotherKindIsRefused() throws Exception {
        // A speed cannot be converted into a temperature unit, so adding the value fails with a
        // type mismatch instead of writing a number.
        CommsServerRuntimeParameter parameter = parameter("degC", quantity("km/h", 25));
        assertThrows(UclTypeMismatchException.class,
                () -> CommsServerUtilities.addRequestParameterValue(new HashMap<>(), parameter, ""));
    }

    @Test
    void unitMissingFromTheCatalogueHasNoUnitType() {
        // A unit name that is not in the catalogue gives null rather than an exception.
        assertNull(new CommsServerQuantitySupport().getUnitTypeFromCommsUnitShortname("furlong_per_fortnight"));
    }
}
