// Stand-in for a comms server project index (.cspf): the project name and the containers holding its ECUs, vehicle informations and functional groups, each keyed by short name.
package com.spx.commsserver.datamodel.commsserver;

import java.util.HashMap;
import java.util.Map;

public class Project {

    private String name;
    private Map<String, String> ecuFileNameIndex = new HashMap<>();
    private Map<String, String> vehicleInformationFileNameIndex = new HashMap<>();
    private Map<String, String> functionGroupFileNameIndex = new HashMap<>();

    public Project() {
    }

    public Project(String name, Map<String, String> ecuFileNameIndex, Map<String, String> vehicleInformationFileNameIndex,
            Map<String, String> functionGroupFileNameIndex) {
        this.name = name;
        this.ecuFileNameIndex = ecuFileNameIndex;
        this.vehicleInformationFileNameIndex = vehicleInformationFileNameIndex;
        this.functionGroupFileNameIndex = functionGroupFileNameIndex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Base variant short name to the id of the container holding it. */
    public Map<String, String> getEcuFileNameIndex() {
        return ecuFileNameIndex;
    }

    /** Vehicle information short name to the id of the vehicle info spec container holding it. */
    public Map<String, String> getVehicleInformationFileNameIndex() {
        return vehicleInformationFileNameIndex;
    }

    /** Functional group short name to the id of the container holding it. */
    public Map<String, String> getFunctionGroupFileNameIndex() {
        return functionGroupFileNameIndex;
    }
}
