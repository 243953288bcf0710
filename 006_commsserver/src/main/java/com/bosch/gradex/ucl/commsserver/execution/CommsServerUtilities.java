/*
 * Static helpers for three jobs: finding a diagnostic layer by short name on a logical link,
 * flattening a runtime parameter tree into a map of dotted paths to request values, and querying
 * PDU API libraries for vendor names and VCIs. The request path starts at
 * addRequestParameterValue. It recurses down to leaf parameters and turns byte arrays and OTX
 * quantities into plain values, while END-OF-PDU-FIELD branches become a list of row maps. Each
 * PDU API query creates a library through the shared factory, reads from it, and destructs it only
 * when the factory reports that the library is no longer in use.
 */
package com.bosch.gradex.ucl.commsserver.execution;

import com.bosch.gradex.ucl.commsserver.ICommsServerConnectionManager;
import com.bosch.gradex.ucl.commsserver.ed25519.Ed25519HandShakerUtils;
import com.bosch.pduapi.commsdevice.PduApiCommsModuleFactory;
import com.bosch.pduapi.commsdevice.VciData;
import com.bosch.pduapi.exception.PduApiException;
import com.bosch.pduapi.jna.DPDUAPILibrary;
import com.bosch.pduapi.jna.PDU_VENDOR_DATA;
import com.spx.commsserver.core.utils.ByteUtilities;
import com.spx.commsserver.datamodel.odx.BaseVariant;
import com.spx.commsserver.datamodel.odx.DiagLayer;
import com.spx.commsserver.datamodel.odx.DiagLayerWithComParamRefs;
import com.spx.commsserver.datamodel.odx.LogicalLink;
import com.spx.commsserver.datamodel.odx.Variant;
import com.spx.gradex.ucl.api.UclDataTypes;
import com.spx.gradex.ucl.api.execution.IParameter;
import com.spx.gradex.ucl.api.execution.exception.UclTypeMismatchException;
import com.teradyne.ds.properties.PropertyManager;
import com.teradyne.ds.quantity.Quantity;
import com.teradyne.ds.quantity.UnitType;
import com.teradyne.ds.util.ApplicationLogger;
import com.teradyne.gradex.otx.quantity.OtxQuantity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

public class CommsServerUtilities {
  private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(CommsServerUtilities.class);

  private CommsServerUtilities() {
  }

  /**
   * The link's own layer is matched first, and only if it is a base variant are its variants
   * searched; null is returned when nothing matches, and a null diagLayerName throws from equals.
   */
  public static DiagLayerWithComParamRefs getDiagLayer(String diagLayerName, LogicalLink logicalLink) {
    DiagLayer layer = null;

    DiagLayerWithComParamRefs diagLayer = logicalLink.getDiagLayer();
    if( diagLayerName.equals(diagLayer.getShortname()) ) {
      layer = diagLayer;
    } else if( diagLayer instanceof BaseVariant ) {
      for( Variant variant : ((BaseVariant) diagLayer).getVariants() ) {
        if( diagLayerName.equals(variant.getShortname()) ) {
          layer = variant;
          break;
        }
      }
    }
    return (DiagLayerWithComParamRefs) layer;
  }

  /**
   * Keys grow by the parent name plus a dot, so a parameter "A" with a leaf child "B" of value 5,
   * starting from an empty path, puts "A.B" → 5. Leaves whose converted value is null are not
   * added.
   */
  public static void addRequestParameterValue(Map<String, Object> requestParams, IParameter parameter,
      String parameterPath) throws UclTypeMismatchException {
    List<IParameter> childParameters = parameter.getParametersAsList();

    if( !childParameters.isEmpty() ) {
      IParameter firstChild = childParameters.get(0);

      // Only the first child is inspected to choose this branch; every other child must then also
      // hold a List, or the helper throws a type mismatch.
      if( firstChild.getValue() instanceof List ) // an END-OF-PDU-FIELD type
      {
        addEndOfPduFieldRequestParameterValue(requestParams, parameter, parameterPath);
      } else {
        for( IParameter childParameter : childParameters ) {
          addRequestParameterValue(requestParams, childParameter, parameterPath + parameter.getName() + ".");
        }
      }
    } else {
      Object value = getParameterValue(parameter);

      if( value != null ) {
        String fullParamPath = parameterPath + parameter.getName();
        requestParams.put(fullParamPath, value);
        if( LOGGER.isDebugEnabled() ) {
          LOGGER.debug(String.format("Request parameter '%s' value set to '%s'", fullParamPath, value));
        }
      }
    }
  }

  /**
   * The whole field is stored under one key as a list of row maps, each row holding one entry per
   * child list.
   */
  private static void addEndOfPduFieldRequestParameterValue(Map<String, Object> requestParams, IParameter parameter,
      String parameterPath) throws UclTypeMismatchException {
    final List<Map<String, Object>> value = new ArrayList<>();
    List<IParameter> childParameters = parameter.getParametersAsList();
    for( IParameter childParameter : childParameters ) {
      if( childParameter.getValue() instanceof List ) {
        addChildValues(value, childParameter);
      } else {
        LOGGER.debug("END-OF-PDU-FIELD expects a List as its value");
        throw new UclTypeMismatchException(parameter, "END-OF-PDU-FIELD expects a List as its value");
      }
    }

    String fullParamPath = parameterPath + parameter.getName();
    requestParams.put(fullParamPath, value);
  }

  /**
   * Entry i of each child list goes into row map i, and rows are created as needed, so child "X" =
   * [1,2] and child "Y" = [3] give [{X=1,Y=3},{X=2}]; a shorter list leaves its key absent from
   * the later rows.
   */
  private static void addChildValues(final List<Map<String, Object>> value, IParameter childParameter) {
    @SuppressWarnings("unchecked")
    List<Object> authoredValue = (List<Object>) childParameter.getValue();
    for( int i = 0; i < authoredValue.size(); i++ ) {
      Map<String, Object> valueMap;
      if( value.size() > i ) {
        valueMap = value.get(i);
      } else {
        valueMap = new HashMap<>();
        value.add(valueMap);
      }
      valueMap.put(childParameter.getName(), authoredValue.get(i));
    }
  }

  /**
   * Byte arrays become int arrays and OTX quantities become numbers; any other value, null
   * included, is returned unchanged.
   */
  private static Object getParameterValue(IParameter parameter) throws UclTypeMismatchException {
    Object value = parameter.getValue();
    if( value instanceof byte[] ) {
      value = ByteUtilities.toIntArray((byte[]) value);
    } else if( value instanceof OtxQuantity ) {
      value = getValueForOtxQuantity((OtxQuantity) value, parameter);
    }
    return value;
  }

  // The value will be a number, but formatted as specified by UclDataTypes value.
  // If no UclDataType value supplied, value will be numeric type that matches quantity value's ...
  private static Object getValueForOtxQuantity(OtxQuantity otxQuantity, IParameter parameter)
      throws UclTypeMismatchException {
    Object value;

    Quantity quantity = otxQuantity.getQuantity();
    // The parameter must be a CommsServerRuntimeParameter because its unit type and data type are
    // read from it.
    CommsServerRuntimeParameter rtParam = (CommsServerRuntimeParameter) parameter;

    // Units type will need to be specified to allow for e.g. conversion from m/s to km/hr ... and must be same type on either side (length, etc ...)
    // Use request parameter's provided unit type (applies to keyword case) or default to quantity value's unit type
    UnitType unitType = rtParam.getUnitType() != null ? rtParam.getUnitType() : quantity.getUnitType();
    // Neither the parameter nor the quantity supplies a unit, so no conversion target exists.
    if( unitType == null ) {
      LOGGER.debug("Problem with getting unit type.");
      throw new UclTypeMismatchException(otxQuantity, String.format(
          "Quantity value provided for request parameter %s which is not a quantity", parameter.getName()));
    }
    // The conversion needs matching dimensions; for example, a length quantity cannot be expressed
    // in a time unit.
    if( !quantity.getQuantityType().equals(unitType.getQuantityType()) ) {
      LOGGER.debug("Problem with getting quantity type.");
      throw new UclTypeMismatchException(otxQuantity, String.format(
          "Parameter '%s' requires a %s quantity but was given a %s", parameter.getName(),
          unitType.getQuantityType().getName(), quantity.getQuantityType()));
    }

    // The quantity is converted into the target unit, and its nominal number is then shaped by the
    // parameter's declared data type.
    value = getNumericalValue(quantity.getAsType(unitType).getNominalValue().getAsNumber(), rtParam.getDataType());

    return value;
  }

  // Set to type if specified, otherwise type of quantity value (only called for request parameters).
  private static Number getNumericalValue(Number value, UclDataTypes requiredType) {
    // FLOAT yields a Double and INTEGER yields a rounded Long; for example, 2.5 becomes 3 and -2.5
    // becomes -2 under Math.round. A null or any other type keeps the number as given.
    Number result = value;
    if( requiredType != null ) {
      switch( requiredType ) {
        case FLOAT:
          result = value.doubleValue();
          break;

        case INTEGER:
          result = Math.round(value.doubleValue());
          break;
        default:
          break;
      }
    }
    return result;
  }

  /**
   * The service is looked up through this class's own OSGi bundle context, so the class must be
   * loaded from a started bundle for the context to exist.
   */
  public static ICommsServerConnectionManager getConnectionManager() {
    BundleContext context =
        FrameworkUtil.getBundle(CommsServerUtilities.class).getBundleContext();

    ServiceReference<ICommsServerConnectionManager> managerServiceRef = context.getServiceReference(ICommsServerConnectionManager.class);
    return context.getService(managerServiceRef);
  }

  public static List<String> getHostedImplementations() {
    List<String> result = new ArrayList<>();

    PduApiCommsModuleFactory factory = PduApiCommsModuleFactory.getInstance();
    try {
      // The RPC client library is opened with no hosted implementation, since only its vendor list
      // is read.
      DPDUAPILibrary pduApiLib = factory.createPduApiLibrary("BOSCH_DS_D_PDU_API_RPC_CLIENT",
          (tl, pduApiLibrary, hostedPdu) -> Ed25519HandShakerUtils.handshake(tl, pduApiLibrary, hostedPdu), null);
      try {
        PDU_VENDOR_DATA vendors[] = factory.getPduVendors(pduApiLib);
        for( PDU_VENDOR_DATA vendor : vendors ) {
          result.add(vendor.pVendorName);
        }
      } finally {
        // check life counter for pdu api library and call destructor only if it's not used anymore
        if( !factory.isPduApiInUse("BOSCH_DS_D_PDU_API_RPC_CLIENT") ) {
          // A failing destruct throws PduApiException, which the catch below logs; names already
          // collected are still returned.
          int retCode = pduApiLib.PDUDestruct();
          PduApiException.checkPduApiResultCode("Unable to destruct PDU API", retCode);
        }
      }

      return result;
    } catch (PduApiException ex) {
      // On any PDU API error the list gathered so far is returned, which may be empty.
      LOGGER.error("UCL.CS.0025", "Error with PDU API: BOSCH_DS_D_PDU_API_RPC_CLIENT", ex);
    }

    return result;
  }

  /**
   * Hosted VCIs are always read through the RPC client library, with the given name as the hosted
   * implementation.
   */
  public static List<String> getHostedVcis(String hostedPduApiName) {
    List<VciData> vcisData = getVcis("BOSCH_DS_D_PDU_API_RPC_CLIENT", hostedPduApiName);
    return vcisData.stream().map(VciData::getName).collect(Collectors.toList());
  }

  public static List<String> getVcis(String pduApiName) {
    // For the RPC client this is the configured hosted implementation; for any other library it is
    // an empty string.
    String hostedPdu = getHostedPdu(pduApiName);
    List<VciData> vcisData = getVcis(pduApiName, hostedPdu);
    return vcisData.stream().map(VciData::getName).collect(Collectors.toList());
  }

  public static List<VciData> getVcis(String pduApiName, String hostedPdu) {
    PduApiCommsModuleFactory factory = PduApiCommsModuleFactory.getInstance();
    List<VciData> vcis = new ArrayList<>();
    try {
      DPDUAPILibrary pduApiLib = factory.createPduApiLibrary(pduApiName,
          (tl, pduApiLibrary, pdu) -> Ed25519HandShakerUtils.handshake(tl, pduApiLibrary, pdu), hostedPdu);

      try {
        // The thread waits vciSleepTime milliseconds, 200 when the property is unset, after the
        // library is created and before the VCI list is read.
        int sleepTime = PropertyManager.getIntProperty("vciSleepTime", Integer.valueOf(200));
        Thread.sleep(sleepTime);

        vcis.addAll(factory.getVciDataList(pduApiLib));
      } finally {
        // check life counter for pdu api library and call destructor only if it's not used anymore
        if( !factory.isPduApiInUse(pduApiName) ) {
          int retCode = pduApiLib.PDUDestruct();
          PduApiException.checkPduApiResultCode("Unable to destruct PDU API", retCode);
        }
      }
    } catch (PduApiException | InterruptedException ex) {
      if( ex instanceof InterruptedException ) {
        // The interrupt flag is restored so that callers can still see the interruption, because
        // the exception itself is swallowed here.
        Thread.currentThread().interrupt();
      }
      LOGGER.error("UCL.CS.0018", "Error getting VCIs from PDU API", ex);
    }
    // Errors are logged rather than thrown, so callers get an empty or partial list instead of an
    // exception.
    return vcis;
  }

  public static String getHostedPdu(String pduApiName) {
    String hostedPdu = "";
    // Only the RPC client library has a hosted implementation, and it is read from the
    // commsServerHostedPduImplementation property.
    if( "BOSCH_DS_D_PDU_API_RPC_CLIENT".equals(pduApiName) ) {
      hostedPdu = PropertyManager.getProperty("commsServerHostedPduImplementation");
    }
    return hostedPdu;
  }
}
