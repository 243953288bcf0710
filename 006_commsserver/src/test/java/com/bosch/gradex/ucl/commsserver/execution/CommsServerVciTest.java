/*
 * Lists and inspects the VCIs of the test PDU API through a channel source. Every setting is
 * placed in PropertyManager once before the tests: three VCIs with different statuses, the hosted
 * implementations, and VCI_A's properties and DoIP interfaces. No loader or data set is involved;
 * getVcis, getVci, detectInterfaces and activateEthernet work from these settings alone.
 */
package com.bosch.gradex.ucl.commsserver.execution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.spx.gradex.ucl.api.execution.IVci;
import com.spx.gradex.ucl.api.execution.exception.UclExecutionException;
import com.teradyne.ds.properties.PropertyManager;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The VCIs of the D-PDU API, their properties, hosted implementations and DoIP.
 */
class CommsServerVciTest {

    private final CommsServerComChannelSource source = new CommsServerComChannelSource();

    @BeforeAll
    static void settings() {
        PropertyManager.put(CommsServerComChannelSource.PROPERTY_PDU_IMPLEMENTATION, "TEST_PDU_API");
        PropertyManager.put(CommsServerComChannelSource.PROPERTY_VCI, "VCI_A");
        PropertyManager.put(CommsServerComChannelSource.PROPERTY_VCI_SLEEP_TIME, "0");
        PropertyManager.put("pduapi.vcis", "VCI_A,VCI_B:NOT_AVAILABLE,VCI_C:IN_USE");
        PropertyManager.put("pduapi.vendors", "HOSTED_ONE,HOSTED_TWO");
        PropertyManager.put("pduapi.vci.VCI_A.VendorName", "Test Vendor");
        PropertyManager.put("pduapi.vci.VCI_A.HardwareSerialNumber", "4711");
        PropertyManager.put("pduapi.vci.VCI_A.FirmwareManufacturingDate", "2024-03-15");
        PropertyManager.put("pduapi.vci.VCI_A.doip", "eth0,eth1");
    }

    @Test
    void vcisAreListedByStatusWithTheSelectedOnesProperties() throws Exception {
        // -1 lists every VCI, and calling with no status lists none. The two status values given
        // in the middle call admit VCI_A and VCI_B but not VCI_C.
        assertEquals(List.of("VCI_A", "VCI_B", "VCI_C"), source.getVcis(-1));
        assertEquals(List.of("VCI_A", "VCI_B"), source.getVcis(0x8063, 0x8060));
        assertEquals(List.of(), source.getVcis());
        Map<String, String> properties = source.getVci("VCI_A").getProperties();
        assertEquals("Test Vendor", properties.get("VendorName"));
        // The settings HardwareSerialNumber and FirmwareManufacturingDate come back under the keys
        // HwSerialNumber and FwTimestamp.
        assertEquals("4711", properties.get("HwSerialNumber"));
        assertTrue(properties.containsKey("FwTimestamp"));
        // VCI_C, marked IN_USE, has an empty property map. VCI_B, marked NOT_AVAILABLE, is not
        // returned at all.
        assertEquals(Map.of(), source.getVci("VCI_C").getProperties());
        assertNull(source.getVci("VCI_B"));
        assertEquals(List.of("HOSTED_ONE", "HOSTED_TWO"), CommsServerUtilities.getHostedImplementations());
    }

    @Test
    void ethernetIsSwitchedOnlyOnVcisWithDoip() throws Exception {
        IVci doip = source.getVci("VCI_A");
        // The interface names come from VCI_A's doip setting. A VCI without that setting has no
        // interfaces, and activateEthernet on it fails.
        assertEquals(List.of("eth0", "eth1"), source.detectInterfaces(doip, Map.of()));
        source.activateEthernet(doip);
        IVci plain = source.getVci("VCI_C");
        assertEquals(List.of(), source.detectInterfaces(plain, Map.of()));
        assertThrows(UclExecutionException.class, () -> source.activateEthernet(plain));
    }
}
