package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.gradex.ucl.commsserver.CommsServerQuantitySupport;
import com.bosch.gradex.ucl.domainloader.data.AbstractDiagComBean;
import com.spx.commsserver.api.exception.CommsServerException;
import com.spx.commsserver.core.compumethod.CompuMethodException;
import com.spx.commsserver.core.compumethod.CompuMethodImplementation;
import com.spx.commsserver.core.compumethod.CompuMethodUtilities;
import com.spx.commsserver.datamodel.odx.AbstractDataModelItem;
import com.spx.commsserver.datamodel.odx.CodedConstParameter;
import com.spx.commsserver.datamodel.odx.CompuMethod;
import com.spx.commsserver.datamodel.odx.CompuScale;
import com.spx.commsserver.datamodel.odx.Constraint;
import com.spx.commsserver.datamodel.odx.DataType;
import com.spx.commsserver.datamodel.odx.DiagCodedType;
import com.spx.commsserver.datamodel.odx.Dop;
import com.spx.commsserver.datamodel.odx.DopBase;
import com.spx.commsserver.datamodel.odx.Field;
import com.spx.commsserver.datamodel.odx.IntervalType;
import com.spx.commsserver.datamodel.odx.Limit;
import com.spx.commsserver.datamodel.odx.Parameter;
import com.spx.commsserver.datamodel.odx.ParameterWithDop;
import com.spx.commsserver.datamodel.odx.Request;
import com.spx.commsserver.datamodel.odx.Service;
import com.spx.commsserver.datamodel.odx.Unit;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;
import com.spx.gradex.ucl.api.UclDataTypes;
import com.teradyne.ds.quantity.QuantityType;
import com.teradyne.ds.quantity.UnitType;
import com.teradyne.ds.quantity.UnknownQuantityRuntimeException;
import com.teradyne.ds.util.ApplicationLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Utility methods for CommsServerDomain
 */
public final class CommsServerUtils {

    /**
     * Shared by every static method; convertLimitValue gets its own logger for the same class.
     */
    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(CommsServerUtils.class);

    private static final String HEX_PREFIX = "0x";

    private static final String EMPTY_STRING = "";

    private CommsServerUtils() {
    }

    /**
     * @param dop base type of data object prop or field
     * @return UclDataTypes
     */
    public static UclDataTypes getUclTypeForDop(final DopBase dop) {
        UclDataTypes result;
        // Checked before the Dop branch, so any Field maps to LIST whatever else it carries.
        if (Field.class.isAssignableFrom(dop.getClass())) {
            result = UclDataTypes.LIST;
        } else if (dop instanceof Dop) {
            final Dop dataObjectProp = (Dop) dop;
            final Unit unit = dataObjectProp.getUnit();
            // A unit takes priority over the physical type: a Dop with a unit is always QUANTITY,
            // even if its physical type is a string.
            if (unit != null) {
                result = UclDataTypes.QUANTITY;
            } else {
                result = getUclTypeForPhysicalType(dataObjectProp.getPhysicalType());
            }
        } else {
            result = UclDataTypes.NONE;
        }
        return result;
    }

    private static UclDataTypes getUclTypeForPhysicalType(final DataType physicalType) {
        final UclDataTypes result;
        // Only the 32-bit integer types map to INTEGER. Any physical type not listed here gives
        // NONE.
        switch (physicalType) {
        case A_INT32:
        case A_UINT32:
            result = UclDataTypes.INTEGER;
            break;
        case A_FLOAT32:
        case A_FLOAT64:
            result = UclDataTypes.FLOAT;
            break;
        case A_ASCIISTRING:
        case A_UTF8STRING:
        case A_UNICODE2STRING:
            result = UclDataTypes.STRING;
            break;
        case A_BYTEFIELD:
            result = UclDataTypes.BYTE_FIELD;
            break;
        default:
            result = UclDataTypes.NONE;
            break;
        }
        return result;
    }

    /**
     * Uses the long name as display name, or the short name if there is no long name.
     *
     * @param bean
     * @param longname
     * @param shortname
     */
    public static void setDisplayName(final AbstractDiagComBean bean, final String longname,
            final String shortname) {
        // Only null falls back to the short name; an empty long name is still used as is.
        if (longname != null) {
            bean.setDisplayName(longname);
        } else {
            bean.setDisplayName(shortname);
        }
    }

    /**
     * Prepends service Ids to Service Name if the Ids are Integer type
     * 
     * @param displayName <String>
     * @param service <Service>
     * @return String
     */
    public static String formatServiceNameWithRoutineAndDidIds(final String displayName, final Service service) {
        // Result is the hex ids of the first one or two request parameters, then the name.
        // Example: coded values "34" and "61689" with name "Read" give "0x22 0xf0f9 Read".
        String displayNameWithIds = EMPTY_STRING;
        final Request request = service.getRequest();
        if (null != displayName && null != request) {
            final List<Parameter> parameters = request.getParameters();
            try {
                // Parameters past the second are ignored. A parameter that is not a
                // CodedConstParameter adds nothing.
                if (!parameters.isEmpty()) {
                    displayNameWithIds = displayNameWithIds.concat(getIdAsHex(parameters.get(0)));
                    if (parameters.size() > 1) {
                        displayNameWithIds = displayNameWithIds.concat(getIdAsHex(parameters.get(1)));
                    }
                }
                displayNameWithIds = displayNameWithIds.concat(displayName);
            } catch (final CommsServerException e) {
                // Any id that does not parse as an int drops all ids, not just that one, and
                // leaves the plain name.
                displayNameWithIds = displayName;
            }
        } else {
            // A null name or a service without a request yields null, not an empty string.
            displayNameWithIds = null;
        }
        return displayNameWithIds;
    }

    private static String getIdAsHex(final Parameter parameter) throws CommsServerException {
        String idAsHex = EMPTY_STRING;
        // Other parameter kinds contribute an empty string, so they leave the name unchanged.
        if (parameter instanceof CodedConstParameter) {
            final String valueAsDecimal = ((CodedConstParameter) parameter).getCodedValue();
            idAsHex = formatIntAsHex(valueAsDecimal);
        }
        return idAsHex;
    }

    /**
     * Converts a decimal value string into hexadecimal and puts that before the actual string
     * 
     * @param numberValue <String>
     * @return String
     * @throws CommsServerException
     */
    public static String formatIntAsHex(final String numberValue) throws CommsServerException {
        try {
            // Negative values come out in two's complement: "-1" gives "0xffffffff ". Values
            // outside the int range, such as "4294967295", throw.
            final String hexValue = Integer.toHexString(Integer.parseInt(numberValue));
            // The trailing space separates consecutive ids and the following name.
            return CommsServerUtils.HEX_PREFIX.concat(hexValue).concat(" ");
        } catch (final NumberFormatException e) {
            throw new CommsServerException("String value {0} is not compatible with type Integer", e,
                    new Object[] { numberValue });
        }
    }

    /**
     * Switch from String to Number.
     * Currently, only Long and Double is implemented with an exception.
     * The check of possible switches can be extended whenever needed per type basis.
     * 
     * @param value <String>
     * @param valueType <DataType>
     * 
     * @return Object
     */
    public static Object castNumberStringToType(final String value, final DataType valueType) {
        Object castedNumber;
        try {
            // Long and both floating types are parsed. Any other Java type, or an unparsable
            // string, returns the original String, so callers must handle both String and Number.
            Class<?> numberType = valueType.getJavaType();
            if (numberType == Long.class) {
                castedNumber = numberType.cast(Long.parseLong(value));
            } else if (numberType == Double.class || numberType == Float.class) {
                // Float is widened to Double, so a float physical type yields a Double, never a
                // Float.
                numberType = Double.class;
                castedNumber = numberType.cast(Double.parseDouble(value));
            } else {
                castedNumber = value;
            }
        } catch (final NumberFormatException e) {
            castedNumber = value;
        }
        return castedNumber;
    }

    /**
     * Retrieves the physical lower limit
     *
     * @param commsServerItem <AbstractDataModelItem>
     * @param snContext <ShortNameContext>
     * @return the physical lower limit of the given {@code commsServerItem}
     */
    public static Object getLowerLimit(final AbstractDataModelItem commsServerItem,
            final ShortNameContext snContext) {
        // The name must be a public no-arg getter returning Limit on both Constraint and
        // CompuScale; it is called by reflection.
        return getLimit(commsServerItem, snContext, "getLowerLimit");
    }

    /**
     * Retrieves the physical upper limit
     * 
     * @param commsServerItem <AbstractDataModelItem>
     * @param snContext <ShortNameContext>
     * @return the physical upper limit of the given {@code commsServerItem}
     */
    public static Object getUpperLimit(final AbstractDataModelItem commsServerItem,
            final ShortNameContext snContext) {
        return getLimit(commsServerItem, snContext, "getUpperLimit");
    }

    private static Object getLimit(final AbstractDataModelItem commsServerItem,
            final ShortNameContext snContext, final String getterMethod) {
        // Returns null when the item has no plain Dop or the Dop has no coded type.
        final Dop dop = getDop(commsServerItem, snContext);

        if (Objects.nonNull(dop)) {
            final DiagCodedType diagCodedType = dop.getDiagCodedType();
            if (Objects.nonNull(diagCodedType)) {
                final Limit internalLimit = getLimitFromConstraint(dop.getInternalConstraint(), getterMethod);
                final Limit physicalLimit = getLimitFromConstraint(dop.getPhysicalConstraint(), getterMethod);
                final Limit compuLimit = getLimitFromCompuMethod(dop.getCompuMethodInternalToPhys(), getterMethod);

                // fail save handling of a limit value. Limit from the first available source is used 
                if (Objects.nonNull(internalLimit)) {
                    return convertLimitValue(dop, internalLimit);
                } else if (Objects.nonNull(compuLimit)) {
                    return convertLimitValue(dop, compuLimit);
                } else if (Objects.nonNull(physicalLimit)) {
                    // the limit is usually a string, here the limit is cast to the type
                    return castNumberStringToType(physicalLimit.getValue(), dop.getPhysicalType());
                }
            }
        }
        return null;
    }

    /**
     * To get the UCL {@code QuantityType} of an CommsServer's commsServerItem
     * 
     * @param paramId <String>
     * @param paramName <String>
     * @param commsServerItem <AbstractDataModelItem>
     * @param quantitySupport {@link CommsServerQuantitySupport}
     * @param snContext <ShortNameContext>
     * @return {@code QuantityType}
     * @throws UnknownQuantityRuntimeException Unknown quantity exception
     */
    public static QuantityType getQuantityType(final String paramId, final String paramName,
            final AbstractDataModelItem commsServerItem, final CommsServerQuantitySupport quantitySupport,
            final ShortNameContext snContext) throws UnknownQuantityRuntimeException {
        final Dop dop = getDop(commsServerItem, snContext);

        // No Dop or no unit means not a quantity and gives null, not an exception.
        if (dop != null && dop.getUnit() != null) {
            final Unit unit = dop.getUnit();

            final UnitType unitType = quantitySupport.getUnitTypeFromCommsUnit(unit);
            if (unitType != null) {
                return unitType.getQuantityType();
            }
            LOGGER.debug(
                    String.format("Unknown quantity unit %s, parameter %s will be used as a float",
                            unit.getShortname(), paramId));
            // A unit with no known UnitType always throws. The message has the form "name
            // (?unitShortname)".
            throw new UnknownQuantityRuntimeException(paramName + " (?" + unit.getShortname() + ")");
        }
        return null;
    }

    /**
     * To get the Unit name
     * 
     * @param commsServerItem <AbstractDataModelItem>
     * @param snContext <ShortNameContext>
     * @return unit name
     */
    public static String getUnitName(final AbstractDataModelItem commsServerItem,
            final ShortNameContext snContext) {
        final Dop dop = getDop(commsServerItem, snContext);

        String unitName = null;
        // Returns the unit's display name, not its short name. Null when there is no Dop or no
        // unit.
        if (dop != null && dop.getUnit() != null) {
            unitName = dop.getUnit().getDisplayname();
        }
        return unitName;
    }

    /**
     * To get the possible text table values
     * 
     * @param commsServerItem <AbstractDataModelItem>
     * @param snContext <ShortNameContext>
     * @return List<String> possible values
     */
    public static List<String> getPossibleTextTableValues(final AbstractDataModelItem commsServerItem,
            final ShortNameContext snContext) {
        // Never null: without a Dop the list is empty.
        final List<String> possibleValues = new ArrayList<String>();
        final Dop dop = getDop(commsServerItem, snContext);
        if (dop != null) {
            for (CompuScale scale : dop.getCompuMethodInternalToPhys().getScales()) {
                // Only scales with a constant contribute, so the list can be shorter than the
                // scale list.
                if (scale.getCompuConst() != null) {
                    possibleValues.add(scale.getCompuConst().getStringValue());
                }
            }
            return possibleValues;
        }
        return possibleValues;
    }

    /**
     * To get the possible text table TextID values
     * 
     * @param commsServerItem <AbstractDataModelItem>
     * @param snContext <ShortNameContext>
     * @return List<String> possible values
     */
    public static List<String> getPossibleTextTableTextIDValues(final AbstractDataModelItem commsServerItem,
            final ShortNameContext snContext) {
        // Same scales as getPossibleTextTableValues, but collects text ids, so both lists have the
        // same order and length.
        final List<String> possibleValues = new ArrayList<String>();
        final Dop dop = getDop(commsServerItem, snContext);
        if (dop != null) {
            for (CompuScale scale : dop.getCompuMethodInternalToPhys().getScales()) {
                if (scale.getCompuConst() != null) {
                    possibleValues.add(scale.getCompuConst().getStringValueTextId());
                }
            }
            return possibleValues;
        }
        return possibleValues;
    }

    /**
     * A ParameterWithDop whose DOP is not a plain Dop, for example a Field, gives null.
     */
    private static Dop getDop(final AbstractDataModelItem commsServerItem, final ShortNameContext snContext) {
        // The parameters within a service are the AbstractDataModelItem objects
        if (commsServerItem instanceof Dop) {
            return (Dop) commsServerItem;
        } else if (commsServerItem instanceof ParameterWithDop) {
            final ParameterWithDop commsParam = (ParameterWithDop) commsServerItem;
            if (commsParam.getDop(snContext) instanceof Dop) {
                return (Dop) commsParam.getDop(snContext);
            }
        }
        return null;
    }

    private static Limit getLimitFromConstraint(final Constraint constraint, final String getterMethod) {
        if (Objects.nonNull(constraint)) {
            return isValidLimit(invokeLimitGetter(constraint, getterMethod));
        }
        return null;
    }

    private static Limit getLimitFromCompuMethod(final CompuMethod compuMethod, final String getterMethod) {
        if (Objects.nonNull(compuMethod)) {
            final List<CompuScale> compuScales = compuMethod.getScales();
            // Only a single-scale method yields a limit; with several scales no one range covers
            // the whole method.
            if (Objects.nonNull(compuScales) && compuScales.size() == 1) {
                return isValidLimit(invokeLimitGetter(compuScales.get(0), getterMethod));
            }
        }
        return null;
    }

    private static Limit isValidLimit(final Limit limit) {
        // Limits with any interval type other than CLOSED are treated as absent, so getLimit moves
        // to the next source.
        if (Objects.nonNull(limit) && IntervalType.CLOSED.equals(limit.getIntervalType())) {
            return limit;
        }
        return null;
    }

    /**
     * A null parameter-type array means the no-arg overload. A missing method or a throwing getter
     * both give null, which is read as no limit.
     */
    private static Limit invokeLimitGetter(final Object limitSource, final String getterMethod) {
        try {
            final Method method = limitSource.getClass().getMethod(getterMethod, (Class<?>[]) null);
            return (Limit) method.invoke(limitSource, (Object[]) null);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }

    /**
     * The limit string is an internal value: it is parsed as the coded base type, then run through
     * the internal-to-physical method from the coded base type to the physical type.
     */
    private static Object convertLimitValue(final Dop dop, final Limit limit) {
        final DataType valueType = dop.getDiagCodedType().getBaseDataType();
        final DataType resultType = dop.getPhysicalType();
        final CompuMethod compuMethod = dop.getCompuMethodInternalToPhys();
        if (Objects.nonNull(limit) && Objects.nonNull(compuMethod) && Objects.nonNull(valueType)
                && Objects.nonNull(resultType)) {
            try {
                final Number limitValue = DataType.getNumericValueFromString(limit.getValue(), valueType);
                final CompuMethodImplementation compuMethodImp = CompuMethodUtilities
                        .getCompuMethod(compuMethod);
                return compuMethodImp.apply(limitValue, valueType, resultType);
            } catch (final CompuMethodException | IllegalArgumentException e) {
                ApplicationLogger.getLogger(CommsServerUtils.class).debug(e);
            }
        }
        return null;
    }
}
