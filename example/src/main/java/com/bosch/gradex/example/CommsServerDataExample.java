/*
 * Exercises the comms server data model read from the imported data folder and prints it with the
 * prefix "[cs-data] ". run works in a fixed order: folder and projects, the vehicles of each
 * project, and the configured project/vehicle selections with a listener printing each switch. It
 * then returns to the starting selection and prints links and functional groups. When the
 * configured ECU link exists, it also prints that link's services, DTCs, a dynamic service
 * resolution and the parameter processor's ECU variable ids. It ends with text ids and an optional
 * merged-project domain. The selections change the domain's active project, so everything printed
 * after them reflects whatever selection is active at that point.
 */
package com.bosch.gradex.example;

import com.bosch.gradex.ucl.commsserver.CommsServerQuantitySupport;
import com.bosch.gradex.ucl.commsserver.data.CommsServerDomain;
import com.bosch.gradex.ucl.commsserver.data.CommsServerLoader;
import com.bosch.gradex.ucl.domainloader.data.AbstractDiagComParameter;
import com.bosch.gradex.ucl.domainloader.data.DiagComDtc;
import com.bosch.gradex.ucl.domainloader.data.DiagComEnumerationRequestParameter;
import com.bosch.gradex.ucl.domainloader.data.DiagComFunctionalGroup;
import com.bosch.gradex.ucl.domainloader.data.DiagComLink;
import com.bosch.gradex.ucl.domainloader.data.DiagComListRequestParameter;
import com.bosch.gradex.ucl.domainloader.data.DiagComService;
import com.bosch.gradex.ucl.util.parameterprocessor.ParameterContext;
import com.bosch.gradex.ucl.util.parameterprocessor.ParameterProcessor;
import com.spx.gradex.ucl.api.data.DiagComDomainProperty;
import com.spx.gradex.ucl.api.data.DiagComProjectProperty;
import com.spx.gradex.ucl.api.data.IDiagComParameter;
import com.spx.gradex.ucl.api.data.IDiagComParameterContainer;
import com.spx.gradex.ucl.api.data.IDiagComProject;
import com.spx.gradex.ucl.api.data.IDiagComRequestParameter;
import com.spx.gradex.ucl.api.data.IDiagComResponse;
import com.spx.gradex.ucl.api.data.IDiagComService;
import com.spx.gradex.ucl.api.data.IDiagComTextTableParameter;
import com.spx.gradex.ucl.api.data.IDiagComVariant;
import com.spx.gradex.ucl.api.data.IDiagComVehicle;
import com.spx.gradex.ucl.api.data.TextIdBean;
import com.spx.gradex.ucl.core.DiagComDomainsExtensionPoint;
import com.teradyne.ds.properties.PropertyManager;

import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.framework.BundleContext;

/**
 * Jobs 2 to 12 and 49: the data side of the comms server plug-in on the data set the importer wrote
 * ({@code example.cs.import}, see {@link CommsDataImporter}): projects and vehicles, the selection of
 * {@code example.cs.select} ({@code project/vehicle,...}; then back to the project and vehicle of the start),
 * links, functional groups, the services of the ECU {@code example.cs.ecu} with their parameter trees, its DTCs,
 * text ids, the dynamic service {@code example.cs.dynamic} ({@code Service:parameter=value}), the parameter
 * processor's ECU variable ids and the merged project {@code example.cs.merged}.
 */
final class CommsServerDataExample {

  private static final String P = "[cs-data] ";
  /**
   * Preference node whose DtcIds key dtcs sets and then removes, so the DTC authoring ids can be
   * compared with and without it.
   */
  private static final String DTC_PREFERENCES = "com.bosch.gradex.gsp.ecugenerator.ide";

  private CommsServerDataExample() {
  }

  static void run(BundleContext context) throws Exception {
    // job 2: the data folder and its projects
    CommsServerDomain domain = (CommsServerDomain) DiagComDomainsExtensionPoint.findDomain(CommsServerDomain.ID);
    System.out.println(P + "data folder: " + CommsServerLoader.getCommsDataFolder());
    System.out.println(P + "projects: " + names(domain.getAvailableProjects()));
    // jobs 3 and 4: the selection made at the start from the properties, the vehicles of each project
    IDiagComProject start = domain.getActiveProject();
    // Both may be null when nothing was selected at start; label then prints "null".
    IDiagComVehicle startVehicle = start == null ? null : start.getActiveVehicle();
    System.out.println(P + "active at start: " + label(start) + " / " + label(startVehicle));
    for (IDiagComProject project : domain.getAvailableProjects()) {
      System.out.println(P + "vehicles of " + project.getDisplayName() + ": "
          + project.getAvailableVehicles().stream().map(IDiagComVehicle::getDisplayName).sorted().collect(Collectors.toList()));
    }
    // One listener serves both project changes on the domain and vehicle changes on a project;
    // label turns old and new values into display names, for example "P1 -> P2".
    PropertyChangeListener printer = event -> System.out.println(P + "event " + event.getPropertyName() + ": "
        + label(event.getOldValue()) + " -> " + label(event.getNewValue()));
    domain.addPropertyChangeListener(DiagComDomainProperty.PROJECT.toString(), printer);
    String selections = ExampleActivator.setting("example.cs.select", "");
    if (selections.isEmpty()) {
      System.out.println(P + "no project/vehicle pairs given (example.cs.select)");
    }
    // An empty setting splits into one empty string, which select rejects, so the loop runs once
    // and does nothing.
    for (String selection : selections.split(",")) {
      // a pair without a vehicle, or no pair, keeps its empty parts
      String[] projectAndVehicle = (selection + "/").split("/", -1);
      if (select(domain, projectAndVehicle[0], projectAndVehicle[1], printer)) {
        // Links are printed only after a selection that set both the project and the vehicle.
        System.out.println(P + "links: " + links(domain.getLinks()));
      }
    }
    // Restores the starting selection, so the later output reflects the data selected at start.
    // With no start project, the last successful selection stays active.
    if (start != null) {
      select(domain, start.getDiagComId(), startVehicle == null ? "" : startVehicle.getDiagComId(), printer);
    }
    // The listener is removed only after the restore, so the restore's own project event is
    // printed too.
    domain.removePropertyChangeListener(DiagComDomainProperty.PROJECT.toString(), printer);

    // jobs 6 and 7: links with their variants, functional groups with their services
    System.out.println(P + "links: " + links(domain.getLinks()));
    for (DiagComFunctionalGroup group : domain.getFunctionalGroups()) {
      System.out.println(P + "functional group " + group.getDiagComId() + " (" + group.getEcuId() + "): "
          + domain.getServices(group).stream().map(DiagComService::getDisplayName).collect(Collectors.toList()));
    }
    String ecuId = ExampleActivator.setting("example.cs.ecu", "");
    // Matches on the link's diag com id; an empty or unknown id gives null, and the ECU-specific
    // steps are skipped.
    DiagComLink ecu = findLink(domain, ecuId);
    if (ecu == null) {
      System.out.println(P + "no ECU " + ecuId + " (example.cs.ecu)");
    } else {
      services(domain, ecu);
      dtcs(domain, ecu);
      dynamicService(domain, ecu, ExampleActivator.setting("example.cs.dynamic", ""));
      // job 49: the parameter processor on the "cs" link
      new ParameterProcessor(new ParameterContext(), false,
          (parameter, processorContext) -> System.out.println(P + "ECU variable " + processorContext.getEcuVariableId(parameter)))
          .processParameters(ecu);
    }
    textIds(domain);
    merged(ExampleActivator.setting("example.cs.merged", ""));
  }

  /** Job 3: selects the project and vehicle through the domain, reporting names that are not in the data. */
  private static boolean select(CommsServerDomain domain, String projectName, String vehicleName, PropertyChangeListener printer) {
    // An empty project name selects nothing and returns false, so no links are printed for it.
    if (projectName.isEmpty()) {
      return false;
    }
    IDiagComProject project = domain.getAvailableProjects().stream().filter(p -> p.getDiagComId().equals(projectName))
        .findFirst().orElse(null);
    if (project == null) {
      System.out.println(P + "project " + projectName + " not found");
      return false;
    }
    // The project is activated before its vehicle is looked up, so an unknown vehicle still leaves
    // the new project active.
    domain.setActiveProject(project);
    IDiagComVehicle vehicle = project.getAvailableVehicles().stream().filter(v -> v.getDiagComId().equals(vehicleName))
        .findFirst().orElse(null);
    if (vehicle == null) {
      System.out.println(P + "vehicle " + vehicleName + " not found in " + projectName);
      return false;
    }
    // The vehicle listener is attached only around setActiveVehicle, so just this change is
    // printed and the project keeps no listener afterwards.
    project.addPropertyChangeListener(DiagComProjectProperty.VEHICLE.toString(), printer);
    project.setActiveVehicle(vehicle);
    project.removePropertyChangeListener(DiagComProjectProperty.VEHICLE.toString(), printer);
    // Reads the selection back from the domain, so the line shows what the domain actually holds.
    System.out.println(P + "selected: " + label(domain.getActiveProject()) + " / " + label(domain.getActiveProject().getActiveVehicle()));
    return true;
  }

  /** Job 8: the services with their request and response parameter trees. */
  private static void services(CommsServerDomain domain, DiagComLink ecu) {
    for (DiagComService service : domain.getServices(ecu)) {
      System.out.println(P + "service " + service.getDiagComId() + " \"" + service.getDisplayName() + "\" variants "
          + service.getVariants().stream().map(IDiagComVariant::getDiagComId).collect(Collectors.toList())
          + (service.isDynamic() ? " dynamic" : ""));
      tree(service);
    }
  }

  private static void tree(IDiagComService service) {
    // A service may have no request, so that part is skipped; each response is labelled negative
    // or positive by its flag.
    if (service.getDiagComRequest() != null) {
      parameters("  request ", service.getDiagComRequest());
    }
    for (IDiagComResponse response : service.getDiagComResponses()) {
      parameters(response.getDiagComIsNegativeResponse() ? "  negative " : "  response ", response);
    }
  }

  /**
   * Recursive, because each parameter is itself a container: a child's indent is the parent's
   * indent plus two blanks, so request parameter A with child B prints "  request A ..." and then
   * "  request   B ...".
   */
  private static void parameters(String indent, IDiagComParameterContainer<?> container) {
    for (Object child : container.getDiagComParameters()) {
      // The cast requires every child of a parameter container to be an IDiagComParameter.
      IDiagComParameter<?> parameter = (IDiagComParameter<?>) child;
      StringBuilder line = new StringBuilder(P).append(indent).append(parameter.getDiagComId()).append(' ')
          .append(parameter.getDataType());
      if (parameter.getUnitName() != null) {
        line.append(" unit ").append(parameter.getUnitName());
      }
      // Only AbstractDiagComParameter has a quantity type, so other parameter classes print
      // without one.
      if (parameter instanceof AbstractDiagComParameter && ((AbstractDiagComParameter<?>) parameter).getQuantityType() != null) {
        line.append(" quantity ").append(((AbstractDiagComParameter<?>) parameter).getQuantityType().getName());
      }
      // Printed when either bound is set; a missing bound shows as "null", for example "limits
      // 0..null".
      if (parameter.getLowerLimit() != null || parameter.getUpperLimit() != null) {
        line.append(" limits ").append(parameter.getLowerLimit()).append("..").append(parameter.getUpperLimit());
      }
      if (parameter instanceof IDiagComTextTableParameter) {
        line.append(" values ").append(((IDiagComTextTableParameter) parameter).getPossibleValues());
      }
      if (parameter instanceof DiagComEnumerationRequestParameter) {
        line.append(" options ").append(((DiagComEnumerationRequestParameter) parameter).getOptions().stream()
            .map(o -> o.getDisplayName() + "=" + o.getValue()).collect(Collectors.toList()));
      }
      if (parameter instanceof DiagComListRequestParameter) {
        DiagComListRequestParameter list = (DiagComListRequestParameter) parameter;
        line.append(" items ").append(list.getMinimumNumberOfItems()).append("..").append(list.getMaximumNumberOfItems());
      }
      System.out.println(line);
      parameters(indent + "  ", parameter);
      // A list's prototype item is printed after its regular children and nested four blanks
      // deeper, showing the layout each item of the list takes.
      if (parameter instanceof DiagComListRequestParameter && ((DiagComListRequestParameter) parameter).getPrototypeItem() != null) {
        IDiagComParameter<?> prototype = (IDiagComParameter<?>) ((DiagComListRequestParameter) parameter).getPrototypeItem();
        System.out.println(P + indent + "  prototype " + prototype.getDiagComId());
        parameters(indent + "    ", prototype);
      }
    }
  }

  /** Job 10: the DTCs of all variants with their environment data and authoring ids. */
  private static void dtcs(CommsServerDomain domain, DiagComLink ecu) {
    List<DiagComDtc> dtcs = domain.getDtcs(ecu);
    for (DiagComDtc dtc : dtcs) {
      System.out.println(P + "DTC " + dtc.getDiagComId() + " " + dtc.getDisplayTroubleCode() + " \"" + dtc.getDtcText()
          + "\" level " + dtc.getLevel() + " variants " + dtc.getVariants().stream().map(IDiagComVariant::getDiagComId)
              .collect(Collectors.toList()) + " environment " + dtc.getEnvironmentData().getDiagComId());
      parameters("  environment ", dtc.getEnvironmentData());
    }
    System.out.println(P + "DTC authoring ids: " + dtcs.stream().map(DiagComDtc::getAuthoringId).collect(Collectors.toList()));
    IEclipsePreferences preferences = InstanceScope.INSTANCE.getNode(DTC_PREFERENCES);
    // The authoring ids are printed once before and once after setting DtcIds to SHORT-NAME, so
    // the two lists show what that preference changes. The key is removed afterwards so the
    // setting does not stay in effect for the rest of the run.
    preferences.put("DtcIds", "SHORT-NAME");
    System.out.println(P + "DTC authoring ids (DtcIds SHORT-NAME): " + dtcs.stream().map(DiagComDtc::getAuthoringId)
        .collect(Collectors.toList()));
    preferences.remove("DtcIds");
  }

  /** Job 9: the dynamic service resolved for the request values given as "Service:parameter=value,...". */
  private static void dynamicService(CommsServerDomain domain, DiagComLink ecu, String setting) {
    if (setting.isEmpty()) {
      return;
    }
    // Limit 2 splits only at the first colon, so values may contain colons: "Read:A=1,B=x:y" gives
    // "Read" and "A=1,B=x:y".
    String[] serviceAndValues = setting.split(":", 2);
    IDiagComService service = domain.getServices(ecu).stream().filter(s -> s.getDiagComId().equals(serviceAndValues[0]))
        .findFirst().orElse(null);
    if (service == null) {
      System.out.println(P + "no service " + serviceAndValues[0]);
      return;
    }
    Map<IDiagComRequestParameter, Object> values = new HashMap<>();
    for (String assignment : serviceAndValues.length > 1 ? serviceAndValues[1].split(",") : new String[0]) {
      // Each name is compared with every top-level request parameter; a name that matches none is
      // ignored.
      String[] nameAndValue = assignment.split("=", 2);
      for (Object parameter : service.getDiagComRequest().getDiagComParameters()) {
        if (((IDiagComRequestParameter) parameter).getDiagComId().equals(nameAndValue[0])) {
          values.put((IDiagComRequestParameter) parameter, value(nameAndValue[1]));
        }
      }
    }
    IDiagComService resolved = service.getServiceGivenRequestParameters(values);
    System.out.println(P + "dynamic " + service.getDiagComId() + " for " + serviceAndValues[1] + (resolved == service ? ": unchanged" : ":"));
    tree(resolved);
  }

  /**
   * Decimal text becomes a Long, so "12" gives 12L, while "0x12", "1.5" or "on" stay strings,
   * because Long.valueOf parses only decimal integers.
   */
  private static Object value(String text) {
    try {
      return Long.valueOf(text);
    } catch (NumberFormatException e) {
      return text;
    }
  }

  /** Job 11: the text ids and their locale from TextIDs.properties of the active project. */
  private static void textIds(CommsServerDomain domain) {
    List<TextIdBean> textIds = domain.getDiagComTextIDs();
    System.out.println(P + "text ids: " + textIds.size() + ", locale " + domain.getDiagComTextLocale());
    // Shows at most three entries, the first of the "id=translation" strings in sorted order, not
    // the first ones loaded.
    textIds.stream().map(t -> t.getTextId() + "=" + t.getTranslation()).sorted().limit(3)
        .forEach(t -> System.out.println(P + "text id " + t));
  }

  /** Job 12: all projects merged into the one project named by single.comms.project.name. */
  private static void merged(String name) {
    if (name.isEmpty()) {
      return;
    }
    // The property is set only while the new domain is built and read, and the finally block puts
    // "" back even if loading throws.
    PropertyManager.put(CommsServerLoader.PROPERTY_MERGED_PROJECT_NAME, name);
    try {
      // A new domain with its own quantity support and loader reads the data while the property is
      // set, apart from the domain found in run.
      CommsServerDomain merged = new CommsServerDomain();
      merged.setQuantitySupport(new CommsServerQuantitySupport());
      merged.setLoader(new CommsServerLoader());
      System.out.println(P + "merged projects: " + names(merged.getAvailableProjects()) + ", vehicles "
          + merged.getAvailableVehicles());
      for (DiagComLink link : merged.getLinks()) {
        System.out.println(P + "merged link " + link.getDiagComId() + " " + link.getEcuId() + ": "
            + merged.getServices(link).size() + " services, " + merged.getDtcs(link).size() + " DTCs");
      }
    } finally {
      PropertyManager.put(CommsServerLoader.PROPERTY_MERGED_PROJECT_NAME, "");
    }
  }

  private static DiagComLink findLink(CommsServerDomain domain, String id) {
    // Returns the first link with the given id, or null when there is none.
    return domain.getLinks().stream().filter(link -> link.getDiagComId().equals(id)).findFirst().orElse(null);
  }

  private static List<String> links(List<DiagComLink> links) {
    // Each link prints as its id, its quoted display name and its variant ids, with the base
    // variant marked; for example ECU1 "Engine" [V1 (base), V2].
    return links.stream().map(link -> link.getDiagComId() + " \"" + link.getDisplayName() + "\" " + link.getVariants().stream()
        .map(v -> v.getDiagComId() + (v.isBaseVariant() ? " (base)" : "")).collect(Collectors.toList()))
        .collect(Collectors.toList());
  }

  private static List<String> names(List<IDiagComProject> projects) {
    return projects.stream().map(IDiagComProject::getDisplayName).collect(Collectors.toList());
  }

  /**
   * Projects and vehicles are shown by display name; any other value, including null, is shown
   * through String.valueOf.
   */
  private static String label(Object value) {
    if (value instanceof IDiagComProject) {
      return ((IDiagComProject) value).getDisplayName();
    }
    if (value instanceof IDiagComVehicle) {
      return ((IDiagComVehicle) value).getDisplayName();
    }
    return String.valueOf(value);
  }
}
