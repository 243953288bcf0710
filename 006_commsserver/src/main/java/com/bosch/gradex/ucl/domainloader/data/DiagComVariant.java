/*
 * Marks an ECU variant as the base variant or a specific one. The flag defaults to false, so only
 * a variant set with setIsBaseVariant(true) counts as the base.
 */
package com.bosch.gradex.ucl.domainloader.data;

import com.spx.gradex.ucl.api.data.IDiagComVariant;

/**
 * An ECU variant of a link: the base variant or one of its specific variants.
 */
public class DiagComVariant extends AbstractDiagComBean implements IDiagComVariant {

    private boolean baseVariant;

    @Override
    public boolean isBaseVariant() {
        return baseVariant;
    }

    /**
     * @param baseVariant true for the base variant of the link
     */
    public void setIsBaseVariant(boolean baseVariant) {
        this.baseVariant = baseVariant;
    }
}
