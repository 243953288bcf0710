// Stand-in for the comms server's service utilities: the parameter holders (request and responses) of a service.
package com.bosch.commsserver.utils;

import com.spx.commsserver.datamodel.odx.IParameterHolder;
import com.spx.commsserver.datamodel.odx.Service;

import java.util.ArrayList;
import java.util.List;

public final class Services {

    private Services() {
    }

    /** The request, then the positive, negative and global negative responses. */
    public static List<IParameterHolder> getAllParameterHoldersFromService(Service service) {
        List<IParameterHolder> holders = new ArrayList<>();
        if (service.getRequest() != null) {
            holders.add(service.getRequest());
        }
        holders.addAll(service.getPositiveResponses());
        holders.addAll(service.getNegativeResponses());
        holders.addAll(service.getGlobalNegativeResponses());
        return holders;
    }
}
