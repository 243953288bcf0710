/*
 * Checks the six DiagConfiguration nodes without a running platform. It covers their bean infos
 * and nucleus classes, how the select actions report a missing operand, and what terms and
 * selections yield when the UCL core has no default domain. Actions run with an Outcomes listener
 * that collects results and exception events separately. Each test can then check that exactly one
 * outcome arrived.
 */
package com.bosch.gradex.otx.diagconfig.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bosch.gradex.otx.diagconfig.core.action.SelectProject;
import com.bosch.gradex.otx.diagconfig.core.action.SelectProjectNucleus;
import com.bosch.gradex.otx.diagconfig.core.action.SelectVehicleInformation;
import com.bosch.gradex.otx.diagconfig.core.action.SelectVehicleInformationNucleus;
import com.bosch.gradex.otx.diagconfig.core.term.GetActiveProject;
import com.bosch.gradex.otx.diagconfig.core.term.GetActiveProjectNucleus;
import com.bosch.gradex.otx.diagconfig.core.term.GetActiveVehicleInformation;
import com.bosch.gradex.otx.diagconfig.core.term.GetActiveVehicleInformationNucleus;
import com.bosch.gradex.otx.diagconfig.core.term.GetDbProjectList;
import com.bosch.gradex.otx.diagconfig.core.term.GetDbProjectListNucleus;
import com.bosch.gradex.otx.diagconfig.core.term.GetDbVehicleInformationList;
import com.bosch.gradex.otx.diagconfig.core.term.GetDbVehicleInformationListNucleus;
import com.teradyne.ds.gradex.exception.ExceptionEvent;
import com.teradyne.ds.gradex.tactic.TacticContext;
import com.teradyne.ds.gradex.tactic.TacticListener;
import com.teradyne.gradex.otx.OtxNode;
import com.teradyne.gradex.otx.OtxNodeBeanInfo;
import com.teradyne.gradex.otx.OtxRuntimeException;
import com.teradyne.gradex.otx.action.ActionRealisation;
import com.teradyne.gradex.otx.diagcom.exception.OtxUnknownTargetException;
import com.teradyne.gradex.otx.diagcom.exception.UnknownTargetException;
import com.teradyne.gradex.otx.term.execute.AbstractTermExecutor;

import java.beans.BeanDescriptor;
import java.beans.Introspector;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DiagConfigNodesTest {

  /** Records the outcomes an action reports. */
  private static final class Outcomes implements TacticListener {
    /**
     * Filled by tacticComplete; stays empty when the action ends in an exception.
     */
    final List<String> results = new ArrayList<>();
    final List<ExceptionEvent> exceptions = new ArrayList<>();

    @Override
    public void tacticComplete(String result) {
      results.add(result);
    }

    @Override
    public void tacticException(ExceptionEvent event) {
      exceptions.add(event);
    }
  }

  @Test
  void beanInfosDescribeTheSixNodesInTheDiagConfigurationGroup() throws Exception {
    // Pairs each node with the nucleus class it must create. Every pair is checked the same way,
    // so the map's iteration order does not matter.
    Map<OtxNode, Class<?>> nuclei = Map.of(new SelectProject(), SelectProjectNucleus.class,
        new SelectVehicleInformation(), SelectVehicleInformationNucleus.class,
        new GetActiveProject(), GetActiveProjectNucleus.class,
        new GetActiveVehicleInformation(), GetActiveVehicleInformationNucleus.class,
        new GetDbProjectList(), GetDbProjectListNucleus.class,
        new GetDbVehicleInformationList(), GetDbVehicleInformationListNucleus.class);
    for (Map.Entry<OtxNode, Class<?>> entry : nuclei.entrySet()) {
      OtxNode node = entry.getKey();
      // The descriptor must name the node after both its schema type and its simple class name.
      BeanDescriptor descriptor = Introspector.getBeanInfo(node.getClass()).getBeanDescriptor();
      assertEquals(node.getClass(), descriptor.getBeanClass());
      assertEquals(node.getSchemaType(), descriptor.getName());
      assertEquals(node.getClass().getSimpleName(), descriptor.getName());
      // All six nodes share one group value under the key OtxNodeBeanInfo.GROUP.
      assertEquals("OTX/DiagConfiguration", descriptor.getValue(OtxNodeBeanInfo.GROUP));
      assertEquals(entry.getValue(), node.getNucleus().getClass());
      assertEquals(Constants.NAMESPACE.getPrefix(), node.getNamespacePrefix());
      // Of the two ids tried, only extended schema id 7 is accepted.
      assertTrue(node.inSchema(7));
      assertFalse(node.inSchema(6));
    }
  }

  @Test
  void selectActionsDeclareUnknownTargetAndReportAMissingOperandAsTheirOneOutcome() {
    for (ActionRealisation action : List.of(new SelectProject(), new SelectVehicleInformation())) {
      // Each select action declares UnknownTargetException among what it may throw, even though
      // this first run ends in another exception.
      assertTrue(action.getThrownExceptions().contains(UnknownTargetException.class));
      Outcomes outcomes = new Outcomes();
      // No operand was set, so the action fails before it can look up a target.
      action.execute(new TacticContext(), outcomes);
      assertEquals(List.of(), outcomes.results);
      assertEquals(1, outcomes.exceptions.size());
      ExceptionEvent event = outcomes.exceptions.get(0);
      // The event names the action as its source. The exception is a plain runtime one with no
      // cause, not an unknown-target one.
      assertEquals(action, event.getSource());
      assertInstanceOf(OtxRuntimeException.class, event.getException());
      assertFalse(event.getException() instanceof OtxUnknownTargetException);
      assertNull(event.getException().getCause());
    }
  }

  @Test
  void withoutADefaultDomainTermsAreEmptyAndSelectionsEndInUnknownTarget() throws Exception {
    // no extension registry runs on the plain class path, so the UCL core has no domain
    assertEquals("", AbstractTermExecutor.forTerm(new GetActiveProject()).getTermResult());
    assertEquals("", AbstractTermExecutor.forTerm(new GetActiveVehicleInformation()).getTermResult());
    assertEquals(List.of(), AbstractTermExecutor.forTerm(new GetDbProjectList()).getTermResult());
    assertEquals(List.of(), AbstractTermExecutor.forTerm(new GetDbVehicleInformationList()).getTermResult());
    for (ActionRealisation action : List.of(new SelectProject(), new SelectVehicleInformation())) {
      // Using the first operand's tag lets the same line serve both actions.
      action.getNucleus().setValue(action.getOperands()[0].getTag(), "DemoProject");
      Outcomes outcomes = new Outcomes();
      action.execute(new TacticContext(), outcomes);
      assertEquals(List.of(), outcomes.results);
      assertEquals(1, outcomes.exceptions.size());
      // The message repeats the requested name after Unknown target.
      assertEquals("Unknown target: DemoProject", outcomes.exceptions.get(0).getException().getMessage());
      assertInstanceOf(OtxUnknownTargetException.class, outcomes.exceptions.get(0).getException());
    }
  }
}
