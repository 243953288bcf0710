/*
 * Checks the default label mapping of ILabelMapperService through an anonymous implementation that
 * overrides nothing, so every call runs the interface's own defaults. One test covers the label
 * built from a DTC. The others cover the names and ids built for readable, writable and
 * configurable services from their parameters. The expected strings show the joining rule, parts
 * separated by two underscores, and which parts are chosen in each case. Parameters come from the
 * shared param helper of ServiceInfoTest.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

import static com.bosch.gradex.gsp.pdx.importer.api.ServiceInfoTest.param;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bosch.gradex.gsp.pdx.importer.api.ParameterType.Kind;
import com.spx.commsserver.datamodel.odx.BaseVariant;
import com.spx.commsserver.datamodel.odx.Dtc;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The name forms and DTC labels; ids in both LabelIds modes read the preference and are checked
 * by the example's LaunchTest.
 */
class LabelMapperServiceTest {

    /**
     * The empty body means only default methods run.
     */
    private final ILabelMapperService mapper = new ILabelMapperService() {
    };

    /**
     * The name is built as the id plus " Name", so an expected string shows whether the service
     * name or the id was used.
     */
    private static ServiceInfo service(final String id, final LabelTypes type) {
        ServiceInfo service = new ServiceInfo();
        service.setServiceId(id);
        service.setServiceName(id + " Name");
        service.setLabelType(type);
        return service;
    }

    @Test
    void dtcLabelTakesIdsAndNamesFromTheDtc() {
        Dtc dtc = new Dtc();
        dtc.setShortname("P0100");
        dtc.setLongname("Mass air flow circuit");
        dtc.setLongnameTextId("TXT_P0100");
        BaseVariant baseVariant = new BaseVariant();
        baseVariant.setShortname("Engine");
        // get fails the test when the mapper returns an empty Optional. The empty list means no
        // further parameters take part.
        ILabelInfo label = mapper.getLabelInfo(baseVariant, List.of(), dtc).get();
        // The DTC shortname serves as both id and read id, and the longname as both name and
        // description. The base variant's shortname becomes the ECU id.
        assertEquals(List.of("P0100", "P0100", "Mass air flow circuit", "Mass air flow circuit", "TXT_P0100", "Engine"),
                List.of(label.getId(), label.getServiceReadId(), label.getName(), label.getDescription(),
                        label.getTextId(), label.getEcuId()));
    }

    @Test
    void readableNameDropsTheServiceNameOnceThereIsARequestValue() {
        ServiceInfo service = service("ReadTemp", LabelTypes.READABLE);
        ServiceInfoParam side = param("Side", Kind.STRING, "1");
        side.setValueName("Left");
        service.addRequestParameter(side);
        service.addResponseParameter(param("Temp", Kind.INTEGER, null));
        // Once a request parameter carries a value, the name is its value name "Left" joined to
        // the response parameter "Temp", and the service name is left out.
        assertEquals("Left__Temp", mapper.getLabelInfo(service).get().getName());
    }

    @Test
    void writableNameKeepsTheServiceNameForOneParameterOnly() {
        ServiceInfo service = service("SetLamp", LabelTypes.WRITABLE);
        ServiceInfoParam lamp = param("Lamp", Kind.STRING, null);
        service.addRequestParameter(lamp);
        // With a single request parameter without value, the name is the service name joined to
        // the parameter id.
        assertEquals("SetLamp Name__Lamp", mapper.getLabelInfo(service).get().getName());
        service.addRequestParameter(param("Level", Kind.INTEGER, 3));
        // After a second parameter with value 3 is added, the name becomes the first parameter's
        // id "Lamp" joined to that value.
        assertEquals("Lamp__3", mapper.getLabelInfo(service).get().getName());
    }

    @Test
    void configurableIdAndTextComeFromItsReadParameter() {
        ConfigurableInfo configurable = new ConfigurableInfo();
        configurable.setServiceId("Config");
        configurable.setLabelType(LabelTypes.CONFIGURABLE);
        ServiceInfoParam mode = param("Mode", Kind.INTEGER, null);
        mode.setNameTextId("TXT_MODE");
        configurable.setReadServiceInfoParam(mode);
        ILabelInfo label = mapper.getLabelInfo(configurable).get();
        // The id joins the service id to the read parameter's id, and the text id is that
        // parameter's name text id.
        assertEquals("Config__Mode", label.getId());
        assertEquals("TXT_MODE", label.getTextId());
    }
}
