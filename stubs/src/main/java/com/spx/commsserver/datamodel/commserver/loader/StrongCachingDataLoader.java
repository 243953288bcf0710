// Stand-in for the comms server's data loader of one selected project: it keeps every container it read of that project until another project is selected.
package com.spx.commsserver.datamodel.commserver.loader;

import com.spx.commsserver.datamodel.DataException;
import com.spx.commsserver.datamodel.commsserver.Project;
import com.spx.commsserver.datamodel.odx.ODXContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrongCachingDataLoader extends AbstractDataLoader {

    private final Map<String, ODXContainer> containers = new HashMap<>();

    private Project selectedProject;

    public StrongCachingDataLoader(DataReader dataReader) {
        this(new LegacyKryoDataProvider(dataReader, new SoftCache()));
    }

    public StrongCachingDataLoader(DataProvider dataProvider) {
        super(dataProvider);
    }

    /** Every project of the reader whose index can be read. */
    @Override
    public Collection<Project> getAvailableProjects() throws DataException {
        List<Project> projects = new ArrayList<>();
        for (String name : dataProvider.getProjects()) {
            try {
                projects.add(dataProvider.getProject(name));
            } catch (DataException e) {
                // an unreadable index leaves its project out of the list; selecting it reports the error
            }
        }
        return projects;
    }

    @Override
    public synchronized void setSelectedProjectByName(String projectName) throws DataException {
        if (projectName == null || projectName.isEmpty() || !dataProvider.getProjects().contains(projectName)) {
            throw new DataException("Unknown project : " + projectName);
        }
        setSelectedProject(dataProvider.getProject(projectName));
    }

    /** Selects a project (null for none); the vehicle selection and the kept containers are dropped. */
    @Override
    public synchronized void setSelectedProject(Project project) {
        selectedProject = project;
        selectedVehicle = null;
        containers.clear();
    }

    @Override
    public synchronized Project getSelectedProject() {
        return selectedProject;
    }

    @Override
    public synchronized <T extends ODXContainer> T getContainer(String odxContainerId, Class<T> containerType)
            throws DataException {
        ODXContainer container = containers.get(odxContainerId);
        if (container == null) {
            container = dataProvider.getContainer(project().getName(), odxContainerId, containerType);
            containers.put(odxContainerId, container);
        }
        if (!containerType.isInstance(container)) {
            throw new DataException("ODX container " + odxContainerId + " is not a " + containerType.getSimpleName());
        }
        return containerType.cast(container);
    }

    @Override
    protected Map<String, String> getEcuFilenameMap() throws DataException {
        return project().getEcuFileNameIndex();
    }

    @Override
    protected Map<String, String> getVehicleInformationNameMap() throws DataException {
        return project().getVehicleInformationFileNameIndex();
    }

    @Override
    protected Map<String, String> getFunctionalGroupNameMap() throws DataException {
        return project().getFunctionGroupFileNameIndex();
    }

    private Project project() {
        Project project = selectedProject;
        if (project == null) {
            throw new DataException("No project selected");
        }
        return project;
    }
}
