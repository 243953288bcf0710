/*
 * Runs each ComInterface term and action the way the runtime does: terms through the term
 * executor, actions through execute with a listener. Everything runs against the fake channel
 * source t, and the tests check both the values returned and the calls the fake recorded. Before
 * each test the fake is cleared and given four VCIs with status codes, so name lists and lookups
 * draw from a known set. Terms get their operands written straight into the nucleus by tag.
 * Actions receive the com interface wrapped in a variable.
 */
package com.bosch.gradex.otx.cominterface;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.bosch.gradex.otx.cominterface.action.ActivateEthernet;
import com.bosch.gradex.otx.cominterface.action.CloseComInterface;
import com.bosch.gradex.otx.cominterface.action.DeactivateEthernet;
import com.bosch.gradex.otx.cominterface.exception.OtxActivateEthernetException;
import com.bosch.gradex.otx.cominterface.exception.OtxNoDefaultComInterfaceException;
import com.bosch.gradex.otx.cominterface.runtime.ComInterface;
import com.bosch.gradex.otx.cominterface.term.GetComChannelFromComInterface;
import com.bosch.gradex.otx.cominterface.term.GetComInterface;
import com.bosch.gradex.otx.cominterface.term.GetComInterfaceNameList;
import com.bosch.gradex.otx.cominterface.term.GetComInterfaceNameListFromEthernet;
import com.bosch.gradex.otx.cominterface.term.GetComInterfaceProperties;
import com.bosch.gradex.otx.cominterface.term.GetDefaultComInterfaceName;
import com.bosch.gradex.otx.cominterface.variable.ComInterfaceVariable;
import com.teradyne.ds.gradex.exception.ExceptionEvent;
import com.teradyne.ds.gradex.tactic.TacticContext;
import com.teradyne.ds.gradex.tactic.TacticListener;
import com.teradyne.gradex.otx.OtxNode;
import com.teradyne.gradex.otx.OtxRuntimeException;
import com.teradyne.gradex.otx.action.ActionRealisation;
import com.teradyne.gradex.otx.diagcom.runtime.DiagComComChannel;
import com.teradyne.gradex.otx.term.execute.AbstractTermExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each ComInterface node run the way the OTX runtime runs it, against the fake UCL. */
class ComInterfaceNodesTest {

  private FakeUcl ucl;
  /**
   * Built straight from a fake VCI, so tests can pass it without looking it up through the source.
   */
  private final ComInterface vciA = new ComInterface(FakeUcl.vci("A"));

  @BeforeEach
  void vcis() throws Exception {
    // Taking the fake of source t also clears what earlier tests left in it, including recorded
    // calls and options.
    ucl = FakeUcl.source("t");
    // The fake keeps insertion order, so name lists come back in the order A to D. The status
    // filter test pins which names each status selects.
    ucl.statuses.put("A", 32864);
    ucl.statuses.put("B", 32865);
    ucl.statuses.put("C", 32866);
    ucl.statuses.put("D", 32867);
  }

  /**
   * Arguments must alternate tag and value. Each pair is written into the nucleus before the
   * executor computes the term's result.
   */
  private static Object run(OtxNode term, Object... tagsAndValues) throws OtxRuntimeException {
    for (int i = 0; i < tagsAndValues.length; i += 2) {
      term.getNucleus().setValue((String) tagsAndValues[i], tagsAndValues[i + 1]);
    }
    return AbstractTermExecutor.forTerm(term).getTermResult();
  }

  /** Executes the action on a variable holding the com interface (none if null); returns the outcome heard. */
  private static List<Object> execute(ActionRealisation action, ComInterface comInterface) {
    // Leaving the variable unset lets a test see how an action reports its missing operand.
    if (comInterface != null) {
      action.getNucleus().setValue("comInterface", new ComInterfaceVariable(comInterface));
    }
    List<Object> outcome = new ArrayList<>();
    // The list is read as soon as execute returns, so these tests rely on the action reporting its
    // result or exception before returning.
    action.execute(new TacticContext(), new TacticListener() {
      @Override
      public void tacticComplete(String result) {
        outcome.add(result);
      }

      @Override
      public void tacticException(ExceptionEvent event) {
        outcome.add(event.getException());
      }
    });
    return outcome;
  }

  @Test
  void getComInterfaceByName() throws Exception {
    ComInterface handle = (ComInterface) run(new GetComInterface(), "comInterfaceName", "B");
    assertEquals("B", handle.getVci().getName());
    // X has no status in the fake, so the source throws its missing-item exception, which surfaces
    // as an OtxRuntimeException.
    assertThrows(OtxRuntimeException.class, () -> run(new GetComInterface(), "comInterfaceName", "X"));
  }

  @Test
  void getComInterfaceNameListByStatus() throws Exception {
    assertEquals(List.of("A"), run(new GetComInterfaceNameList(), "connectionStatus", ConnectionStatusEnum.eCS_CONNECTED));
    assertEquals(List.of("C"), run(new GetComInterfaceNameList(), "connectionStatus", ConnectionStatusEnum.eCS_CURRENT));
    assertEquals(List.of("B", "D"),
        run(new GetComInterfaceNameList(), "connectionStatus", ConnectionStatusEnum.eCS_NOTCONNECTED));
    // With no status given, every VCI comes back, because the fake matches all names when asked
    // with code -1.
    assertEquals(List.of("A", "B", "C", "D"), run(new GetComInterfaceNameList()));
  }

  @Test
  void getComInterfaceNameListFromEthernetParsesOptions() throws Exception {
    assertEquals(List.of("DoIP-1"), run(new GetComInterfaceNameListFromEthernet(), "comInterface", vciA,
        "optionString", "DA='10.0.0.5'2 Port='13400' DA='10.0.0.6' Port='13401'3"));
    // Tracing the option string: the first DA is followed by 2, so its key becomes DA2. The second
    // DA has no index and stays DA. The second Port replaces the first, and the 3 after it adds
    // nothing to the key.
    assertEquals(Map.of("DA2", "10.0.0.5", "DA", "10.0.0.6", "Port", "13401"), ucl.options);
    assertEquals(List.of("detectInterfaces A"), ucl.calls);

    // Calls are not cleared between runs, so this second detection is entry 1. Without a com
    // interface the detection gets a null VCI, and the empty option string gives an empty map.
    run(new GetComInterfaceNameListFromEthernet(), "optionString", "");
    assertEquals(Map.of(), ucl.options);
    assertEquals("detectInterfaces null", ucl.calls.get(1));
  }

  @Test
  void getComInterfaceProperties() throws Exception {
    assertEquals(Map.of("HwName", "A-hw"), run(new GetComInterfaceProperties(), "comInterface", vciA));
    assertThrows(OtxRuntimeException.class, () -> run(new GetComInterfaceProperties()));
  }

  @Test
  void getDefaultComInterfaceName() throws Exception {
    ucl.defaultName = "C";
    assertEquals("C", run(new GetDefaultComInterfaceName()));
    ucl.defaultName = "";
    assertThrows(OtxNoDefaultComInterfaceException.class, () -> run(new GetDefaultComInterfaceName()));
  }

  @Test
  void getComChannelFromComInterfaceByEcuOrDomainAndEcu() throws Exception {
    FakeUcl other = FakeUcl.source("u");
    DiagComComChannel channel = (DiagComComChannel) run(new GetComChannelFromComInterface(),
        "comInterface", vciA, "identifier", "u:ecu");
    assertEquals("ecu", channel.getComChannel().getChannelId());
    assertEquals(List.of("createComChannel ecu null false A"), other.calls);

    run(new GetComChannelFromComInterface(), "comInterface", vciA, "identifier", "ecu",
        "ecuVariantName", "V1", "performVariantSelection", true);
    // Without a prefix the identifier goes to the source t of the default domain.
    assertEquals(List.of("createComChannel ecu V1 true A"), ucl.calls);

    // The fake creates a channel only for the link ecu, so nix fails with a missing-item exception
    // that surfaces as an OtxRuntimeException.
    assertThrows(OtxRuntimeException.class,
        () -> run(new GetComChannelFromComInterface(), "comInterface", vciA, "identifier", "t:nix"));
  }

  @Test
  void activateEthernet() {
    assertEquals(List.of("default"), execute(new ActivateEthernet(), vciA));
    ucl.failEthernet = true;
    OtxActivateEthernetException failure =
        assertInstanceOf(OtxActivateEthernetException.class, execute(new ActivateEthernet(), vciA).get(0));
    assertSame(vciA, failure.getSource());
    assertEquals(List.of("activateEthernet A", "activateEthernet A"), ucl.calls);
  }

  @Test
  void deactivateEthernet() {
    assertEquals(List.of("default"), execute(new DeactivateEthernet(), vciA));
    ucl.failEthernet = true;
    // A failed deactivation is reported with the same exception type as a failed activation.
    assertInstanceOf(OtxActivateEthernetException.class, execute(new DeactivateEthernet(), vciA).get(0));
    assertEquals(List.of("deactivateEthernet A", "deactivateEthernet A"), ucl.calls);
  }

  @Test
  void closeComInterface() {
    assertEquals(List.of("default"), execute(new CloseComInterface(), vciA));
    assertEquals(List.of("closeComInterface A"), ucl.calls);
    // without its operand the action fails in the presenter and is reported, not thrown
    List<Object> outcome = execute(new CloseComInterface(), null);
    assertEquals(1, outcome.size());
    assertInstanceOf(OtxRuntimeException.class, outcome.get(0));
    // The count stays at 1 because the action fails before it reaches the source.
    assertEquals(1, ucl.calls.size());
  }
}
