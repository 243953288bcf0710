/*
 * Mutable description of one parameter that wraps a Parameter. It holds an id, a display name, a
 * dotted path and a path stack, a table key, a type, a current value stored as a string, text
 * table entries and optional limits. setValue turns any input into a string, and
 * getValueForCommsServer turns that string back into a Long, an int array or a string according to
 * the type. getOtxType maps the same type to a registered descriptor, so setType must be called
 * before either method is used.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

import com.bosch.gradex.otx.datatypes.datadesigner.OtxTypeDescriptor;
import com.spx.commsserver.core.utils.ByteUtilities;
import com.spx.commsserver.datamodel.odx.Parameter;
import com.teradyne.ds.Util;
import com.teradyne.gradex.otx.dataType.IOtxDataType;
import com.teradyne.gradex.otx.quantities.type.QuantityDeclaration;
import com.teradyne.gradex.otx.term._float.FloatDeclaration;
import com.teradyne.gradex.otx.term.integer.IntegerDeclaration;
import com.teradyne.gradex.otx.term.string.StringDeclaration;
import com.teradyne.gradex.otx.type.ByteFieldDeclaration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Stack;
import java.util.stream.Collectors;

public class ServiceInfoParam implements IServiceInfoParam {

    private final Parameter parameter;
    private String id;
    /**
     * Defaults to empty rather than null, like nameTextId, so getName, equals and hashCode can
     * call methods on it directly.
     */
    private String name = "";
    private String nameTextId = "";
    private String path;
    private String tableKey;
    private String responseId;
    private ParameterType type;
    private String value;
    private String valueName;
    private final List<TextTableData> textTable = new ArrayList<>();
    private Optional<Object> lowerLimit = Optional.empty();
    private Optional<Object> upperLimit = Optional.empty();
    /**
     * Starts as an empty stack rather than null so equals and hashCode work before setPathStack is
     * called.
     */
    private PathStack pathStack = new PathStack(Collections.emptyList());
    private String textTableName;

    public ServiceInfoParam(final Parameter parameter) {
        this.parameter = parameter;
    }

    @Override
    public Parameter getParameter() {
        return parameter;
    }

    public void setId(final String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Null keeps the previous name. Other input is trimmed, and an empty result makes getName
     * return the id.
     */
    public void setName(final String name) {
        if (name != null) {
            this.name = name.trim();
        }
    }

    @Override
    public String getName() {
        if (name.isEmpty()) {
            return getId();
        } else {
            return name;
        }
    }

    /**
     * Null keeps the previous text id; unlike setName, the value is stored without trimming.
     */
    public void setNameTextId(final String nameTextId) {
        if (nameTextId != null) {
            this.nameTextId = nameTextId;
        }
    }

    @Override
    public String getNameTextId() {
        return nameTextId;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public PathStack getPathStack() {
        return pathStack;
    }

    /**
     * Joins the short names in stack order, bottom first, so a stack built by pushing A, B, C
     * gives the path "A.B.C". If any element is a TableRowParameter, the lowest one sets tableKey
     * to its short name, which is the row key. Otherwise tableKey keeps its earlier value.
     */
    public void setPath(final Stack<Parameter> parameterStack) {

        Parameter tableRowParameter = parameterStack.stream().filter(TableRowParameter.class::isInstance).findFirst()
                .orElse(null);

        path = parameterStack.stream().map(Parameter::getShortname).collect(Collectors.joining("."));
        if (tableRowParameter != null) {
            tableKey = tableRowParameter.getShortname();
        }
    }

    public void setPathStack(final PathStack stack) {
        this.pathStack = stack;
    }

    @Override
    public String getTableKey() {
        return tableKey;
    }

    public void setTableKey(final String tableKey) {
        this.tableKey = tableKey;
    }

    public void setType(final ParameterType type) {
        this.type = type;
    }

    @Override
    public ParameterType getParameterType() {
        return type;
    }

    /**
     * Switches on the kind held by the parameter type, so type must be set first. Any kind other
     * than the five listed, or one with no registered descriptor, gives null.
     */
    @Override
    public OtxTypeDescriptor getOtxType() {
        switch (type.getType()) {
        case INTEGER:
            return findOtxTypeDescriptor(IntegerDeclaration.TYPE);
        case BYTE_FIELD:
            return findOtxTypeDescriptor(ByteFieldDeclaration.TYPE);
        case STRING:
            return findOtxTypeDescriptor(StringDeclaration.TYPE);
        case FLOAT:
            return findOtxTypeDescriptor(FloatDeclaration.TYPE);
        case QUANTITY:
            return findOtxTypeDescriptor(QuantityDeclaration.TYPE);
        default:
            return null;
        }
    }

    /**
     * Searches the registered descriptors in order and returns the first whose data type equals
     * the given one.
     */
    private OtxTypeDescriptor findOtxTypeDescriptor(final IOtxDataType dataType) {

        for (OtxTypeDescriptor typeDesc : OtxTypeDescriptor.getOtxTypes()) {
            if (dataType.equals(typeDesc.getDataType())) {
                return typeDesc;
            }
        }

        return null;
    }

    /**
     * Stores every value as a string. Null clears it, byte and int arrays go through
     * ByteUtilities.getHexString, and anything else goes through String.valueOf, so Integer 42
     * becomes "42".
     */
    public void setValue(final Object value) {

        if (value == null) {
            this.value = null;
        } else if (value instanceof byte[]) {
            this.value = ByteUtilities.getHexString((byte[]) value);
        } else if (value instanceof int[]) {
            this.value = ByteUtilities.getHexString((int[]) value);
        } else {
            this.value = String.valueOf(value);
        }
    }

    @Override
    public Optional<String> getValue() {
        return Optional.ofNullable(value);
    }

    public void setValueName(final String valueName) {
        this.valueName = valueName;
    }

    @Override
    public Optional<String> getValueName() {
        return Optional.ofNullable(valueName);
    }

    /**
     * Reverses setValue according to the type. INTEGER parses the string with Long.valueOf, so
     * "42" gives 42L and a non-numeric string throws NumberFormatException. BYTE_FIELD goes
     * through ByteUtilities.toIntArray, and other kinds return the string unchanged. An absent
     * value gives empty without reading the type.
     */
    @Override
    public Optional<Object> getValueForCommsServer() {
        Optional<String> oValue = getValue();

        if (oValue.isPresent()) {
            String valueToUse = oValue.get();
            switch (getParameterType().getType()) {
            case INTEGER:
                return Optional.of(Long.valueOf(valueToUse));
            case BYTE_FIELD:
                return Optional.of(ByteUtilities.toIntArray(valueToUse));
            default:
                return Optional.of(valueToUse);
            }
        }

        return Optional.empty();
    }

    /**
     * Null entries are skipped.
     */
    public void addTextTableValue(final TextTableData ttData) {
        if (ttData != null) {
            textTable.add(ttData);
        }
    }

    /**
     * Returns the stored list itself, so changes made through it affect this parameter and its
     * hash.
     */
    @Override
    public List<TextTableData> getTextTable() {
        return textTable;
    }

    public void setTextTableName(final String name) {
        textTableName = name;
    }

    @Override
    public String getTextTableName() {
        return textTableName;
    }

    public void setResponseId(final String responseId) {
        this.responseId = responseId;
    }

    @Override
    public Optional<String> getResponseId() {
        return Optional.ofNullable(responseId);
    }

    /**
     * Compares every field except the wrapped Parameter, and compares the raw name rather than
     * getName. id, path and type are dereferenced directly, so they must be set before equals or
     * hashCode is used.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ServiceInfoParam)) {
            return false;
        }

        ServiceInfoParam sip = (ServiceInfoParam) o;
        if (id.equals(sip.getId()) && name.equals(sip.name)
                && nameTextId.equals(sip.getNameTextId()) && path.equals(sip.getPath())
                && Util.equals(tableKey, sip.tableKey) && Util.equals(responseId, sip.responseId)
                && type.equals(sip.getParameterType())
                && Util.equals(value, sip.value) && Util.equals(valueName, sip.valueName)
                && textTable.equals(sip.getTextTable())
                && lowerLimit.equals(sip.getLowerLimit()) && upperLimit.equals(sip.getUpperLimit())
                && pathStack.equals(sip.getPathStack()) && Util.equals(textTableName, sip.textTableName)) {
            return true;
        }

        return false;
    }

    /**
     * XOR of the same field hashes that equals compares, with null counted as 0.
     */
    @Override
    public int hashCode() {
        return id.hashCode() ^ name.hashCode() ^ nameTextId.hashCode() ^ path.hashCode()
                ^ (tableKey == null ? 0 : tableKey.hashCode()) ^ (responseId == null ? 0 : responseId.hashCode())
                ^ type.hashCode()
                ^ (value == null ? 0 : value.hashCode()) ^ (valueName == null ? 0 : valueName.hashCode())
                ^ textTable.hashCode() ^ lowerLimit.hashCode() ^ upperLimit.hashCode() ^ pathStack.hashCode()
                ^ (textTableName == null ? 0 : textTableName.hashCode());
    }

    /**
     * Null resets the limit to empty; any other object is kept as given.
     */
    public void setLowerLimit(final Object lowerLimit) {
        this.lowerLimit = Optional.ofNullable(lowerLimit);
    }

    @Override
    public Optional<Object> getLowerLimit() {
        return lowerLimit;
    }

    public void setUpperLimit(final Object upperLimit) {
        this.upperLimit = Optional.ofNullable(upperLimit);
    }

    @Override
    public Optional<Object> getUpperLimit() {
        return upperLimit;
    }
}
