// Stand-in for the comms server's data provider: projects and containers read from a data reader.
package com.spx.commsserver.datamodel.commserver.loader;

import com.spx.commsserver.datamodel.DataException;
import com.spx.commsserver.datamodel.commsserver.Project;
import com.spx.commsserver.datamodel.odx.ODXContainer;

import java.util.List;

public interface DataProvider {

    List<String> getProjects();

    Project getProject(String projectName) throws DataException;

    <T extends ODXContainer> T getContainer(String projectName, String odxContainerId, Class<T> containerType) throws DataException;
}
