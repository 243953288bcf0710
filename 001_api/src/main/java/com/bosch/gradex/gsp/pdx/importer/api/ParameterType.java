/*
 * Wraps a value kind so that parameters compare and hash by kind alone. Both equals and hashCode
 * read only the one field, so two instances built with the same kind can stand in for each other
 * as map keys.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

import java.util.Objects;

/**
 * The type of a parameter's value. Its kind decides the parameter's OTX type and how its value is
 * handed to the comms server. Two types are equal when their kinds are.
 */
public class ParameterType {

    /**
     * The kinds of value a parameter can carry.
     */
    public enum Kind {
        INTEGER,
        FLOAT,
        STRING,
        BYTE_FIELD,
        QUANTITY
    }

    private final Kind type;

    public ParameterType(final Kind type) {
        this.type = type;
    }

    public Kind getType() {
        return type;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // getClass is used rather than instanceof, so an instance of a subclass never equals a
        // plain ParameterType, even when both have the same kind.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return type == ((ParameterType) o).type;
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives zero for a null kind, which stays consistent with equals matching
        // two null kinds.
        return Objects.hashCode(type);
    }
}
