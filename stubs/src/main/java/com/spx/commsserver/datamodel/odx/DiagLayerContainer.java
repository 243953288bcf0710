// Stand-in for an ODX diag layer container: base variants (with their ECU variants) and functional groups.
package com.spx.commsserver.datamodel.odx;

import java.util.ArrayList;
import java.util.List;

public class DiagLayerContainer extends ODXContainer {

    private final List<BaseVariant> baseVariants = new ArrayList<>();
    private final List<FunctionalGroup> functionalGroups = new ArrayList<>();

    public List<BaseVariant> getBaseVariants() {
        return baseVariants;
    }

    public List<FunctionalGroup> getFunctionalGroups() {
        return functionalGroups;
    }

    public BaseVariant getBaseVariant(String shortname) {
        return byShortname(baseVariants, shortname);
    }

    public FunctionalGroup getFunctionalGroup(String shortname) {
        return byShortname(functionalGroups, shortname);
    }

    /** The layer (base variant, ECU variant or functional group) with this ODX id, or null. */
    public DiagLayerWithComParamRefs getLayerByOdxId(String odxId) {
        List<DiagLayerWithComParamRefs> layers = new ArrayList<>(functionalGroups);
        for (BaseVariant baseVariant : baseVariants) {
            layers.add(baseVariant);
            layers.addAll(baseVariant.getVariants());
        }
        for (DiagLayerWithComParamRefs layer : layers) {
            if (odxId != null && odxId.equals(layer.getOdxId())) {
                return layer;
            }
        }
        return null;
    }
}
