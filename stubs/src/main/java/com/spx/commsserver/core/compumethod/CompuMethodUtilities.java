// Stand-in for the comms server's compu methods: IDENTICAL, LINEAR, SCALE_LINEAR and TEXTTABLE from the ODX compu method's scales, internal to physical.
package com.spx.commsserver.core.compumethod;

import com.spx.commsserver.datamodel.odx.CompuCategory;
import com.spx.commsserver.datamodel.odx.CompuMethod;
import com.spx.commsserver.datamodel.odx.CompuScale;
import com.spx.commsserver.datamodel.odx.DataType;
import com.spx.commsserver.datamodel.odx.IntervalType;
import com.spx.commsserver.datamodel.odx.Limit;

import java.util.List;

public final class CompuMethodUtilities {

    private CompuMethodUtilities() {
    }

    /** The implementation of a compu method; a null method is IDENTICAL. */
    public static CompuMethodImplementation getCompuMethod(CompuMethod compuMethod) {
        CompuCategory category = compuMethod == null ? CompuCategory.IDENTICAL : compuMethod.getCategory();
        switch (category) {
        case LINEAR:
        case SCALE_LINEAR:
            return new ScaleLinear(compuMethod.getScales());
        case TEXTTABLE:
            return new TextTable(compuMethod.getScales());
        default:
            return new Identical();
        }
    }

    /** A number as a value of the type: Long (rounded) for integer types, Double for float types. */
    static Object toType(double value, DataType type) throws CompuMethodException {
        if (type == null || type == DataType.A_FLOAT32 || type == DataType.A_FLOAT64) {
            return value;
        }
        if (type == DataType.A_INT32 || type == DataType.A_UINT32) {
            return Math.round(value);
        }
        throw new CompuMethodException("A number cannot be converted to " + type);
    }

    static double toDouble(Object value) throws CompuMethodException {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                throw new CompuMethodException("Not a number: " + value);
            }
        }
        throw new CompuMethodException("Not a number: " + value);
    }

    /** Whether the value lies within the limits (an absent or INFINITE limit does not bound). */
    public static boolean inLimits(double value, Limit lower, Limit upper) {
        return withinLower(value, lower) && withinUpper(value, upper);
    }

    private static boolean inRange(double value, CompuScale scale) {
        return inLimits(value, scale.getLowerLimit(), scale.getUpperLimit());
    }

    private static boolean withinLower(double value, Limit limit) {
        if (limit == null || limit.getValue() == null || limit.getIntervalType() == IntervalType.INFINITE) {
            return true;
        }
        double bound = Double.parseDouble(limit.getValue());
        return limit.getIntervalType() == IntervalType.OPEN ? value > bound : value >= bound;
    }

    private static boolean withinUpper(double value, Limit limit) {
        if (limit == null || limit.getValue() == null || limit.getIntervalType() == IntervalType.INFINITE) {
            return true;
        }
        double bound = Double.parseDouble(limit.getValue());
        return limit.getIntervalType() == IntervalType.OPEN ? value < bound : value <= bound;
    }

    private static final class Identical implements CompuMethodImplementation {

        @Override
        public Object apply(Object value, DataType valueType, DataType resultType) throws CompuMethodException {
            if (resultType != null && resultType.isNumeric()) {
                return toType(toDouble(value), resultType);
            }
            return value;
        }
    }

    /** phys = (n0 + n1 * x) / d0 in the scale whose internal limits hold x. */
    private static final class ScaleLinear implements CompuMethodImplementation {

        private final List<CompuScale> scales;

        ScaleLinear(List<CompuScale> scales) {
            this.scales = scales;
        }

        @Override
        public Object apply(Object value, DataType valueType, DataType resultType) throws CompuMethodException {
            double x = toDouble(value);
            for (CompuScale scale : scales) {
                if (scales.size() == 1 || inRange(x, scale)) {
                    return toType((coefficient(scale.getNumerators(), 0, 0) + coefficient(scale.getNumerators(), 1, 1) * x)
                            / coefficient(scale.getDenominators(), 0, 1), resultType);
                }
            }
            throw new CompuMethodException("No compu scale covers the internal value " + value);
        }

        private static double coefficient(List<Double> coefficients, int index, double absent) {
            return coefficients.size() > index && coefficients.get(index) != null ? coefficients.get(index) : absent;
        }
    }

    /** The text of the scale whose internal limits hold the value. */
    private static final class TextTable implements CompuMethodImplementation {

        private final List<CompuScale> scales;

        TextTable(List<CompuScale> scales) {
            this.scales = scales;
        }

        @Override
        public Object apply(Object value, DataType valueType, DataType resultType) throws CompuMethodException {
            double x = toDouble(value);
            for (CompuScale scale : scales) {
                if (scale.getCompuConst() != null && inRange(x, scale)) {
                    return scale.getCompuConst().getStringValue();
                }
            }
            throw new CompuMethodException("No text for the internal value " + value);
        }
    }
}
