/*
 * Checks the wrappers that present ODX table rows and environment data as parameters, the
 * blank-name fallback of EnvData, and the equality of PathStack and PathStackElementData. Every
 * getDop call gets a context that answers null, and still returns the expected DOP. This shows
 * these lookups take nothing from the context.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.spx.commsserver.datamodel.odx.Dop;
import com.spx.commsserver.datamodel.odx.DopBase;
import com.spx.commsserver.datamodel.odx.EnvironmentData;
import com.spx.commsserver.datamodel.odx.TableRow;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;

import java.util.List;

import org.junit.jupiter.api.Test;

class ParameterWrappersTest {

    /**
     * A lambda is enough for ShortNameContext here, and its only answer is null.
     */
    private static final ShortNameContext CONTEXT = () -> null;

    @Test
    void tableRowParameterShowsTheRowKeyAndTheRowDop() {
        TableRow row = new TableRow();
        row.setKey("0x01");
        row.setShortname("Row1");
        DopBase dop = new Dop();
        row.setDop(dop);
        TableRowParameter param = new TableRowParameter(row);
        // The wrapper's shortname is the row key, not the row's own shortname. The row's shortname
        // stays reachable through getTableRowShortname.
        assertEquals("0x01", param.getShortname());
        assertEquals("Row1", param.getTableRowShortname());
        // The DOP returned is the very instance set on the row.
        assertSame(dop, param.getDop(CONTEXT));
    }

    @Test
    void environmentDataParameterFallsBackToItselfWithoutEnvData() {
        EnvironmentData envData = new EnvironmentData();
        envData.setShortname("Snapshot");
        EnvironmentDataParameter param = new EnvironmentDataParameter(envData);
        assertEquals("Snapshot", param.getShortname());
        // The environment data is itself returned as the wrapper's DOP.
        assertSame(envData, param.getDop(CONTEXT));

        // With null environment data, the wrapper falls back to the shortname and DOP set on
        // itself.
        EnvironmentDataParameter plain = new EnvironmentDataParameter(null);
        DopBase dop = new Dop();
        plain.setShortname("Own");
        plain.setDop(dop);
        assertEquals("Own", plain.getShortname());
        assertSame(dop, plain.getDop(CONTEXT));
    }

    @Test
    void envDataNameFallsBackToTheIdWhenBlank() {
        EnvData envData = new EnvData();
        envData.setId("ENV1");
        // A blank name falls back to the id, and so does a null name below.
        envData.setName("  ");
        assertEquals("ENV1", envData.getName());
        envData.setName(null);
        assertEquals("ENV1", envData.getName());
    }

    @Test
    void pathStacksAreEqualOnlyInTheSameOrder() {
        PathStackElementData a = new PathStackElementData("A", "VALUE", "DOP");
        PathStackElementData b = new PathStackElementData("B", "VALUE", "DOP");
        assertEquals(new PathStack(List.of(a, b)), new PathStack(List.of(a, b)));
        // Order matters: the same two elements reversed give an unequal stack.
        assertNotEquals(new PathStack(List.of(a, b)), new PathStack(List.of(b, a)));
        PathStackElementData keyed = new PathStackElementData("A", "VALUE", "DOP");
        keyed.setKey("K");
        // The key takes part in element equality, so a keyed element differs from an otherwise
        // equal unkeyed one.
        assertNotEquals(a, keyed);
    }
}
