/*
 * Abstract base for parameter creators that need quantity support; it keeps that support in a
 * protected field for subclasses.
 */
package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.gradex.ucl.commsserver.CommsServerQuantitySupport;

public abstract class QuantityDiagComParameterCreator extends AbstractDiagComParameterCreator {

    protected final CommsServerQuantitySupport quantitySupport;

    protected QuantityDiagComParameterCreator(CommsServerQuantitySupport quantitySupport) {
        this.quantitySupport = quantitySupport;
    }
}
