/*
 * Demonstrates the PDX importer API on values from the example settings, printing every step with
 * an [api] prefix. run builds a service description with a text-table request parameter, a
 * byte-field parameter and a response parameter, then clones it and compares the clone. It derives
 * a label through a mapper that only uses the interface's default methods, and prints that label
 * once for each LabelIds mode by switching the preference. After that it prints a DTC label, the
 * parse round trips of log severities and profiles, and the option combo values. Finally it runs
 * start, create and finish on one job context for that label.
 */
package com.bosch.gradex.example;

import com.bosch.gradex.gsp.pdx.importer.api.DtcDesignNameFormatOptions;
import com.bosch.gradex.gsp.pdx.importer.api.DtcIdOptions;
import com.bosch.gradex.gsp.pdx.importer.api.ELogProfile;
import com.bosch.gradex.gsp.pdx.importer.api.ELogSeverity;
import com.bosch.gradex.gsp.pdx.importer.api.ILabelInfo;
import com.bosch.gradex.gsp.pdx.importer.api.ILabelMapperService;
import com.bosch.gradex.gsp.pdx.importer.api.IModelGeneratorService;
import com.bosch.gradex.gsp.pdx.importer.api.IServiceInfoParam;
import com.bosch.gradex.gsp.pdx.importer.api.LabelIds;
import com.bosch.gradex.gsp.pdx.importer.api.LabelTypes;
import com.bosch.gradex.gsp.pdx.importer.api.OdxProjectNames;
import com.bosch.gradex.gsp.pdx.importer.api.ParameterType;
import com.bosch.gradex.gsp.pdx.importer.api.PdxImporterConstants;
import com.bosch.gradex.gsp.pdx.importer.api.ServiceInfo;
import com.bosch.gradex.gsp.pdx.importer.api.ServiceInfoParam;
import com.bosch.gradex.gsp.pdx.importer.api.TextTableData;
import com.spx.commsserver.datamodel.odx.BaseVariant;
import com.spx.commsserver.datamodel.odx.Dtc;
import com.spx.commsserver.datamodel.odx.Parameter;
import com.spx.commsserver.datamodel.odx.ValueParameter;

import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.Stack;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.framework.BundleContext;

/**
 * Jobs 41 to 45: a service description of the PDX importer API built from the settings
 * {@code example.api.service}, {@code example.api.serviceName}, {@code example.api.value} and
 * {@code example.api.bytes}, its clone, its label ids in both LabelIds modes (set through the
 * preference the API reads), a DTC label, log severity and profile parsing, the combo values of the
 * option enums and one importer-progress default on the example's job context.
 */
final class ApiExample {

  /**
   * Only static entry points; no instance is ever created.
   */
  private ApiExample() {
  }

  static void run(BundleContext context) {
    ServiceInfo service = describeService();
    // The clone is filled into a fresh ServiceInfo from service, and the printout shows whether
    // equals and hashCode agree with the source.
    ServiceInfo clone = ServiceInfo.cloneServiceInfo(new ServiceInfo(), service, true, true);
    System.out.println("[api] clone: equal " + clone.equals(service) + ", same hash "
        + (clone.hashCode() == service.hashCode()));

    // The empty body means every call on mapper runs the interface's default methods.
    ILabelMapperService mapper = new ILabelMapperService() {
    };
    // get() throws if the default mapping yields no label, which ends the example.
    ILabelInfo label = mapper.getLabelInfo(service).get();
    printLabelIds(label);
    printDtcLabel(mapper);
    printLogParsing();
    printComboValues();

    IModelGeneratorService generator = new IModelGeneratorService() {
    };
    ApiJobContext jobContext = new ApiJobContext();
    // The three calls share one job context and run in the order start, create, finish;
    // createUpdateLabel is given null as its third argument.
    generator.startUpdateLabels(jobContext);
    generator.createUpdateLabel(service.getLabelType(), label, null, jobContext);
    generator.finishUpdateLabels(jobContext);
  }

  private static ServiceInfo describeService() {
    ServiceInfo service = new ServiceInfo();
    // Each setting falls back to the default shown when it is absent.
    service.setServiceId(ExampleActivator.setting("example.api.service", "ReadTemperature"));
    service.setServiceName(ExampleActivator.setting("example.api.serviceName", "Read Temperature"));
    service.setLabelType(LabelTypes.READABLE);
    service.setEcuBaseVariantId("Engine");

    // With the default 7, the lookup below finds the Intake entry, so the value is named Intake. A
    // value that matches no entry leaves the parameter without a value name.
    String value = ExampleActivator.setting("example.api.value", "7");
    ServiceInfoParam sensor = parameter("Sensor", ParameterType.Kind.INTEGER, value);
    sensor.addTextTableValue(new TextTableData("Intake", 7));
    sensor.addTextTableValue(new TextTableData("Coolant", 8));
    // the value's name is its text in the text table, as the importer gives it
    sensor.getTextTable().stream().filter(entry -> String.valueOf(entry.getNumber()).equals(value)).findFirst()
        .ifPresent(entry -> sensor.setValueName(entry.getName()));
    service.addRequestParameter(sensor);
    // The default 0A1B parses to the two bytes 0x0A and 0x1B. An odd length or a non-hex character
    // makes parseHex throw IllegalArgumentException.
    service.addRequestParameter(parameter("Raw", ParameterType.Kind.BYTE_FIELD,
        HexFormat.of().parseHex(ExampleActivator.setting("example.api.bytes", "0A1B"))));
    // The response parameter gets no value, so it prints as (none).
    service.addResponseParameter(parameter("Temperature", ParameterType.Kind.FLOAT, null));

    System.out.println("[api] service " + service.getServiceId() + " (" + service.getServiceName() + "), "
        + service.getLabelType().getDisplayText() + ", ECU " + service.getEcuBaseVariantId());
    Stream.concat(service.getRequestParameters().stream(), service.getResponseParameters().stream())
        .forEach(ApiExample::printParameter);
    return service;
  }

  /**
   * Builds a ServiceInfoParam whose path stack holds Data at the bottom and the named parameter on
   * top.
   */
  private static ServiceInfoParam parameter(String name, ParameterType.Kind kind, Object value) {
    Parameter structure = new ValueParameter();
    structure.setShortname("Data");
    Parameter parameter = new ValueParameter();
    parameter.setShortname(name);
    Stack<Parameter> path = new Stack<>();
    path.push(structure);
    path.push(parameter);

    ServiceInfoParam param = new ServiceInfoParam(parameter);
    param.setId(name);
    param.setPath(path);
    param.setType(new ParameterType(kind));
    param.setValue(value);
    return param;
  }

  private static void printParameter(IServiceInfoParam param) {
    // The converted value may be absent. An int[] is printed element by element because its own
    // toString shows no contents.
    Object forCommsServer = param.getValueForCommsServer().orElse(null);
    String shown = forCommsServer == null ? "(none)" : forCommsServer instanceof int[]
        ? Arrays.toString((int[]) forCommsServer) : String.valueOf(forCommsServer);
    // The simple class name shows which Java type the conversion produced.
    String type = forCommsServer == null ? "" : " (" + forCommsServer.getClass().getSimpleName() + ")";
    String textTable = param.getTextTable().stream().map(entry -> entry.getNumber() + "=" + entry.getName())
        .collect(Collectors.joining(", "));
    System.out.println("[api] parameter " + param.getName() + ": path " + param.getPath() + ", kind "
        + param.getParameterType().getType() + ", OTX type " + param.getOtxType().getDataType() + ", value "
        + param.getValue().orElse("(none)") + param.getValueName().map(name -> " (" + name + ")").orElse("")
        + ", for the comms server " + shown + type
        + (textTable.isEmpty() ? "" : ", text table " + textTable));
  }

  /** Prints the label ids with the preference LabelIds set to each mode in turn, then removes it. */
  private static void printLabelIds(ILabelInfo label) {
    // Instance-scope preferences under the importer's qualifier, the node that holds
    // LabelIds.PREF_KEY.
    IEclipsePreferences preferences = InstanceScope.INSTANCE.getNode(PdxImporterConstants.ODX_PREFERENCES_QUALIFIER);
    try {
      for (LabelIds mode : LabelIds.values()) {
        // Each mode is written before the label is read, so the id, read id and name on that line
        // belong to that mode.
        preferences.put(LabelIds.PREF_KEY, mode.name());
        System.out.println("[api] label, " + LabelIds.PREF_NAME + " = " + mode + ": id " + label.getId()
            + ", read id " + label.getServiceReadId() + ", name " + label.getName());
      }
    } finally {
      // Removed in finally so no mode stays set after the example, even if printing throws.
      preferences.remove(LabelIds.PREF_KEY);
    }
  }

  private static void printDtcLabel(ILabelMapperService mapper) {
    BaseVariant baseVariant = new BaseVariant();
    baseVariant.setShortname("Engine");
    Dtc dtc = new Dtc();
    dtc.setShortname("P0100");
    dtc.setLongname("Mass air flow circuit");
    dtc.setLongnameTextId("TXT_P0100");
    // An empty list is passed as the second argument, and get() throws if no label results.
    ILabelInfo label = mapper.getLabelInfo(baseVariant, List.of(), dtc).get();
    System.out.println("[api] DTC label: id " + label.getId() + ", name " + label.getName() + ", text id "
        + label.getTextId() + ", ECU " + label.getEcuId());
  }

  private static void printLogParsing() {
    for (ELogSeverity severity : ELogSeverity.values()) {
      // Integer.MAX_VALUE is printed as none, but statusToXmlTag is still called with it to show
      // the mapping back.
      int status = ELogSeverity.toStatusValue(severity);
      System.out.println("[api] severity " + severity.xmlTag() + " \"" + severity.localizedMessage()
          + "\": parsed back " + ELogSeverity.fromXmlTag(severity.xmlTag()) + " / "
          + ELogSeverity.fromLocalizedMessage(severity.localizedMessage()) + ", status "
          + (status == Integer.MAX_VALUE ? "none" : String.valueOf(status)) + " -> "
          + ELogSeverity.statusToXmlTag(status));
    }
    // Profiles have no status value, so only the round trips by XML tag and by localized message
    // are printed.
    for (ELogProfile profile : ELogProfile.values()) {
      System.out.println("[api] profile " + profile.xmlTag() + " \"" + profile.localizedMessage()
          + "\": parsed back " + ELogProfile.fromXmlTag(profile.xmlTag()) + " / "
          + ELogProfile.fromLocalizedMessage(profile.localizedMessage()));
    }
  }

  private static void printComboValues() {
    System.out.println("[api] preferences qualifier: " + PdxImporterConstants.ODX_PREFERENCES_QUALIFIER
        + ", DTC options: " + DtcIdOptions.ODX_PREFERENCES_QUALIFIER);
    printCombo(DtcIdOptions.PREF_KEY, DtcIdOptions.PREF_NAME, DtcIdOptions.getComboValues());
    printCombo(DtcDesignNameFormatOptions.DTC_DESIGN_NAME_FORMAT_PROPERTY, null,
        DtcDesignNameFormatOptions.getComboValues());
    printCombo(LabelIds.PREF_KEY, LabelIds.PREF_NAME, LabelIds.getComboValues());
    printCombo(OdxProjectNames.PREF_KEY, OdxProjectNames.PREF_NAME, OdxProjectNames.getComboValues());
    // Lists only label types that have a display text and are shown in the preferences, each with
    // its default value.
    System.out.println("[api] label types in the preferences: " + Arrays.stream(LabelTypes.values())
        .filter(type -> !type.getDisplayText().isEmpty() && type.showInPreferences())
        .map(type -> type.getDisplayText() + "=" + type.getDefaultValue()).collect(Collectors.joining(", ")));
  }

  private static void printCombo(String key, String name, String[][] values) {
    // Each row prints as value[0]=value[1]. A null name, as passed for the DTC design name format,
    // leaves out the quoted name.
    System.out.println("[api] combo " + key + (name == null ? "" : " \"" + name + "\"") + ": " + Arrays.stream(values)
        .map(value -> value[0] + "=" + value[1]).collect(Collectors.joining(", ")));
  }
}
