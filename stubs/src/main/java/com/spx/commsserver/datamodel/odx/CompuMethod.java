// Stand-in for an ODX compu method: its category and scales.
package com.spx.commsserver.datamodel.odx;

import java.util.ArrayList;
import java.util.List;

public class CompuMethod {

    private CompuCategory category = CompuCategory.IDENTICAL;
    private final List<CompuScale> scales = new ArrayList<>();

    public CompuCategory getCategory() {
        return category;
    }

    public void setCategory(CompuCategory category) {
        this.category = category;
    }

    public List<CompuScale> getScales() {
        return scales;
    }
}
