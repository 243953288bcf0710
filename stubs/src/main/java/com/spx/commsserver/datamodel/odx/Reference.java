// Stand-in for an ODX link to an element of another container: ID-REF, DOCREF (the container id) and target type.
package com.spx.commsserver.datamodel.odx;

import java.util.Objects;

public class Reference {

    private String idRef;
    private String docRef;
    private Class<? extends IReferencable> targetType;

    public String getIdRef() {
        return idRef;
    }

    public void setIdRef(String idRef) {
        this.idRef = idRef;
    }

    public String getDocRef() {
        return docRef;
    }

    public void setDocRef(String docRef) {
        this.docRef = docRef;
    }

    public Class<? extends IReferencable> getTargetType() {
        return targetType;
    }

    public void setTargetType(Class<? extends IReferencable> targetType) {
        this.targetType = targetType;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Reference)) {
            return false;
        }
        Reference other = (Reference) obj;
        return Objects.equals(idRef, other.idRef) && Objects.equals(docRef, other.docRef)
                && Objects.equals(targetType, other.targetType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(idRef, docRef, targetType);
    }
}
