// Stand-in for the comms server's parameter utilities: a value written in the data read as its ODX data type.
package com.spx.commsserver.core.utils;

import com.spx.commsserver.api.exception.CommsServerException;
import com.spx.commsserver.datamodel.odx.DataType;

public final class ParameterUtilities {

    private ParameterUtilities() {
    }

    /**
     * Integer types give a Long (decimal or "0x" hex), float types a Double, string types the string, A_BYTEFIELD an
     * int[] from hex.
     *
     * @throws CommsServerException when the string is not a value of that type
     */
    public static Object getValueFromString(String value, DataType type) throws CommsServerException {
        if (value == null || type == null) {
            throw new CommsServerException("No value of type {0}: {1}", null, new Object[] { type, value });
        }
        try {
            switch (type) {
            case A_BYTEFIELD:
                return ByteUtilities.toIntArray(value);
            case A_ASCIISTRING:
            case A_UTF8STRING:
            case A_UNICODE2STRING:
                return value;
            default:
                return DataType.getNumericValueFromString(value, type);
            }
        } catch (IllegalArgumentException e) {
            throw new CommsServerException("String value {0} is not compatible with type {1}", e, new Object[] { value, type });
        }
    }
}
