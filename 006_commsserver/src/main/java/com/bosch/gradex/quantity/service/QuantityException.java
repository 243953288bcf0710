/*
 * Unchecked exception thrown by the Quantities lookups and the catalogue parser. The two-argument
 * form keeps the IOException or number parse error as its cause.
 */
package com.bosch.gradex.quantity.service;

/**
 * Signals a unit or quantity type that is not in the units catalogue, or a catalogue that cannot be read.
 * It is unchecked, so lookups can be used where no exception is declared.
 */
public class QuantityException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public QuantityException(String message) {
        super(message);
    }

    public QuantityException(String message, Throwable cause) {
        super(message, cause);
    }
}
