/*
 * Offers a fixed, read-only registry of the OTX data types a parameter value can take. The
 * constructor is private, so the five descriptors built when the class loads are the only
 * instances. Callers reach them through getOtxTypes and read each one's type through getDataType.
 * The list runs integer, float, string, byte field, quantity, the same order as the constants of
 * ParameterType.Kind.
 */
package com.bosch.gradex.otx.datatypes.datadesigner;

import com.teradyne.gradex.otx.dataType.IOtxDataType;
import com.teradyne.gradex.otx.quantities.type.QuantityDeclaration;
import com.teradyne.gradex.otx.term._float.FloatDeclaration;
import com.teradyne.gradex.otx.term.integer.IntegerDeclaration;
import com.teradyne.gradex.otx.term.string.StringDeclaration;
import com.teradyne.gradex.otx.type.ByteFieldDeclaration;

import java.util.List;

/**
 * Describes one OTX data type that values can be designed with. The registered descriptors are
 * fixed: one for each OTX type a parameter value can take.
 */
public final class OtxTypeDescriptor {

    /**
     * List.of gives an unmodifiable list, so no caller can add, remove or reorder descriptors.
     */
    private static final List<OtxTypeDescriptor> OTX_TYPES = List.of(
            new OtxTypeDescriptor(IntegerDeclaration.TYPE),
            new OtxTypeDescriptor(FloatDeclaration.TYPE),
            new OtxTypeDescriptor(StringDeclaration.TYPE),
            new OtxTypeDescriptor(ByteFieldDeclaration.TYPE),
            new OtxTypeDescriptor(QuantityDeclaration.TYPE));

    private final IOtxDataType dataType;

    /**
     * Being private, this constructor keeps every descriptor inside the list, so a descriptor
     * compared by identity is always one of these five.
     */
    private OtxTypeDescriptor(final IOtxDataType dataType) {
        this.dataType = dataType;
    }

    /**
     * @return The registered descriptors, read-only, in a fixed order.
     */
    public static List<OtxTypeDescriptor> getOtxTypes() {
        return OTX_TYPES;
    }

    /**
     * @return The OTX data type this descriptor stands for.
     */
    public IOtxDataType getDataType() {
        return dataType;
    }
}
