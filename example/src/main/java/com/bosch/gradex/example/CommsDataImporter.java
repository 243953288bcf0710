/*
 * Copies a plain-text data set into the comms server data folder, compressing the project indexes
 * and containers. importConfigured resolves the two folders from the settings and returns early
 * when either setting is empty. pack then walks the source tree and writes each regular file to
 * the same relative path under the target.
 */
package com.bosch.gradex.example;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.DeflaterOutputStream;

/**
 * Does the application's importer's part for the comms server data: the data set kept as plain text (folder
 * {@code example.cs.import}) is written into the comms server data folder ({@code commsServerDataPath}, as given or
 * under the workspace) the way {@code CommsServerLoader} reads it: project indexes ({@code .cspf}) and containers
 * ({@code .csdf}) zlib-compressed, other files ({@code TextIDs.properties}) copied. It runs before the comms server
 * bundle starts, as an import does before the application.
 */
final class CommsDataImporter {

  private CommsDataImporter() {
  }

  /** Imports the configured data set; nothing when {@code example.cs.import} is not given. */
  static void importConfigured() throws IOException {
    String source = ExampleActivator.setting("example.cs.import", "");
    String dataPath = ExampleActivator.setting("commsServerDataPath", "");
    // Both settings are required; if either is empty, nothing is written.
    if (source.isEmpty() || dataPath.isEmpty()) {
      return;
    }
    Path target = Paths.get(dataPath);
    // The framework gives the workspace as a URL string, so its path part is taken; for example,
    // "file:/ws/" with data path "cs" gives /ws/cs. If the property is unset, a relative path
    // stays relative to the working directory.
    String workspace = System.getProperty("osgi.instance.area");
    if (!target.isAbsolute() && workspace != null) {
      // a relative data path is looked up under the workspace root
      target = Paths.get(new URL(workspace).getPath()).resolve(dataPath);
    }
    pack(Paths.get(source), target);
  }

  /** Writes the data set of folder source into folder target. */
  private static void pack(Path source, Path target) throws IOException {
    List<Path> files;
    try (Stream<Path> walk = Files.walk(source)) {
      // Only regular files are kept, because each file's parent folders are created below as
      // needed.
      files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
    }
    for (Path file : files) {
      // Resolving the relative path, passed as a string, keeps the source's folder layout under
      // the target.
      Path out = target.resolve(source.relativize(file).toString());
      Files.createDirectories(out.getParent());
      String name = file.getFileName().toString();
      if (name.endsWith(".cspf") || name.endsWith(".csdf")) {
        // DeflaterOutputStream writes zlib format, and closing it writes the end of the stream.
        // newOutputStream truncates an existing file by default, so a rerun overwrites it.
        try (OutputStream stream = new DeflaterOutputStream(Files.newOutputStream(out))) {
          Files.copy(file, stream);
        }
      } else {
        // REPLACE_EXISTING lets a rerun overwrite earlier files; without it, Files.copy would
        // throw FileAlreadyExistsException.
        Files.copy(file, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }
}
