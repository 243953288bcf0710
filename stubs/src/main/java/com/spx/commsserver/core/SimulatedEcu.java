// Stand-in for an ECU behind a logical link: answers from the ODX response definition, variant and values by setting.
package com.spx.commsserver.core;

import com.spx.commsserver.api.exception.CommsServerException;
import com.spx.commsserver.api.exception.CommsServerOutOfBoundsException;
import com.spx.commsserver.api.result.CommsServerResponse;
import com.spx.commsserver.api.result.CommsServerResponseParameter;
import com.spx.commsserver.core.dop.SimpleDopImplementation;
import com.spx.commsserver.core.parameter.ParameterException;
import com.spx.commsserver.core.utils.ParameterUtilities;
import com.spx.commsserver.datamodel.odx.BaseVariant;
import com.spx.commsserver.datamodel.odx.CodedConstParameter;
import com.spx.commsserver.datamodel.odx.DataType;
import com.spx.commsserver.datamodel.odx.DiagCodedType;
import com.spx.commsserver.datamodel.odx.DiagLayer;
import com.spx.commsserver.datamodel.odx.DiagLayerWithComParamRefs;
import com.spx.commsserver.datamodel.odx.Dop;
import com.spx.commsserver.datamodel.odx.DopBase;
import com.spx.commsserver.datamodel.odx.EndOfPduField;
import com.spx.commsserver.datamodel.odx.EnvironmentData;
import com.spx.commsserver.datamodel.odx.EnvironmentDataDescription;
import com.spx.commsserver.datamodel.odx.Field;
import com.spx.commsserver.datamodel.odx.LogicalLink;
import com.spx.commsserver.datamodel.odx.MatchingRequestParameter;
import com.spx.commsserver.datamodel.odx.Mux;
import com.spx.commsserver.datamodel.odx.OdxTable;
import com.spx.commsserver.datamodel.odx.Parameter;
import com.spx.commsserver.datamodel.odx.ParameterWithDop;
import com.spx.commsserver.datamodel.odx.PhysicalConstParameter;
import com.spx.commsserver.datamodel.odx.ReservedParameter;
import com.spx.commsserver.datamodel.odx.Response;
import com.spx.commsserver.datamodel.odx.Service;
import com.spx.commsserver.datamodel.odx.Structure;
import com.spx.commsserver.datamodel.odx.TableKeyParameter;
import com.spx.commsserver.datamodel.odx.TableRow;
import com.spx.commsserver.datamodel.odx.TableStructParameter;
import com.spx.commsserver.datamodel.odx.Variant;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;
import com.teradyne.ds.properties.PropertyManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The ECU is set to a variant by {@code simulatedEcu.<link>.variant} (default: the link's own layer) and holds the
 * values {@code simulatedEcu.<link>.value.<parameter path>}; it answers a service its variant does not know with
 * a negative response (7F, service not supported). A field answers one item of its structure (an end-of-PDU field its
 * minimum number of items, at least one), an environment data description each environment data it lists, one after
 * the other (values at {@code <parameter>.<environment data>.<parameter>}).
 */
final class SimulatedEcu {

  static final String PREFIX = "simulatedEcu.";

  /** UDS negative response codes the ECU answers with. */
  static final int NRC_SERVICE_NOT_SUPPORTED = 0x11;
  static final int NRC_REQUEST_OUT_OF_RANGE = 0x31;

  private final LogicalLink link;

  SimulatedEcu(LogicalLink link) {
    this.link = link;
  }

  /** The layer the ECU is set to: the variant named by its setting, else the link's own layer. */
  DiagLayerWithComParamRefs getVariant() throws CommsServerException {
    DiagLayerWithComParamRefs base = link.getDiagLayer();
    String name = PropertyManager.getProperty(PREFIX + link.getShortname() + ".variant");
    if (name == null || name.isEmpty() || name.equals(base.getShortname())) {
      return base;
    }
    if (base instanceof BaseVariant) {
      for (Variant variant : ((BaseVariant) base).getVariants()) {
        if (name.equals(variant.getShortname())) {
          return variant;
        }
      }
    }
    throw new CommsServerException("Unable to find variant " + name + " of logical link " + link.getShortname());
  }

  /** The service of the ECU's layer with the given short name, or null when the ECU does not know it. */
  Service findService(String shortname) throws CommsServerException {
    for (Service service : getVariant().getServices()) {
      if (service.getShortname().equals(shortname)) {
        return service;
      }
    }
    return null;
  }

  private String heldValue(String path) {
    return PropertyManager.getProperty(PREFIX + link.getShortname() + ".value." + path);
  }

  static ShortNameContext context(DiagLayer layer) {
    return () -> layer;
  }

  // ---------------------------------------------------------------- requests

  /**
   * Codes a request.
   *
   * @param values physical values by parameter path (dotted for nested parameters); an END-OF-PDU field takes a
   *          list of maps, one per item
   * @param useDefaults when false a value parameter or table key without a value is an error
   */
  byte[] encodeRequest(Service service, Map<String, Object> values, boolean useDefaults, ShortNameContext context)
      throws CommsServerException {
    if (service.getRequest() == null) {
      throw new ParameterException("Unable to find a request of service " + service.getShortname());
    }
    PduWriter writer = new PduWriter();
    Set<String> used = new HashSet<>();
    encodeParameters(service.getRequest().getParameters(context), 0, "", values, used, useDefaults, context, writer);
    for (String key : values.keySet()) {
      if (!used.contains(key)) {
        throw new ParameterException("Unable to find request parameter " + key + " of service "
            + service.getShortname());
      }
    }
    return writer.toArray();
  }

  /** Codes one parameter at a byte position; gives the number of bytes it takes from there. */
  private interface ParameterCoder {
    int code(Parameter parameter, int position, Map<String, TableRow> selectedRows) throws CommsServerException;
  }

  /**
   * Codes parameters in order, each at its byte position from the base or else right after the previous one; the
   * rows the table keys select are kept for the table structs that follow.
   *
   * @return the number of bytes the parameters take from the base
   */
  private static int codeParameters(List<Parameter> parameters, int base, ParameterCoder coder)
      throws CommsServerException {
    int cursor = base;
    Map<String, TableRow> selectedRows = new HashMap<>();
    for (Parameter parameter : parameters) {
      int position = parameter.getBytePosition() != null ? base + parameter.getBytePosition() : cursor;
      cursor = Math.max(cursor, position + coder.code(parameter, position, selectedRows));
    }
    return cursor - base;
  }

  private int encodeParameters(List<Parameter> parameters, int base, String path, Map<String, Object> values,
      Set<String> used, boolean useDefaults, ShortNameContext context, PduWriter writer) throws CommsServerException {
    return codeParameters(parameters, base, (parameter, position, selectedRows) -> encodeParameter(parameter,
        position, path, values, used, useDefaults, context, writer, selectedRows));
  }

  private int encodeParameter(Parameter parameter, int position, String path, Map<String, Object> values,
      Set<String> used, boolean useDefaults, ShortNameContext context, PduWriter writer,
      Map<String, TableRow> selectedRows) throws CommsServerException {
    String name = path + parameter.getShortname();
    if (parameter instanceof CodedConstParameter) {
      CodedConstParameter coded = (CodedConstParameter) parameter;
      return writer.write(position, codedConst(coded), coded.getDiagCodedType(), name);
    } else if (parameter instanceof ReservedParameter) {
      return (parameter.getBitPosition() + ((ReservedParameter) parameter).getBitLength() + 7) / 8;
    } else if (parameter instanceof TableKeyParameter) {
      TableKeyParameter key = (TableKeyParameter) parameter;
      OdxTable table = key.getTable(context);
      TableRow row = key.getTableRow();
      if (row == null) {
        used.add(name);
        row = findRow(table, values.get(name), name, useDefaults);
      }
      selectedRows.put(parameter.getShortname(), row);
      SimpleDopImplementation keyDop = simpleDop(table.getKeyDop(), name);
      Object coded = keyDop.toCoded(keyDop.getPhysicalValueInDopType(row.getKey()));
      return writer.write(position, coded, keyDop.getDop().getDiagCodedType(), name);
    } else if (parameter instanceof TableStructParameter) {
      TableRow row = selectedRows.get(((TableStructParameter) parameter).getTableKeyParameterName());
      if (row == null || row.getDop(context) == null) {
        return 0;
      }
      return encodeDop(row.getDop(context), parameter, position, name, values, used, useDefaults, context, writer);
    } else if (parameter instanceof ParameterWithDop) {
      return encodeDop(((ParameterWithDop) parameter).getDop(context), parameter, position, name, values, used,
          useDefaults, context, writer);
    }
    return 0;
  }

  private int encodeDop(DopBase dop, Parameter parameter, int position, String name, Map<String, Object> values,
      Set<String> used, boolean useDefaults, ShortNameContext context, PduWriter writer) throws CommsServerException {
    if (dop instanceof Structure) {
      return encodeParameters(((Structure) dop).getParameters(context), position, name + ".", values, used,
          useDefaults, context, writer);
    } else if (dop instanceof EndOfPduField) {
      used.add(name);
      Object items = values.get(name);
      int length = 0;
      if (items instanceof List) {
        for (Object item : (List<?>) items) {
          if (!(item instanceof Map)) {
            throw new ParameterException("END-OF-PDU-FIELD " + name + " expects a list of maps");
          }
          @SuppressWarnings("unchecked")
          Map<String, Object> itemValues = (Map<String, Object>) item;
          length += encodeParameters(((EndOfPduField) dop).getParameters(context), position + length, "",
              itemValues, new HashSet<>(itemValues.keySet()), useDefaults, context, writer);
        }
      } else if (items != null) {
        throw new ParameterException("END-OF-PDU-FIELD " + name + " expects a list of maps");
      }
      return length;
    } else if (dop instanceof Dop) {
      SimpleDopImplementation impl = new SimpleDopImplementation((Dop) dop);
      Object physical;
      if (parameter instanceof PhysicalConstParameter) {
        physical = ((PhysicalConstParameter) parameter).getPhysConstantValue();
      } else {
        used.add(name);
        physical = values.get(name);
        if (physical == null && useDefaults) {
          physical = impl.getDefaultPhysicalValue();
        } else if (physical == null) {
          throw new ParameterException("Unable to find a value for request parameter " + name);
        }
      }
      return writer.write(position, impl.toCoded(physical), ((Dop) dop).getDiagCodedType(), name);
    }
    throw new ParameterException("Parameter " + name + " of kind " + (dop == null ? "none" : dop.getClass()
        .getSimpleName()) + " cannot be coded by the simulated ECU");
  }

  private TableRow findRow(OdxTable table, Object key, String name, boolean useDefaults)
      throws CommsServerException {
    if (key == null) {
      if (useDefaults && !table.getTableRows().isEmpty()) {
        return table.getTableRows().get(0);
      }
      throw new ParameterException("Unable to find a value for table key " + name);
    }
    SimpleDopImplementation keyDop = simpleDop(table.getKeyDop(), name);
    Object keyValue;
    try {
      keyValue = keyDop.getPhysicalValueInDopType(key);
    } catch (CommsServerException e) {
      // not a key value: the value may still name a row
      keyValue = null;
    }
    for (TableRow row : table.getTableRows()) {
      if (Objects.equals(row.getShortname(), key)
          || (keyValue != null && Objects.deepEquals(keyValue, keyDop.getPhysicalValueInDopType(row.getKey())))) {
        return row;
      }
    }
    throw new CommsServerOutOfBoundsException("Key " + key + " of " + name
        + " is in no row of table " + table.getShortname());
  }

  /**
   * The row whose coded key the request carries at the same byte position (an ECU echoes the key it was asked
   * for, as for a routine identifier), or null.
   */
  private static TableRow echoedRow(OdxTable table, byte[] request, int position, String name)
      throws CommsServerException {
    SimpleDopImplementation keyDop = simpleDop(table.getKeyDop(), name);
    for (TableRow row : table.getTableRows()) {
      byte[] coded = keyDop.encode(keyDop.toCoded(keyDop.getPhysicalValueInDopType(row.getKey())));
      if (position + coded.length <= request.length
          && Arrays.equals(coded, Arrays.copyOfRange(request, position, position + coded.length))) {
        return row;
      }
    }
    return null;
  }

  private static SimpleDopImplementation simpleDop(DopBase dop, String name) throws CommsServerException {
    if (!(dop instanceof Dop)) {
      throw new ParameterException("Key of " + name + " has no simple DOP");
    }
    return new SimpleDopImplementation((Dop) dop);
  }

  private static Long codedConst(CodedConstParameter parameter) throws CommsServerException {
    Object value = ParameterUtilities.getValueFromString(parameter.getCodedValue(),
        SimpleDopImplementation.baseType(parameter.getDiagCodedType()));
    if (!(value instanceof Number)) {
      throw new ParameterException("Coded constant " + parameter.getShortname() + " is no number");
    }
    return ((Number) value).longValue();
  }

  /**
   * The leading coded constants of a service's request, as bytes: what a raw request must start with to be that
   * service.
   */
  byte[] requestPrefix(Service service, ShortNameContext context) throws CommsServerException {
    List<Parameter> parameters = service.getRequest() == null ? List.of() : service.getRequest().getParameters(context);
    int leading = 0;
    while (leading < parameters.size() && parameters.get(leading) instanceof CodedConstParameter) {
      leading++;
    }
    PduWriter writer = new PduWriter();
    encodeParameters(parameters.subList(0, leading), 0, "", Map.of(), new HashSet<>(), false, context, writer);
    return writer.toArray();
  }

  // ---------------------------------------------------------------- responses

  /** The ECU's positive response to a request of the service. */
  CommsServerResponse answer(Service service, byte[] request, ShortNameContext context) throws CommsServerException {
    if (service.getPositiveResponses().isEmpty()) {
      throw new CommsServerException("Unable to find a positive response of service " + service.getShortname());
    }
    Response definition = service.getPositiveResponses().get(0);
    PduWriter writer = new PduWriter();
    CommsServerResponseParameter root = new CommsServerResponseParameter("", null, -1);
    answerParameters(definition.getParameters(context), 0, "", request, context, writer, root);
    CommsServerResponse response = new CommsServerResponse(definition.getShortname(), link.getShortname(),
        writer.toArray(), true);
    response.getParameters().addAll(root.getParameters());
    return response;
  }

  /** The negative response (7F, service id, code) of the ECU to a request. */
  CommsServerResponse refuse(Service service, byte[] request, int code) {
    int serviceId = request.length > 0 ? request[0] & 0xFF : 0;
    String name = "NR_" + (code == NRC_SERVICE_NOT_SUPPORTED ? "ServiceNotSupported" : "RequestOutOfRange");
    if (service != null && !service.getNegativeResponses().isEmpty()) {
      name = service.getNegativeResponses().get(0).getShortname();
    }
    CommsServerResponse response = new CommsServerResponse(name, link.getShortname(),
        new byte[] { 0x7F, (byte) serviceId, (byte) code }, false);
    response.getParameters().add(new CommsServerResponseParameter("SID_NR", Long.valueOf(0x7F), -1));
    response.getParameters().add(new CommsServerResponseParameter("SIDRQ_NR", Long.valueOf(serviceId), -1));
    response.getParameters().add(new CommsServerResponseParameter("NRC", Long.valueOf(code), -1));
    return response;
  }

  private int answerParameters(List<Parameter> parameters, int base, String path, byte[] request,
      ShortNameContext context, PduWriter writer, CommsServerResponseParameter parent) throws CommsServerException {
    return codeParameters(parameters, base, (parameter, position, selectedRows) -> answerParameter(parameter,
        position, path, request, context, writer, parent, selectedRows));
  }

  private int answerParameter(Parameter parameter, int position, String path, byte[] request,
      ShortNameContext context, PduWriter writer, CommsServerResponseParameter parent,
      Map<String, TableRow> selectedRows) throws CommsServerException {
    String name = path + parameter.getShortname();
    if (parameter instanceof CodedConstParameter) {
      CodedConstParameter coded = (CodedConstParameter) parameter;
      Long value = codedConst(coded);
      parent.addParameter(describe(new CommsServerResponseParameter(parameter.getShortname(), value, -1), parameter));
      return writer.write(position, value, coded.getDiagCodedType(), name);
    } else if (parameter instanceof ReservedParameter) {
      return (parameter.getBitPosition() + ((ReservedParameter) parameter).getBitLength() + 7) / 8;
    } else if (parameter instanceof MatchingRequestParameter) {
      MatchingRequestParameter matching = (MatchingRequestParameter) parameter;
      long value = 0;
      byte[] bytes = new byte[matching.getByteLength()];
      for (int i = 0; i < bytes.length; i++) {
        int index = matching.getRequestBytePosition() + i;
        bytes[i] = index < request.length ? request[index] : 0;
        value = (value << 8) | (bytes[i] & 0xFF);
      }
      writer.put(position, bytes);
      parent.addParameter(describe(new CommsServerResponseParameter(parameter.getShortname(), Long.valueOf(value), -1),
          parameter));
      return bytes.length;
    } else if (parameter instanceof TableKeyParameter) {
      TableKeyParameter key = (TableKeyParameter) parameter;
      OdxTable table = key.getTable(context);
      TableRow row = key.getTableRow();
      if (row == null && heldValue(name) == null) {
        row = echoedRow(table, request, position, name);
      }
      if (row == null) {
        row = findRow(table, heldValue(name), name, true);
      }
      selectedRows.put(parameter.getShortname(), row);
      SimpleDopImplementation keyDop = simpleDop(table.getKeyDop(), name);
      Object physical = keyDop.getPhysicalValueInDopType(row.getKey());
      parent.addParameter(describe(new CommsServerResponseParameter(parameter.getShortname(), physical, -1),
          parameter));
      return writer.write(position, keyDop.toCoded(physical), keyDop.getDop().getDiagCodedType(), name);
    } else if (parameter instanceof TableStructParameter) {
      TableRow row = selectedRows.get(((TableStructParameter) parameter).getTableKeyParameterName());
      if (row == null || row.getDop(context) == null) {
        return 0;
      }
      return answerDop(row.getDop(context), parameter, position, name, request, context, writer, parent);
    } else if (parameter instanceof ParameterWithDop) {
      return answerDop(((ParameterWithDop) parameter).getDop(context), parameter, position, name, request, context,
          writer, parent);
    }
    return 0;
  }

  private int answerDop(DopBase dop, Parameter parameter, int position, String name, byte[] request,
      ShortNameContext context, PduWriter writer, CommsServerResponseParameter parent) throws CommsServerException {
    if (dop instanceof Dop) {
      SimpleDopImplementation impl = new SimpleDopImplementation((Dop) dop);
      Object physical = heldValue(name);
      if (parameter instanceof PhysicalConstParameter) {
        physical = ((PhysicalConstParameter) parameter).getPhysConstantValue();
      } else if (physical == null) {
        physical = impl.getDefaultPhysicalValue();
      }
      Object coded = impl.toCoded(physical);
      Object value = SimpleDopImplementation.toType(physical, ((Dop) dop).getPhysicalType() == null
          ? DataType.A_UINT32 : ((Dop) dop).getPhysicalType(), name);
      Integer precision = ((Dop) dop).getPhysicalTypePrecision();
      CommsServerResponseParameter result = new CommsServerResponseParameter(parameter.getShortname(), value,
          precision == null ? -1 : precision);
      result.setUnit(((Dop) dop).getUnit());
      parent.addParameter(describe(result, parameter));
      return writer.write(position, coded, ((Dop) dop).getDiagCodedType(), name);
    }
    CommsServerResponseParameter group = describe(new CommsServerResponseParameter(parameter.getShortname(), null,
        -1), parameter);
    parent.addParameter(group);
    if (dop instanceof Structure) {
      return answerParameters(((Structure) dop).getParameters(context), position, name + ".", request, context,
          writer, group);
    } else if (dop instanceof Field && ((Field) dop).getStructure(context) != null) {
      Structure structure = ((Field) dop).getStructure(context);
      int items = dop instanceof EndOfPduField ? Math.max(1, ((EndOfPduField) dop).getMinNumberOfItems()) : 1;
      int length = 0;
      for (int i = 0; i < items; i++) {
        length += answerItem(structure, position + length, name + ".", request, context, writer, group);
      }
      return length;
    } else if (dop instanceof EnvironmentDataDescription) {
      int length = 0;
      for (EnvironmentData data : ((EnvironmentDataDescription) dop).getEnvironmentData()) {
        length += answerItem(data, position + length, name + "." + data.getShortname() + ".", request, context,
            writer, group);
      }
      return length;
    } else if (dop instanceof Mux) {
      Mux mux = (Mux) dop;
      Mux.Case selected = mux.getDefaultCase();
      if (selected == null && !mux.getCases().isEmpty()) {
        selected = mux.getCases().get(0);
      }
      if (selected == null) {
        throw new CommsServerException("Unable to find a case of multiplexer " + name);
      }
      int length = 0;
      if (selected.getLowerLimit() != null) {
        SimpleDopImplementation key = new SimpleDopImplementation(mux.getSwitchKeyDop());
        Object coded = key.toCoded(key.getPhysicalValueInDopType(selected.getLowerLimit().getValue()));
        length = writer.write(position, coded, mux.getSwitchKeyDop().getDiagCodedType(), name);
      }
      CommsServerResponseParameter item = new CommsServerResponseParameter(selected.getShortname(), null, -1);
      group.addParameter(item);
      if (selected.getStructure() != null) {
        length = Math.max(length, mux.getBytePosition() + answerParameters(selected.getStructure().getParameters(
            context), position + mux.getBytePosition(), name + ".", request, context, writer, item));
      }
      return length;
    }
    throw new CommsServerException("Unable to find a DOP of response parameter " + name);
  }

  /** Answers the parameters of a structure as one item of a group (a field item, an environment data). */
  private int answerItem(Structure structure, int position, String path, byte[] request, ShortNameContext context,
      PduWriter writer, CommsServerResponseParameter group) throws CommsServerException {
    CommsServerResponseParameter item = new CommsServerResponseParameter(structure.getShortname(), null, -1);
    group.addParameter(item);
    return answerParameters(structure.getParameters(context), position, path, request, context, writer, item);
  }

  private static CommsServerResponseParameter describe(CommsServerResponseParameter result, Parameter parameter) {
    result.setSemantic(parameter.getSemantic());
    result.setTextId(parameter.getLongnameTextId());
    return result;
  }

  // ---------------------------------------------------------------- bytes

  /** A growing message into which coded values are written at byte positions. */
  static final class PduWriter {

    private byte[] bytes = new byte[0];
    private int length;

    void put(int position, byte[] value) {
      ensure(position + value.length);
      for (int i = 0; i < value.length; i++) {
        bytes[position + i] |= value[i];
      }
    }

    /**
     * Writes a coded value in whole bytes.
     *
     * @return the number of bytes the value takes from its byte position
     */
    int write(int position, Object coded, DiagCodedType codedType, String name) throws CommsServerException {
      byte[] value = SimpleDopImplementation.encode(coded, codedType, name);
      put(position, value);
      return value.length;
    }

    private void ensure(int size) {
      if (size > bytes.length) {
        byte[] grown = new byte[Math.max(size, bytes.length * 2)];
        System.arraycopy(bytes, 0, grown, 0, length);
        bytes = grown;
      }
      length = Math.max(length, size);
    }

    byte[] toArray() {
      byte[] result = new byte[length];
      System.arraycopy(bytes, 0, result, 0, length);
      return result;
    }
  }
}
