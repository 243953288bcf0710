// Stand-in for the comms server's parameter utilities: finding parameters of a type in a parameter tree.
package com.bosch.commsserver.utils;

import com.spx.commsserver.datamodel.odx.IParameterHolder;
import com.spx.commsserver.datamodel.odx.Parameter;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;

public final class Parameters {

    private Parameters() {
    }

    /** The first parameter of the type in the holder's tree, depth first; null when there is none. */
    public static <T> T findFirstParameterByTypeInParameterHolder(IParameterHolder holder, Class<T> type, ShortNameContext context) {
        for (Parameter parameter : holder.getParameters(context)) {
            if (type.isInstance(parameter)) {
                return type.cast(parameter);
            }
            T nested = findFirstParameterByTypeInParameterHolder(parameter, type, context);
            if (nested != null) {
                return nested;
            }
        }
        return null;
    }
}
