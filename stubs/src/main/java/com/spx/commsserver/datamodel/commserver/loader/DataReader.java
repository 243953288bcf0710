// Stand-in for the comms server's data reader: lists the projects and opens the stream of a project index or container.
package com.spx.commsserver.datamodel.commserver.loader;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface DataReader {

    List<String> getProjects();

    InputStream getStreamForProject(String projectName) throws IOException;

    InputStream getStreamForOdxContainer(String projectName, String odxContainerId) throws IOException;
}
