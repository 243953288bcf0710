// Stand-in for the ODX data types (A_INT32 ... A_BYTEFIELD): their Java value type and the parsing of numbers.
package com.spx.commsserver.datamodel.odx;

public enum DataType {
    A_INT32(Long.class),
    A_UINT32(Long.class),
    A_FLOAT32(Float.class),
    A_FLOAT64(Double.class),
    A_ASCIISTRING(String.class),
    A_UTF8STRING(String.class),
    A_UNICODE2STRING(String.class),
    A_BYTEFIELD(int[].class);

    private final Class<?> javaType;

    DataType(Class<?> javaType) {
        this.javaType = javaType;
    }

    /** The Java type values of this ODX type have: Long, Float, Double, String or int[]. */
    public Class<?> getJavaType() {
        return javaType;
    }

    public boolean isNumeric() {
        return Number.class.isAssignableFrom(javaType);
    }

    /**
     * Parses a number written in the ODX data: a decimal or "0x" hex integer gives a Long for the
     * integer types, a decimal gives a Double for the float types.
     *
     * @throws IllegalArgumentException for a non-numeric type or a string that is no number
     */
    public static Number getNumericValueFromString(String value, DataType type) {
        if (value == null || type == null) {
            throw new IllegalArgumentException("No numeric value of type " + type + ": " + value);
        }
        String text = value.trim();
        switch (type) {
        case A_INT32:
        case A_UINT32:
            if (text.startsWith("0x") || text.startsWith("0X")) {
                return Long.parseLong(text.substring(2), 16);
            }
            try {
                return Long.parseLong(text);
            } catch (NumberFormatException e) {
                double d = Double.parseDouble(text);
                if (d != Math.rint(d)) {
                    throw new IllegalArgumentException("Not an integer: " + value, e);
                }
                return (long) d;
            }
        case A_FLOAT32:
        case A_FLOAT64:
            return Double.parseDouble(text);
        default:
            throw new IllegalArgumentException("Type " + type + " is not numeric: " + value);
        }
    }
}
