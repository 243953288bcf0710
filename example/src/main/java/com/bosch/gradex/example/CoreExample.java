/*
 * Runs the DiagConfiguration terms and actions directly, outside any OTX program: terms are
 * evaluated through the executor found for each one, and actions get their operand value in the
 * nucleus and report through a TacticListener that prints completion or the exception event. The
 * vehicle list is read only after a project has been selected, and the selection active at the
 * start is captured first so it can be restored at the end.
 */
package com.bosch.gradex.example;

import com.bosch.gradex.otx.diagconfig.core.action.SelectProject;
import com.bosch.gradex.otx.diagconfig.core.action.SelectVehicleInformation;
import com.bosch.gradex.otx.diagconfig.core.term.GetActiveProject;
import com.bosch.gradex.otx.diagconfig.core.term.GetActiveVehicleInformation;
import com.bosch.gradex.otx.diagconfig.core.term.GetDbProjectList;
import com.bosch.gradex.otx.diagconfig.core.term.GetDbVehicleInformationList;
import com.teradyne.ds.gradex.exception.ExceptionEvent;
import com.teradyne.ds.gradex.tactic.TacticContext;
import com.teradyne.ds.gradex.tactic.TacticListener;
import com.teradyne.gradex.otx.OtxNode;
import com.teradyne.gradex.otx.OtxNodeBeanInfo;
import com.teradyne.gradex.otx.OtxRuntimeException;
import com.teradyne.gradex.otx.action.ActionRealisation;
import com.teradyne.gradex.otx.term.Operand;
import com.teradyne.gradex.otx.term.execute.AbstractTermExecutor;
import com.teradyne.gradex.otx.term.list.AbstractListTerm;
import com.teradyne.gradex.otx.term.string.AbstractStringTerm;

import java.beans.BeanDescriptor;
import java.beans.Introspector;
import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleContext;

/**
 * Jobs 34 to 40: plays the OTX runtime executing the DiagConfiguration nodes of 003_core against
 * the default UCL domain: lists the projects, selects the project of the setting
 * {@code example.otx.project} (else the first listed), lists its vehicles, selects the vehicle of
 * {@code example.otx.vehicle} (else the first listed), reads back the active ones, selects a project
 * and a vehicle that do not exist, selects again the project and vehicle that were active before, and
 * prints each node's bean descriptor.
 */
final class CoreExample {

  /** A name that no project or vehicle has. */
  private static final String UNKNOWN = "NoSuchTarget";

  private CoreExample() {
  }

  static void run(BundleContext context) throws Exception {
    // Read before any selection so the earlier choice can be restored for later sections.
    Object activeProject = term(new GetActiveProject());
    Object activeVehicle = term(new GetActiveVehicleInformation());
    print("active at start: '" + activeProject + "' / '" + activeVehicle + "'");
    List<?> projects = (List<?>) term(new GetDbProjectList());
    print("projects: " + projects);
    // An empty setting falls back to the first project listed.
    String project = setting("example.otx.project", projects);
    execute(new SelectProject(), project);
    print("active project: '" + term(new GetActiveProject()) + "'");

    List<?> vehicles = (List<?>) term(new GetDbVehicleInformationList());
    print("vehicles: " + vehicles);
    String vehicle = setting("example.otx.vehicle", vehicles);
    execute(new SelectVehicleInformation(), vehicle);
    print("active vehicle: '" + term(new GetActiveVehicleInformation()) + "'");

    // Names that match nothing; whichever way the action reports the outcome, the listener prints
    // it.
    execute(new SelectProject(), UNKNOWN);
    execute(new SelectVehicleInformation(), UNKNOWN);
    print("active after unknown targets: '" + term(new GetActiveProject()) + "' / '"
        + term(new GetActiveVehicleInformation()) + "'");

    // the project and vehicle active before are selected again for the sections that follow
    if (!"".equals(activeProject)) {
      execute(new SelectProject(), String.valueOf(activeProject));
      if (!"".equals(activeVehicle)) {
        execute(new SelectVehicleInformation(), String.valueOf(activeVehicle));
      }
    }

    // Fresh instances, used only to read their bean information and declared operands.
    for (OtxNode node : List.of(new SelectProject(), new SelectVehicleInformation(), new GetActiveProject(),
        new GetActiveVehicleInformation(), new GetDbProjectList(), new GetDbVehicleInformationList())) {
      printBeanDescriptor(node);
    }
  }

  /**
   * With no setting and the list [P1, P2] this gives "P1"; with no setting and an empty list it
   * gives the empty setting.
   */
  private static String setting(String name, List<?> listed) {
    String value = ExampleActivator.setting(name, "");
    return value.isEmpty() && !listed.isEmpty() ? String.valueOf(listed.get(0)) : value;
  }

  /**
   * Evaluates a term the way the runtime does: through the executor found for it.
   */
  private static Object term(OtxNode term) throws OtxRuntimeException {
    return AbstractTermExecutor.forTerm(term).getTermResult();
  }

  /**
   * Gives the action's one operand the value, runs it and prints the outcome it reports.
   */
  private static void execute(ActionRealisation action, String value) {
    action.getNucleus().setValue(action.getOperands()[0].getTag(), value);
    // Built once so both callbacks name the action and the value it was given.
    String node = action.getSchemaType() + " " + value + ": ";
    action.execute(new TacticContext(), new TacticListener() {
      @Override
      public void tacticComplete(String result) {
        print(node + "completed (" + result + ")");
      }

      @Override
      public void tacticException(ExceptionEvent event) {
        Exception exception = event.getException();
        // An OtxRuntimeException is named by its OTX exception type rather than by its Java class.
        String type = exception instanceof OtxRuntimeException
            ? ((OtxRuntimeException) exception).getExceptionType().getSimpleName()
            : exception.getClass().getSimpleName();
        print(node + "exception event " + type + ": " + exception.getMessage());
      }
    });
  }

  private static void printBeanDescriptor(OtxNode node) throws Exception {
    BeanDescriptor descriptor = Introspector.getBeanInfo(node.getClass()).getBeanDescriptor();
    List<String> operands = new ArrayList<>();
    for (Operand operand : node.getOperands()) {
      operands.add(operand.getName() + ":" + operand.getTermClass().getSimpleName());
    }
    // Actions list their thrown exception types and list terms their data type; anything else is
    // treated as a string term, which holds for all six nodes run passes in.
    String kind;
    if (node instanceof ActionRealisation) {
      List<String> thrown = new ArrayList<>();
      ((ActionRealisation) node).getThrownExceptions().forEach(type -> thrown.add(type.getSimpleName()));
      kind = "action throwing " + thrown;
    } else if (node instanceof AbstractListTerm) {
      kind = "term of type " + ((AbstractListTerm) node).getDataType().getName();
    } else {
      kind = "term of type " + ((AbstractStringTerm) node).getType().getSimpleName();
    }
    // The group comes from a named attribute on the bean descriptor rather than from the node.
    print("bean " + descriptor.getName() + ": class " + descriptor.getBeanClass().getSimpleName() + ", group "
        + descriptor.getValue(OtxNodeBeanInfo.GROUP) + ", namespace " + node.getNamespacePrefix() + ", nucleus "
        + node.getNucleus().getClass().getSimpleName() + ", operands " + operands + ", " + kind);
  }

  private static void print(String line) {
    System.out.println("[core] " + line);
  }
}
