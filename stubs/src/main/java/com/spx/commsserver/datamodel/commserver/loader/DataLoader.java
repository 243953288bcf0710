// Stand-in for the comms server's data loader: the selected project and vehicle, and the vehicle informations, logical links, base variants, functional groups and containers of the data.
package com.spx.commsserver.datamodel.commserver.loader;

import com.spx.commsserver.datamodel.DataException;
import com.spx.commsserver.datamodel.commsserver.Project;
import com.spx.commsserver.datamodel.odx.BaseVariant;
import com.spx.commsserver.datamodel.odx.FunctionalGroup;
import com.spx.commsserver.datamodel.odx.LogicalLink;
import com.spx.commsserver.datamodel.odx.ODXContainer;
import com.spx.commsserver.datamodel.odx.VehicleInformation;

import java.util.Collection;
import java.util.List;

public interface DataLoader {

    Collection<Project> getAvailableProjects() throws DataException;

    void setSelectedProjectByName(String projectName) throws DataException;

    void setSelectedProject(Project project);

    Project getSelectedProject();

    void setSelectedVehicle(String vehicle) throws DataException;

    /** The selected vehicle's name, empty when none is selected. */
    String getSelectedVehicleName();

    VehicleInformation getVehicleInformation(String id) throws DataException;

    List<String> getVehicleInformationNames() throws DataException;

    /** The logical links of the selected vehicle. */
    List<LogicalLink> getLogicalLinks() throws DataException;

    /**
     * The selected vehicle's logical link with this name.
     *
     * @throws DataException when the selected vehicle has no such link
     */
    LogicalLink getLogicalLink(String name) throws DataException;

    BaseVariant getBaseVariant(String ecuName) throws DataException;

    FunctionalGroup getFunctionalGroup(String name) throws DataException;

    <T extends ODXContainer> T getContainer(String odxContainerId, Class<T> containerType) throws DataException;
}
