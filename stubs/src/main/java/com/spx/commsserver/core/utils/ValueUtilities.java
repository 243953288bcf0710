// Stand-in for the comms server's value utilities: values brought to the forms the comms server works with.
package com.spx.commsserver.core.utils;

import java.math.BigDecimal;
import java.math.BigInteger;

public final class ValueUtilities {

    private ValueUtilities() {
    }

    /** byte[] becomes int[], whole numbers Long, other numbers Double; anything else is returned as is. */
    public static Object normalise(Object value) {
        if (value instanceof byte[]) {
            return ByteUtilities.toIntArray((byte[]) value);
        }
        if (value instanceof Byte || value instanceof Short || value instanceof Integer || value instanceof BigInteger) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float || value instanceof BigDecimal) {
            return ((Number) value).doubleValue();
        }
        return value;
    }
}
