// Stand-in for an ODX parameter: short name, semantic, position in the message; no children unless a subclass has them.
package com.spx.commsserver.datamodel.odx;

import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class Parameter extends AbstractDataModelItem implements IParameterHolder {

    private String semantic;
    private Integer bytePosition;
    private int bitPosition;

    public String getSemantic() {
        return semantic;
    }

    public void setSemantic(String semantic) {
        this.semantic = semantic;
    }

    /** Byte position in its message or structure; null means right after the previous parameter. */
    public Integer getBytePosition() {
        return bytePosition;
    }

    public void setBytePosition(Integer bytePosition) {
        this.bytePosition = bytePosition;
    }

    public int getBitPosition() {
        return bitPosition;
    }

    public void setBitPosition(int bitPosition) {
        this.bitPosition = bitPosition;
    }

    @Override
    public List<Parameter> getParameters(ShortNameContext context) {
        return Collections.emptyList();
    }

    /** Parameters are equal when they are of the same class, name, semantic and position. */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Parameter other = (Parameter) obj;
        return Objects.equals(getShortname(), other.getShortname()) && Objects.equals(semantic, other.semantic)
                && Objects.equals(bytePosition, other.bytePosition) && bitPosition == other.bitPosition;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass().getName(), getShortname(), semantic, bytePosition, bitPosition);
    }
}
