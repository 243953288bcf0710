// Stand-in for the comms server's data provider: decodes the stand-in's data format, java.beans XMLEncoder XML of the model, from the data reader's streams (which inflate the files), and keeps what it decoded in a soft cache.
package com.spx.commsserver.datamodel.commserver.loader;

import com.spx.commsserver.datamodel.DataException;
import com.spx.commsserver.datamodel.commsserver.Project;
import com.spx.commsserver.datamodel.odx.ODXContainer;

import java.beans.XMLDecoder;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LegacyKryoDataProvider implements DataProvider {

    private final DataReader dataReader;
    private final SoftCache cache;

    public LegacyKryoDataProvider(DataReader dataReader, SoftCache cache) {
        this.dataReader = dataReader;
        this.cache = cache;
    }

    @Override
    public List<String> getProjects() {
        List<String> projects = dataReader.getProjects();
        return projects == null ? new ArrayList<>() : projects;
    }

    /** The project index; its name is the name it was read under. */
    @Override
    public Project getProject(String projectName) throws DataException {
        if (projectName == null || projectName.isEmpty()) {
            throw new DataException("No project name given");
        }
        Object decoded = read("project:" + projectName, "project " + projectName,
                () -> dataReader.getStreamForProject(projectName));
        if (!(decoded instanceof Project)) {
            throw new DataException("Project file of " + projectName + " holds no project");
        }
        ((Project) decoded).setName(projectName);
        return (Project) decoded;
    }

    @Override
    public <T extends ODXContainer> T getContainer(String projectName, String odxContainerId, Class<T> containerType)
            throws DataException {
        if (projectName == null || odxContainerId == null) {
            throw new DataException("Unknown ODX container " + odxContainerId + " of project " + projectName);
        }
        Object cached = read("container:" + projectName + "/" + odxContainerId,
                "ODX container " + odxContainerId + " of project " + projectName,
                () -> dataReader.getStreamForOdxContainer(projectName, odxContainerId));
        if (!containerType.isInstance(cached)) {
            throw new DataException("ODX container " + odxContainerId + " is a "
                    + (cached == null ? "null" : cached.getClass().getSimpleName()) + ", not a " + containerType.getSimpleName());
        }
        return containerType.cast(cached);
    }

    private interface StreamOpener {
        InputStream open() throws IOException;
    }

    /** What the cache holds under the key, else the object decoded from the stream, then kept in the cache. */
    private Object read(String key, String what, StreamOpener opener) {
        Object cached = cache.get(key);
        if (cached == null) {
            try (InputStream stream = opener.open()) {
                cached = decode(stream, what);
            } catch (IOException e) {
                throw new DataException("Unable to read " + what + ": " + e.getMessage(), e);
            }
            cache.put(key, cached);
        }
        return cached;
    }

    /** Reads the one object of an XMLEncoder document; any problem in the document is a DataException. */
    private Object decode(InputStream stream, String what) {
        List<Exception> problems = new ArrayList<>();
        // The model classes are found through this bundle's class loader, not the thread's.
        try (XMLDecoder decoder = new XMLDecoder(stream, null, problems::add, getClass().getClassLoader())) {
            Object result = decoder.readObject();
            if (!problems.isEmpty()) {
                Exception first = problems.get(0);
                throw new DataException("Invalid data in " + what + ": " + first, first);
            }
            return result;
        } catch (ArrayIndexOutOfBoundsException e) {
            Exception cause = problems.isEmpty() ? e : problems.get(0);
            throw new DataException("No data in " + what + ": " + cause, cause);
        }
    }
}
