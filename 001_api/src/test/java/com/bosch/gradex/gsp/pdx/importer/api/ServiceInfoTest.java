/*
 * Checks ServiceInfoParam, ServiceInfo, ConfigurableInfo and OperationInfo. It covers per-kind
 * value conversion for the comms server and OTX, and building a path from a stack of parameters.
 * It also covers cloning with matching equality and hash, counting request parameters without
 * value, and operation equality through the capability. Its param helper is shared by the other
 * tests of this package.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bosch.gradex.gsp.pdx.importer.api.ParameterType.Kind;
import com.spx.commsserver.datamodel.odx.Parameter;
import com.spx.commsserver.datamodel.odx.TableRow;
import com.spx.commsserver.datamodel.odx.ValueParameter;
import com.teradyne.gradex.otx.term.integer.IntegerDeclaration;
import com.teradyne.gradex.otx.type.ByteFieldDeclaration;

import java.util.Optional;
import java.util.Stack;

import org.junit.jupiter.api.Test;

class ServiceInfoTest {

    /**
     * Builds a parameter on a fresh ValueParameter, with id and path both set to the given id. A
     * null value gives a parameter without a value.
     */
    static ServiceInfoParam param(final String id, final Kind kind, final Object value) {
        ServiceInfoParam param = new ServiceInfoParam(new ValueParameter());
        param.setId(id);
        param.setPath(id);
        param.setType(new ParameterType(kind));
        param.setValue(value);
        return param;
    }

    private static Parameter parameter(final String shortname) {
        Parameter parameter = new ValueParameter();
        parameter.setShortname(shortname);
        return parameter;
    }

    @Test
    void valuesGoToTheCommsServerAndToOtxByKind() {
        ServiceInfoParam integer = param("Temp", Kind.INTEGER, 7);
        // An Integer 7 is handed to the comms server as a Long.
        assertEquals(Optional.of(7L), integer.getValueForCommsServer());
        assertEquals(IntegerDeclaration.TYPE, integer.getOtxType().getDataType());

        ServiceInfoParam bytes = param("Raw", Kind.BYTE_FIELD, new byte[] { 0x0A, 0x1B });
        // Bytes are shown as two hex digits each, so 0x0A and 0x1B become "0A1B".
        assertEquals(Optional.of("0A1B"), bytes.getValue());
        // The comms server gets the bytes as an int array: 0x0A is 10 and 0x1B is 27.
        assertArrayEquals(new int[] { 10, 27 }, (int[]) bytes.getValueForCommsServer().get());
        assertEquals(ByteFieldDeclaration.TYPE, bytes.getOtxType().getDataType());
    }

    @Test
    void pathJoinsTheStackAndTheTableKeyIsTheRowKey() {
        TableRow row = new TableRow();
        row.setKey("Row1");
        Stack<Parameter> stack = new Stack<>();
        stack.push(parameter("Table"));
        // The middle entry wraps a table row, and its key "Row1" is what appears in the path.
        stack.push(new TableRowParameter(row));
        stack.push(parameter("Value"));
        ServiceInfoParam param = new ServiceInfoParam(stack.peek());
        param.setPath(stack);
        // The stack entries are joined by dots from bottom to top, with the table row contributing
        // its key rather than a shortname.
        assertEquals("Table.Row1.Value", param.getPath());
        // The table key is taken from the table row found on the stack.
        assertEquals("Row1", param.getTableKey());
    }

    @Test
    void cloneOfANamelessServiceIsEqualAndHashesAlike() {
        ServiceInfo service = new ServiceInfo();
        service.setServiceId("ReadTemp");
        service.setLabelType(LabelTypes.READABLE);
        service.addRequestParameter(param("Temp", Kind.INTEGER, 7));
        // The source has no name, so the clone's name falls back to the id "ReadTemp". The clone
        // still equals the source.
        ServiceInfo copy = ServiceInfo.cloneServiceInfo(new ServiceInfo(), service, true, true);
        assertEquals("ReadTemp", copy.getServiceName());
        assertEquals(service, copy);
        assertEquals(service.hashCode(), copy.hashCode());
        // Passing false as the first flag gives a clone that differs from the source.
        assertNotEquals(service, ServiceInfo.cloneServiceInfo(new ServiceInfo(), service, false, true));
    }

    @Test
    void onlyRequestParametersWithoutValueCountTowardsMultiple() {
        ServiceInfo service = new ServiceInfo();
        service.addRequestParameter(param("A", Kind.INTEGER, 1));
        service.addRequestParameter(param("B", Kind.INTEGER, null));
        // A has a value and does not count, so B alone is not multiple.
        assertFalse(service.hasMultipleRequestParameters());
        service.addRequestParameter(param("C", Kind.STRING, null));
        // C is a second request parameter without value, which makes two and so multiple.
        assertTrue(service.hasMultipleRequestParameters());
    }

    @Test
    void configurableCloneAndOperationEqualityKeepTheirReferences() {
        ConfigurableInfo configurable = new ConfigurableInfo();
        configurable.setServiceId("Config");
        configurable.setLabelType(LabelTypes.CONFIGURABLE);
        configurable.setReadServiceInfoParam(param("Mode", Kind.INTEGER, 1));
        // A cloned configurable equals its source and hashes alike, so it can replace the source
        // as a map key.
        ConfigurableInfo copy = ConfigurableInfo.cloneConfigurableInfo(configurable);
        assertEquals(configurable, copy);
        assertEquals(configurable.hashCode(), copy.hashCode());

        OperationInfo operation = new OperationInfo();
        operation.setCapability(configurable);
        OperationInfo other = new OperationInfo();
        // An operation with a capability differs from one without.
        assertNotEquals(operation, other);
        other.setCapability(copy);
        // Operations compare by the equality of their capabilities: the copy is another object,
        // yet the two operations are equal.
        assertEquals(operation, other);
    }
}
