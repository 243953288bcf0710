package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.gradex.ucl.commsserver.Messages;
import com.spx.commsserver.api.CommsServerSession;
import com.spx.commsserver.api.ICommsDevice;
import com.spx.commsserver.datamodel.DataException;
import com.spx.commsserver.datamodel.commserver.loader.DataLoader;
import com.spx.commsserver.datamodel.commserver.loader.DataReader;
import com.bosch.gradex.ucl.commsserver.activator.MergingDataLoader;
import com.spx.commsserver.datamodel.commserver.loader.StrongCachingDataLoader;
import com.spx.commsserver.datamodel.commsserver.Project;
import com.spx.commsserver.datamodel.odx.BaseVariant;
import com.spx.commsserver.datamodel.odx.FunctionalGroup;
import com.spx.commsserver.datamodel.odx.LogicalLink;
import com.spx.commsserver.datamodel.odx.VehicleInformation;
import com.teradyne.ds.gradex.helper.SecurityHelper;
import com.teradyne.ds.gradex.helper.SecurityHelperFactory;
import com.teradyne.ds.gradex.security.SecurityUtils;
import com.teradyne.ds.properties.PropertyManager;
import com.teradyne.ds.util.ApplicationLogger;

import java.beans.Beans;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.InflaterInputStream;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

/**
 * Handles access, folder lookup and active settings for CommsServer.
 * 
 */
public class CommsServerLoader implements DataReader
{

    /********************************************************************************
     * 
     * Class Variables
     * 
     *******************************************************************************/

    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(CommsServerLoader.class);

    public static final String PROPERTY_DATA_PATH = "commsServerDataPath";

    public static final String PROPERTY_DEFAULT_PROJECT = "commsServerProject";

    public static final String PROPERTY_DEFAULT_VEHICLE = "commsServerVehicle";

    /** For supporting multiple comms projects in GradeX */
    public static final String PROPERTY_MERGED_PROJECT_NAME = "single.comms.project.name";

    /********************************************************************************
     * 
     * Instance Variables
     * 
     *******************************************************************************/

    protected DataLoader dataLoader;

    private File dataFolder;

    private String activeProject;

    /**
     * Empty means no vehicle is selected. setDataLoaderVehicle sets it to empty whenever the
     * requested vehicle is not in the loaded data.
     */
    private String activeVehicle = "";

    // If set, this will be the name of the single unitary project used for
    //the overall merged project. If empty, this should be disabled.
    private String unitaryProjectName = "";

    private final ListenerList listenerList = new ListenerList();

    /********************************************************************************
     * 
     * Constructors
     * 
     *******************************************************************************/

    /**
     * Creates a {@link CommsServerLoader} which designates the data folder path and performs lookup for the relevant data store.
     */
    public CommsServerLoader()
    {
        // These properties are read before reset, because reset picks the data loader type from
        // unitaryProjectName.
        String project = PropertyManager.getProperty(PROPERTY_DEFAULT_PROJECT);
        String vehicle = PropertyManager.getProperty(PROPERTY_DEFAULT_VEHICLE);
        this.unitaryProjectName = PropertyManager.getProperty(CommsServerLoader.PROPERTY_MERGED_PROJECT_NAME, "");
        // reset rethrows unexpected exceptions, so construction can fail.
        this.reset(project, vehicle);

        LOGGER.info(this.getClass().getSimpleName(), "commsServerDataPath:" + PropertyManager.getProperty(PROPERTY_DATA_PATH));
        LOGGER.info(this.getClass().getSimpleName(), "commsServerProject:" + project);
        LOGGER.info(this.getClass().getSimpleName(), "commsServerVehicle:" + vehicle);
        LOGGER.info(this.getClass().getSimpleName(), CommsServerLoader.PROPERTY_MERGED_PROJECT_NAME + ":" + this.unitaryProjectName);
    }

    /**
     * Creates a {@link CommsServerLoader} for the given data folder path, project and vehicle.
     */
    public CommsServerLoader(String projectName, String vehicleName, String pathToDataFolder)
    {
        // Takes the folder directly instead of from the data path property. It always uses a
        // non-merging loader, since unitaryProjectName stays empty.
        this.dataFolder = new File(pathToDataFolder);
        this.dataLoader = new StrongCachingDataLoader(this);
        this.setDataLoaderProject(projectName);
        this.setDataLoaderVehicle(vehicleName);
        LOGGER.info("CommsServerLoader()", "PROPERTY_DATA_PATH:" + PropertyManager.getProperty(PROPERTY_DATA_PATH));
        LOGGER.info("CommsServerLoader(with params)", projectName + "; " + vehicleName + ";" + pathToDataFolder);
    }

    /********************************************************************************
     * 
     * Methods
     * 
     *******************************************************************************/

    /**
     * If true, it signals that all Comms projects should be merged into a single unitary project.
     * This involves concatenating all data fetched from all projects into a single project.
     * 
     * @return true if a unitary project name is set
     */
    public boolean useMergedProjects()
    {
        // Merging is on whenever single.comms.project.name is non-empty. That property is read
        // only by the default constructor.
        return !this.unitaryProjectName.isEmpty();
    }

    /**
     * Should be called whenever the data folder or project folder changes
     */
    public void dataFolderChanged()
    {
        for (Object listener : this.listenerList.getListeners())
        {
            ((IDataFolderChangeListener) listener).folderChanged();
        }
    }

    /**
     * Adds a data folder change listener
     * 
     * @param listener the listener that listens for a data folder change
     */
    public void addListener(IDataFolderChangeListener listener)
    {
        this.listenerList.add(listener);
    }

    /**
     * Removes a data folder change listener
     * 
     * @param listener the listener that listens for a data folder change
     */
    public void removeListener(IDataFolderChangeListener listener)
    {
        this.listenerList.remove(listener);
    }

    /**
     * Returns the CommsData folder if it exists.
     * If property dataPath does not exist, it looks in the workspace root using the dataPath name.
     * 
     * @return the CommsData folder
     */
    public static File getCommsDataFolder()
    {
        // The property is tried as given first. If that path does not exist, it is resolved
        // against the workspace root. Returns null when neither path exists or the path is
        // invalid.
        String dataPath = PropertyManager.getProperty(PROPERTY_DATA_PATH, "");
        File dataPathFile = new File(dataPath);
        if (!dataPathFile.exists())
        {
            String workspaceRoot = ResourcesPlugin.getWorkspace().getRoot().getLocation().toString();
            try
            {
                dataPathFile = Paths.get(workspaceRoot, dataPath).toFile();
            }
            catch (InvalidPathException e)
            {
                LOGGER.debug("Comms data path invalid. workspaceRoot:" + workspaceRoot + " dataPath:" + dataPath);
                dataPathFile = null;
            }
        }
        return dataPathFile != null && dataPathFile.exists() ? dataPathFile : null;
    }

    /**
     * This will reinitialise the dataLoader and re-exercise the folder selection
     */
    public void reset(String project, String vehicle)
    {
        // The folder is assigned before the loader is created, because the loader reads files back
        // through this reader's streams, which resolve against dataFolder.
        this.dataFolder = getCommsDataFolder();
        try
        {
            if (useMergedProjects())
            {
                this.dataLoader = new MergingDataLoader(this);
            }
            else
            {
                this.dataLoader = new StrongCachingDataLoader(this);
            }

            this.setDataLoaderProject(project);
            this.setDataLoaderVehicle(vehicle);
        }
        catch (Exception e)
        {
            // We have an unexpected error
            this.resetIncompatibleCommsData(project);
            throw e;
        }
    }

    /**
     * This will set the project to be used by the dataLoader as well as update the activeProject field.
     * 
     * @param projectName the project name to be set
     */
    private void setDataLoaderProject(String projectName)
    {
        try
        {
            // A null name is passed to the loader as empty, but activeProject keeps null in that
            // case.
            this.dataLoader.setSelectedProjectByName(projectName == null ? "" : projectName);
            this.activeProject = projectName;
        }
        catch (DataException e)
        {
            // The project the user selected in properties is not valid, therefore set dataLoader project to null and reset properties.
            this.dataLoader.setSelectedProject(null);
            // An unknown project clears both active names, so a vehicle has to be selected again.
            this.activeProject = "";
            this.activeVehicle = "";
            this.resetIncompatibleCommsData(projectName);
        }
    }

    /**
     * Returns the valid comms project folder path populated with files. Returns null if the file path is not valid.
     * When projects are merged, the comms data folder path itself is returned.
     * 
     * @param project the comms project name
     * @return the valid comms project folder path populated with files. Returns null if the file path is not valid.
     */
    private String getValidProjectFolderPath(String project)
    {
        File commsDataFolder = this.dataFolder;
        // Returns null unless the data folder exists and a non-empty project name is given. In
        // merged mode the data folder itself stands for every project. Otherwise the project
        // subfolder must exist and hold at least one entry.
        if (commsDataFolder == null || !commsDataFolder.exists() || project == null || project.isEmpty())
        {
            return null;
        }

        if (useMergedProjects())
        {
            return commsDataFolder.getAbsolutePath();
        }
        File commsProjectFolder = new File(commsDataFolder.getAbsolutePath() + File.separator + project);

        return commsProjectFolder.exists() && commsProjectFolder.isDirectory() && commsProjectFolder.list().length > 0 ? commsProjectFolder.getAbsolutePath() : null;
    }

    /**
     * Resets the comms data properties (project and vehicle) and warns the user that the comms data could not be loaded.
     */
    private void resetIncompatibleCommsData(String project)
    {
        // The reset and the warning happen only when the project folder holds data that could not
        // be loaded. A missing folder is left silent.
        String path = this.getValidProjectFolderPath(project);
        if (path == null)
        {
            //No valid project folder, nothing to reset.
            return;
        }

        // Clearing the stored properties keeps the next start from selecting the same project
        // again.
        PropertyManager.put(PROPERTY_DEFAULT_PROJECT, "");
        PropertyManager.put(PROPERTY_DEFAULT_VEHICLE, "");
        if (this.dataLoader != null)
        {
            this.dataLoader.setSelectedProject(null);
        }
        this.activeProject = "";
        this.activeVehicle = "";

        String message = NLS.bind(Messages.CommsServerLoader_0, path, "");
        Status status = new Status(IStatus.ERROR, this.getClass().getName(), IStatus.ERROR, message, null);
        // The dialog is skipped when hideODXDataErrorMessageForRuntime is true, except at design
        // time, where it is always shown. syncExec blocks this thread until the dialog is closed.
        if (!PropertyManager.getBooleanProperty("hideODXDataErrorMessageForRuntime", Boolean.valueOf(false)) || Beans.isDesignTime())
        {
            Display.getDefault().syncExec(() -> ErrorDialog.openError(null, null, null, status));
        }
        LOGGER.info(this.getClass().getSimpleName(), message);
    }

    /**
     * This will set the vehicle to be used by the dataLoader as well as update the activeVehicle field.
     * 
     * @param vehicleName the vehicle name to be set
     */
    public void setDataLoaderVehicle(String vehicleName)
    {
        try
        {
            String vehicle = vehicleName == null ? "" : vehicleName;
            // Validation comes first, so an unknown vehicle never reaches setSelectedVehicle. The
            // loader then keeps its previous selection while activeVehicle becomes empty.
            this.dataLoader.getVehicleInformation(vehicle); //This line will throw if the vehicle is not in this data set.
            this.dataLoader.setSelectedVehicle(vehicle);
            this.activeVehicle = vehicleName;
        }
        catch (DataException e)
        {
            //Vehicle selected will be set to an empty string when a vehicle that works with the data set can't be found.
            LOGGER.debug("User selected No Vehicle.");
            this.activeVehicle = "";
        }
    }

    /**
     * @return a list of the names of all available CommsServer projects
     */
    public List<String> getProjects()
    {
        List<String> projects = new ArrayList<>();

        if (this.dataFolder != null && this.dataFolder.exists())
        {

            File[] indexFiles = this.dataFolder.listFiles(new FileFilter()
            {

                @Override
                public boolean accept(File pathname)
                {
                    // Project names come from .cspf files directly in the data folder, matched
                    // case-insensitively. For example, "Demo.CSPF" gives "Demo".
                    return pathname.getName().toLowerCase().endsWith(".cspf");
                }
            });

            if (indexFiles != null && indexFiles.length > 0)
            {
                for (File indexFile : indexFiles)
                {
                    projects.add(indexFile.getName().substring(0, indexFile.getName().length() - ".cspf".length()));
                }
            }

        }

        return projects;
    }

    /**
     * For accessing CommsServer files.
     * <p>
     * 
     * @param projectName the project to access
     * @param odxContainerId the name of the container to stream
     * @return an input stream of the file
     * @throws IOException
     */
    public InputStream getStreamForOdxContainer(String projectName, String odxContainerId) throws IOException
    {
        // Container files live at dataFolder/projectName/odxContainerId.csdf.
        File file = new File(this.dataFolder, projectName + File.separator + odxContainerId + ".csdf");
        return this.getFileInputStream(file);
    }

    /**
     * For accessing CommsServer files.
     * <p>
     * 
     * @param projectName the project to access
     * @return an input stream of the file
     * @throws IOException
     */
    public InputStream getStreamForProject(String projectName) throws IOException
    {
        File projectFile = new File(this.dataFolder, projectName + ".cspf");
        return this.getFileInputStream(projectFile);
    }

    /**
     * Streams are layered as file, buffer, decrypt, inflate, so data is decrypted before it is
     * decompressed. The helper's decryption state is reset before each stream is wrapped. The
     * caller must close the returned stream.
     */
    private InputStream getFileInputStream(File dataFile) throws FileNotFoundException
    {
        InputStream stream = new BufferedInputStream(new FileInputStream(dataFile));
        SecurityHelper secHelper = SecurityHelperFactory.getHelper(SecurityUtils.EncryptionMode.MODE_256);
        secHelper.resetDec();
        stream = secHelper.getCipherInputStream(stream);
        return new InflaterInputStream(stream);
    }

    /**
     * Does nothing; the active project is set through the data loader.
     * <p>
     * 
     * @param activeProject ignored
     */
    public void setActiveProject(Project activeProject)
    {
        //Intentionally empty
    }

    /**
     * @return the name of the active CommsServer project
     */
    public String getActiveProject()
    {
        return this.activeProject;
    }

    /**
     * @return the name of the selected vehicle
     */
    public String getActiveVehicle()
    {
        return this.activeVehicle;
    }

    /**
     * @param commsDevice the ICommsDevice interface
     * @return a CommsServer session
     */
    public CommsServerSession createCommsServerSession(ICommsDevice commsDevice)
    {
        // Uses the active vehicle, which is empty when none was selected.
        VehicleInformation vInfo = this.dataLoader.getVehicleInformation(this.getActiveVehicle());
        return new CommsServerSession(commsDevice, this.dataLoader, vInfo);
    }

    public synchronized Collection<Project> getAvailableProjects()
    {
        return this.dataLoader.getAvailableProjects();
    }

    public FunctionalGroup getFunctionalGroup(String ecuId)
    {
        return this.dataLoader.getFunctionalGroup(ecuId);
    }

    public List<LogicalLink> getLogicalLinks()
    {
        // In merged mode each vehicle is selected in turn to collect its links. Afterwards the
        // vehicle that was active before is selected again. Links are added once per vehicle and
        // are not deduplicated.
        if (this.useMergedProjects())
        {
            List<LogicalLink> allLinks = new ArrayList<>();
            String activeVehicleBefore = this.activeVehicle;
            for (String vehicle : this.getVehicleInformationNames())
            {
                this.setDataLoaderVehicle(vehicle);
                allLinks.addAll(this.dataLoader.getLogicalLinks());
            }
            this.setDataLoaderVehicle(activeVehicleBefore);

            return allLinks;
        }

        return this.dataLoader.getLogicalLinks();
    }

    public List<String> getVehicleInformationNames()
    {
        return this.dataLoader.getVehicleInformationNames();
    }

    public VehicleInformation getVehicleInformation(String id)
    {
        return this.dataLoader.getVehicleInformation(id);
    }

    public BaseVariant getBaseVariant(String linkId)
    {
        return this.dataLoader.getBaseVariant(linkId);
    }

    public DataLoader getDataLoader()
    {
        return this.dataLoader;
    }

    public interface IDataFolderChangeListener
    {
        void folderChanged();
    }

}
