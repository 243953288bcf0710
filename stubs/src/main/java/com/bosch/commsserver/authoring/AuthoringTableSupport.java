// Stand-in for the comms server's authoring table support: a service is dynamic when request values choose part of its layout (a table key with its table struct, an end-of-PDU field); given the values, it builds the service with the chosen table row's structure and the authored list items in place.
package com.bosch.commsserver.authoring;

import com.spx.commsserver.api.exception.CommsServerException;
import com.spx.commsserver.core.utils.ParameterUtilities;
import com.spx.commsserver.datamodel.odx.AbstractDataModelItem;
import com.spx.commsserver.datamodel.odx.DataType;
import com.spx.commsserver.datamodel.odx.Dop;
import com.spx.commsserver.datamodel.odx.DopBase;
import com.spx.commsserver.datamodel.odx.EndOfPduField;
import com.spx.commsserver.datamodel.odx.OdxTable;
import com.spx.commsserver.datamodel.odx.Parameter;
import com.spx.commsserver.datamodel.odx.ParameterWithDop;
import com.spx.commsserver.datamodel.odx.Request;
import com.spx.commsserver.datamodel.odx.Response;
import com.spx.commsserver.datamodel.odx.Service;
import com.spx.commsserver.datamodel.odx.TableKeyParameter;
import com.spx.commsserver.datamodel.odx.TableRow;
import com.spx.commsserver.datamodel.odx.TableStructParameter;
import com.spx.commsserver.datamodel.odx.ValueParameter;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AuthoringTableSupport {

    private final ShortNameContext shortNameContext;

    public AuthoringTableSupport(ShortNameContext shortNameContext) {
        this.shortNameContext = shortNameContext;
    }

    /** True when the request has a table key without a fixed row, or an end-of-PDU field. */
    public boolean isServiceDynamic(Service service) {
        if (service.getRequest() == null) {
            return false;
        }
        for (Parameter parameter : service.getRequest().getParameters()) {
            if (isOpenKey(parameter) || isEndOfPduField(parameter)) {
                return true;
            }
        }
        return false;
    }

    /** A table key whose row is chosen by its request value. */
    private static boolean isOpenKey(Parameter parameter) {
        return parameter instanceof TableKeyParameter && ((TableKeyParameter) parameter).getTableRow() == null;
    }

    private boolean isEndOfPduField(Parameter parameter) {
        return parameter instanceof ParameterWithDop && ((ParameterWithDop) parameter).getDop(shortNameContext) instanceof EndOfPduField;
    }

    /**
     * The service as laid out by the request values (keyed by parameter short name): a table key given a value is
     * fixed to the row with that key (or short name) and each table struct of that key takes the row's DOP, in the
     * request and in the responses; an end-of-PDU field given a list of n items becomes a list parameter of n items.
     * A service that is not dynamic is returned as it is.
     *
     * @throws AuthoringSupportException when a key value matches no row of its table or a list has too many items
     */
    public Service getServiceGivenRequestParameters(Service service, Map<String, Object> requestParameters)
            throws AuthoringSupportException {
        if (!isServiceDynamic(service)) {
            return service;
        }
        Map<String, TableRow> selectedRows = new HashMap<>();
        Request request = new Request();
        copyNames(service.getRequest(), request);
        request.setParameters(author(service.getRequest().getParameters(), requestParameters, selectedRows));

        Service result = new Service();
        copyNames(service, result);
        result.setSemantic(service.getSemantic());
        result.setTransmissionMode(service.getTransmissionMode());
        result.setReceiveMode(service.getReceiveMode());
        result.setRequest(request);
        result.setPositiveResponses(responses(service.getPositiveResponses(), selectedRows));
        result.setNegativeResponses(service.getNegativeResponses());
        result.setGlobalNegativeResponses(service.getGlobalNegativeResponses());
        return result;
    }

    private List<Parameter> author(List<Parameter> parameters, Map<String, Object> values, Map<String, TableRow> selectedRows)
            throws AuthoringSupportException {
        List<Parameter> result = new ArrayList<>();
        for (Parameter parameter : parameters) {
            Object value = values.get(parameter.getShortname());
            if (value != null && isOpenKey(parameter)) {
                TableKeyParameter key = (TableKeyParameter) parameter;
                TableRow row = findRow(key, value);
                selectedRows.put(key.getShortname(), row);
                result.add(fixedKey(key, row));
            } else if (value instanceof List && isEndOfPduField(parameter)) {
                result.add(list((ParameterWithDop) parameter, ((List<?>) value).size()));
            } else {
                result.add(parameter);
            }
        }
        return withRowStructures(result, selectedRows);
    }

    private List<Response> responses(List<Response> responses, Map<String, TableRow> selectedRows) {
        List<Response> result = new ArrayList<>();
        for (Response response : responses) {
            List<Parameter> parameters = new ArrayList<>();
            for (Parameter parameter : response.getParameters()) {
                TableRow row = selectedRows.get(parameter.getShortname());
                parameters.add(parameter instanceof TableKeyParameter && row != null ? fixedKey((TableKeyParameter) parameter, row) : parameter);
            }
            Response copy = new Response();
            copyNames(response, copy);
            copy.setParameters(withRowStructures(parameters, selectedRows));
            result.add(copy);
        }
        return result;
    }

    /** Each table struct whose key has a chosen row becomes a value parameter with the row's DOP. */
    private List<Parameter> withRowStructures(List<Parameter> parameters, Map<String, TableRow> selectedRows) {
        List<Parameter> result = new ArrayList<>();
        for (Parameter parameter : parameters) {
            TableRow row = parameter instanceof TableStructParameter
                    ? selectedRows.get(((TableStructParameter) parameter).getTableKeyParameterName()) : null;
            if (row != null && row.getDop(shortNameContext) != null) {
                ValueParameter structure = new ValueParameter();
                copyPosition(parameter, structure);
                structure.setDop(row.getDop(shortNameContext));
                result.add(structure);
            } else {
                result.add(parameter);
            }
        }
        return result;
    }

    private TableRow findRow(TableKeyParameter key, Object value) throws AuthoringSupportException {
        OdxTable table = key.getTable(shortNameContext);
        if (table == null) {
            throw new AuthoringSupportException("Table key " + key.getShortname() + " has no table");
        }
        DopBase keyDop = table.getKeyDop();
        DataType keyType = keyDop instanceof Dop ? ((Dop) keyDop).getPhysicalType() : null;
        Object wanted = normalise(value, keyType);
        for (TableRow row : table.getTableRows()) {
            if (String.valueOf(value).equals(row.getShortname())) {
                return row;
            }
            try {
                if (keyType != null && row.getKey() != null && Objects.deepEquals(wanted, ParameterUtilities.getValueFromString(row.getKey(), keyType))) {
                    return row;
                }
            } catch (CommsServerException e) {
                throw new AuthoringSupportException("Invalid key of row " + row.getShortname() + " in table " + table.getShortname(), e);
            }
        }
        throw new AuthoringSupportException("No row of table " + table.getShortname() + " has the key " + value);
    }

    private static Object normalise(Object value, DataType keyType) {
        if (value instanceof byte[]) {
            int[] ints = new int[((byte[]) value).length];
            for (int i = 0; i < ints.length; i++) {
                ints[i] = ((byte[]) value)[i] & 0xFF;
            }
            return ints;
        }
        if (value instanceof Number && keyType != null && keyType.getJavaType() == Long.class) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number && keyType != null && keyType.isNumeric()) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String && keyType != null) {
            try {
                return ParameterUtilities.getValueFromString((String) value, keyType);
            } catch (CommsServerException e) {
                return value;
            }
        }
        return value;
    }

    private static TableKeyParameter fixedKey(TableKeyParameter key, TableRow row) {
        TableKeyParameter fixed = new TableKeyParameter();
        copyPosition(key, fixed);
        fixed.setTable(row.getTable() != null ? row.getTable() : key.getTable());
        fixed.setTableSnref(key.getTableSnref());
        fixed.setTableRow(row);
        return fixed;
    }

    private ListParameter list(ParameterWithDop field, int items) throws AuthoringSupportException {
        EndOfPduField dop = (EndOfPduField) field.getDop(shortNameContext);
        if (items > dop.getMaxNumberOfItems()) {
            throw new AuthoringSupportException(field.getShortname() + " takes at most " + dop.getMaxNumberOfItems() + " items, not " + items);
        }
        ListParameter list = new ListParameter();
        copyPosition(field, list);
        list.setPrototypeParameter(field);
        list.setMinNumberOfItems(dop.getMinNumberOfItems());
        list.setMaxNumberOfItems(dop.getMaxNumberOfItems());
        for (int i = 0; i < items; i++) {
            ValueParameter item = new ValueParameter();
            item.setShortname(field.getShortname() + "_" + (i + 1));
            item.setLongname(field.getLongname() == null ? null : field.getLongname() + " " + (i + 1));
            item.setDop(dop.getStructure(shortNameContext));
            list.getParameters().add(item);
        }
        return list;
    }

    private static void copyPosition(Parameter from, Parameter to) {
        copyNames(from, to);
        to.setSemantic(from.getSemantic());
        to.setBytePosition(from.getBytePosition());
        to.setBitPosition(from.getBitPosition());
    }

    private static void copyNames(AbstractDataModelItem from, AbstractDataModelItem to) {
        to.setOdxId(from.getOdxId());
        to.setShortname(from.getShortname());
        to.setLongname(from.getLongname());
        to.setLongnameTextId(from.getLongnameTextId());
    }
}
