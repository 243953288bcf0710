// Stand-in for the comms server engine: serves each session's logical links from simulated ECUs on its own thread.
package com.spx.commsserver.core;

import com.spx.commsserver.api.ComParamType;
import com.spx.commsserver.api.CommsServerSession;
import com.spx.commsserver.api.ICommsDevice;
import com.spx.commsserver.api.IComParam;
import com.spx.commsserver.api.ICommsServer;
import com.spx.commsserver.api.ICommsServerResultListener;
import com.spx.commsserver.api.ICommsServerServiceResultListener;
import com.spx.commsserver.api.LogicalLinkState;
import com.spx.commsserver.api.exception.CommsDeviceException;
import com.spx.commsserver.api.exception.CommsServerException;
import com.spx.commsserver.api.result.CommsServerComParameter;
import com.spx.commsserver.api.result.CommsServerResult;
import com.spx.commsserver.datamodel.odx.ComParam;
import com.spx.commsserver.datamodel.odx.DiagLayerWithComParamRefs;
import com.spx.commsserver.datamodel.odx.LogicalLink;
import com.spx.commsserver.datamodel.odx.Request;
import com.spx.commsserver.datamodel.odx.Service;
import com.teradyne.ds.properties.PropertyManager;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class SimulatedCommsServer implements ICommsServer {

  private final ExecutorService thread = Executors.newSingleThreadExecutor(runnable -> {
    Thread result = new Thread(runnable, "comms-server");
    result.setDaemon(true);
    return result;
  });

  private interface Task {
    CommsServerResult run() throws CommsServerException;
  }

  /** Runs a task on the server thread and reports its result or error (then finished, for service listeners). */
  private void answer(ICommsServerResultListener listener, Task task) {
    thread.execute(() -> {
      try {
        CommsServerResult result = task.run();
        listener.result(result);
      } catch (CommsServerException e) {
        listener.error(e);
      } catch (RuntimeException e) {
        listener.error(new CommsServerException(String.valueOf(e.getMessage()), e));
      }
      if (listener instanceof ICommsServerServiceResultListener) {
        ((ICommsServerServiceResultListener) listener).finished();
      }
    });
  }

  private static void checkDevice(CommsServerSession session) throws CommsServerException {
    ICommsDevice device = session.getCommsDevice();
    if (device == null || !device.isConnected()) {
      throw new CommsServerException("The comms device is not connected",
          new CommsDeviceException("No connected comms device"));
    }
  }

  private static LogicalLinkState startedState(LogicalLink link, CommsServerSession session)
      throws CommsServerException {
    LogicalLinkState state = session.getLogicalLinkState(link.getShortname());
    if (!state.isStarted()) {
      throw new CommsServerException("Communication is not started on logical link " + link.getShortname());
    }
    return state;
  }

  @Override
  public void startComms(LogicalLink link, ICommsServerResultListener listener, CommsServerSession session) {
    try {
      checkDevice(session);
      LogicalLinkState state;
      try {
        state = session.getLogicalLinkState(link.getShortname());
      } catch (CommsServerException e) {
        state = new LogicalLinkState(link);
        session.addLogicalLinkState(state);
      }
      session.getCommsDevice().setChannelStarted(link.getShortname(), true);
      state.setStarted(true);
      answer(listener, CommsServerResult::new);
    } catch (CommsServerException e) {
      answer(listener, () -> {
        throw e;
      });
    } catch (CommsDeviceException e) {
      answer(listener, () -> {
        throw new CommsServerException(e.getMessage(), e);
      });
    }
  }

  @Override
  public void stopComms(LogicalLink link, ICommsServerResultListener listener, CommsServerSession session) {
    answer(listener, () -> {
      session.removeLogicalLinkState(link.getShortname());
      ICommsDevice device = session.getCommsDevice();
      if (device != null && device.isConnected()) {
        try {
          device.setChannelStarted(link.getShortname(), false);
        } catch (CommsDeviceException e) {
          throw new CommsServerException(e.getMessage(), e);
        }
      }
      return new CommsServerResult();
    });
  }

  @Override
  public void identifyVariant(LogicalLink link, ICommsServerResultListener listener, CommsServerSession session) {
    answer(listener, () -> {
      LogicalLinkState state = startedState(link, session);
      // The variant is taken from the simulatedEcu setting through SimulatedEcu.getVariant, and no
      // request goes to the ECU, unlike ODX variant identification, which compares the ECU's
      // answers with the matching parameters of each variant's patterns.
      state.setActiveDiagLayer(new SimulatedEcu(link).getVariant());
      return new CommsServerResult();
    });
  }

  @Override
  public void executeService(LogicalLink link, Service service, Map<String, Object> requestParameters,
      ICommsServerServiceResultListener listener, CommsServerSession session) {
    answer(listener, () -> {
      LogicalLinkState state = startedState(link, session);
      checkDevice(session);
      // The request is coded here only so that the simulated ECU can answer it. Nothing is sent
      // through the comms device, which is only checked for a connection, whereas a comms server
      // that talks to ECUs through a VCI sends the request PDU over the device's channel.
      SimulatedEcu ecu = new SimulatedEcu(link);
      byte[] request = ecu.encodeRequest(service, requestParameters, false,
          SimulatedEcu.context(state.getActiveDiagLayer()));
      CommsServerResult result = new CommsServerResult();
      Service known = ecu.findService(service.getShortname());
      if (known == null) {
        result.getResponses().add(ecu.refuse(service, request, SimulatedEcu.NRC_SERVICE_NOT_SUPPORTED));
      } else {
        result.getResponses().add(ecu.answer(known, request, SimulatedEcu.context(ecu.getVariant())));
      }
      return result;
    });
  }

  /**
   * A raw request is the service of the ECU whose leading coded constants it starts with (the longest such);
   * with none the ECU refuses it: service not supported, or request out of range when a service has its id.
   */
  @Override
  public void executeRaw(LogicalLink link, byte[] request, ICommsServerServiceResultListener listener,
      CommsServerSession session) {
    answer(listener, () -> {
      startedState(link, session);
      checkDevice(session);
      // As with executeService, the raw bytes never reach the comms device: the answer comes from
      // the simulated ECU's layer definitions.
      SimulatedEcu ecu = new SimulatedEcu(link);
      DiagLayerWithComParamRefs variant = ecu.getVariant();
      Service match = null;
      int matchLength = 0;
      boolean serviceIdKnown = false;
      for (Service service : variant.getServices()) {
        byte[] prefix = ecu.requestPrefix(service, SimulatedEcu.context(variant));
        if (prefix.length > 0 && request.length > 0 && prefix[0] == request[0]) {
          serviceIdKnown = true;
        }
        if (prefix.length > matchLength && request.length >= prefix.length
            && Arrays.equals(prefix, Arrays.copyOf(request, prefix.length))) {
          match = service;
          matchLength = prefix.length;
        }
      }
      CommsServerResult result = new CommsServerResult();
      if (match == null) {
        result.getResponses().add(ecu.refuse(null, request, serviceIdKnown ? SimulatedEcu.NRC_REQUEST_OUT_OF_RANGE
            : SimulatedEcu.NRC_SERVICE_NOT_SUPPORTED));
      } else {
        result.getResponses().add(ecu.answer(match, request, SimulatedEcu.context(variant)));
      }
      return result;
    });
  }

  /** The active layer of a link's state; without a state, the link's own layer. */
  private static DiagLayerWithComParamRefs activeLayer(LogicalLink link, CommsServerSession session) {
    try {
      return session.getLogicalLinkState(link.getShortname()).getActiveDiagLayer();
    } catch (CommsServerException e) {
      return link.getDiagLayer();
    }
  }

  @Override
  public byte[] getRequestPdu(LogicalLink link, Request request, Map<String, Object> requestParameters,
      boolean useDefaults, CommsServerSession session) throws CommsServerException {
    Service service = new Service();
    service.setShortname(request.getShortname());
    service.setRequest(request);
    return new SimulatedEcu(link).encodeRequest(service, requestParameters, useDefaults,
        SimulatedEcu.context(activeLayer(link, session)));
  }

  /** The com parameter as the link's definition gives it: the active layer's value, else the link layer's. */
  @Override
  public IComParam getDefaultComParameterValue(LogicalLink link, String name, CommsServerSession session)
      throws CommsServerException {
    ComParam definition = activeLayer(link, session).getComParam(name);
    if (definition == null && session.getComParamsSettingMode() == CommsServerSession.ComParamsSettingMode
        .COMPARAM_ALL_LAYERS) {
      definition = link.getDiagLayer().getComParam(name);
    }
    if (definition == null) {
      throw new CommsServerException("Unknown ComParam " + name + " on logical link " + link.getShortname());
    }
    return comParam(definition);
  }

  /** A com parameter with children is complex: it holds their values. */
  private static CommsServerComParameter comParam(ComParam definition) {
    if (!definition.getComParams().isEmpty()) {
      CommsServerComParameter complex = new CommsServerComParameter(definition.getShortname(), ComParamType.COMPLEX,
          null);
      for (ComParam child : definition.getComParams()) {
        complex.addParameter(comParam(child));
      }
      return complex;
    }
    String text = definition.getValue() == null ? "" : definition.getValue().trim();
    try {
      return new CommsServerComParameter(definition.getShortname(), ComParamType.INTEGER, Long.decode(text));
    } catch (NumberFormatException e) {
      // not an integer
    }
    try {
      return new CommsServerComParameter(definition.getShortname(), ComParamType.FLOAT, Double.valueOf(text));
    } catch (NumberFormatException e) {
      return new CommsServerComParameter(definition.getShortname(), ComParamType.STRING, text);
    }
  }

  /** The value updated on the link, else the default of its definition. */
  @Override
  public IComParam getComParameterValue(LogicalLink link, String name, CommsServerSession session)
      throws CommsServerException {
    try {
      IComParam updated = session.getLogicalLinkState(link.getShortname()).getUpdatedComParams().get(name);
      if (updated != null) {
        return updated;
      }
    } catch (CommsServerException e) {
      // no state: the default
    }
    return getDefaultComParameterValue(link, name, session);
  }

  @Override
  public void updateComParameter(LogicalLink link, IComParam comParam, CommsServerSession session,
      ICommsServerResultListener listener) throws CommsServerException {
    LogicalLinkState state = startedState(link, session);
    getDefaultComParameterValue(link, comParam.getShortname(), session);
    answer(listener, () -> {
      state.getUpdatedComParams().put(comParam.getShortname(), comParam);
      return new CommsServerResult();
    });
  }

  /**
   * The IOCTL of the simulated device: PDU_IOCTL_READ_VBATT gives the battery voltage in mV (setting
   * pduapi.vbatt, 4 bytes big-endian).
   */
  @Override
  public byte[] executeIoctl(String commandId, byte[] inputData, CommsServerSession session)
      throws CommsServerException {
    checkDevice(session);
    if ("PDU_IOCTL_READ_VBATT".equals(commandId)) {
      // In the D-PDU API, PDU_IOCTL_READ_VBATT gives the voltage the VCI measures at the vehicle
      // connector. This stub reads it from a setting instead, and it refuses every other IOCTL id,
      // although that API defines many more.
      String millivolts = PropertyManager.getProperty("pduapi.vbatt");
      if (millivolts == null) {
        throw new CommsServerException("Unable to find the battery voltage of the VCI");
      }
      return ByteBuffer.allocate(4).putInt(Integer.parseInt(millivolts.trim())).array();
    }
    throw new CommsServerException("Unable to find IOCTL command " + commandId);
  }

  @Override
  public void disconnect(CommsServerSession session) throws CommsServerException {
    ICommsDevice device = session.getCommsDevice();
    if (device != null) {
      device.disconnect();
    }
  }
}
