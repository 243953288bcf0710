package com.bosch.gradex.ucl.commsserver.data;

import com.spx.commsserver.datamodel.odx.DiagLayer;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;

/**
 * A commsserver ShortNameContext implementation holding a settable active diaglayer.
 */
public class ShortNameContextImpl implements ShortNameContext {

    /**
     * Stays null until a layer is given, and each set replaces the previous one.
     */
    private DiagLayer diagLayer;

    /**
     * Default constructor.
     */
    public ShortNameContextImpl() {
        // Starts with no active diag layer until setActiveDiagLayer is called.
        this(null);
    }

    /**
     * constructs a ShortNameContextImpl based on the given argument.
     * @param diagLayer  the initially active diaglayer.
     */
    public ShortNameContextImpl(final DiagLayer diagLayer) {
        this.diagLayer = diagLayer;
    }

    /**
     * @param diagLayer the diagLayer to set
     */
    public void setActiveDiagLayer(DiagLayer diagLayer) {
        this.diagLayer = diagLayer;
    }

    /**
     * @return the diagLayer
     */
    public DiagLayer getActiveDiagLayer() {
        return diagLayer;
    }
}
