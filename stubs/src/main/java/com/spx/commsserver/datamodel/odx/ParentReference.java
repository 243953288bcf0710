// Stand-in for an ODX parent reference: the layer inherited from and the services not inherited.
package com.spx.commsserver.datamodel.odx;

import java.util.ArrayList;
import java.util.List;

public class ParentReference<T extends DiagLayer> {

    private T target;
    private final List<String> notInheritedServiceShortnames = new ArrayList<>();

    public T getTarget() {
        return target;
    }

    public void setTarget(T target) {
        this.target = target;
    }

    public List<String> getNotInheritedServiceShortnames() {
        return notInheritedServiceShortnames;
    }
}
