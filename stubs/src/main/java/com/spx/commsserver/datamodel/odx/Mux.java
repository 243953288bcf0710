// Stand-in for an ODX multiplexer: a switch key at its start and the structure each case of its value selects.
package com.spx.commsserver.datamodel.odx;

import java.util.ArrayList;
import java.util.List;

public class Mux extends DopBase {

    private int bytePosition;
    private Dop switchKeyDop;
    private final List<Case> cases = new ArrayList<>();
    private Case defaultCase;

    /** Byte position of the cases' structure, relative to the mux. */
    public int getBytePosition() {
        return bytePosition;
    }

    public void setBytePosition(int bytePosition) {
        this.bytePosition = bytePosition;
    }

    public Dop getSwitchKeyDop() {
        return switchKeyDop;
    }

    public void setSwitchKeyDop(Dop switchKeyDop) {
        this.switchKeyDop = switchKeyDop;
    }

    public List<Case> getCases() {
        return cases;
    }

    public Case getDefaultCase() {
        return defaultCase;
    }

    public void setDefaultCase(Case defaultCase) {
        this.defaultCase = defaultCase;
    }

    /** A case of the mux: the switch key value it stands for (its lower limit) and its structure. */
    public static class Case extends AbstractDataModelItem {

        private Limit lowerLimit;
        private Structure structure;

        public Limit getLowerLimit() {
            return lowerLimit;
        }

        public void setLowerLimit(Limit lowerLimit) {
            this.lowerLimit = lowerLimit;
        }

        public Structure getStructure() {
            return structure;
        }

        public void setStructure(Structure structure) {
            this.structure = structure;
        }
    }
}
