// Stand-in for an ODX base variant: the ECU's base layer and the ECU variants derived from it.
package com.spx.commsserver.datamodel.odx;

import java.util.ArrayList;
import java.util.List;

public class BaseVariant extends Variant {

    private final List<Variant> variants = new ArrayList<>();

    public List<Variant> getVariants() {
        return variants;
    }
}
