package com.bosch.gradex.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Launches the framework the way the README's start does, with the settings below, and checks
 * what the example printed for the jobs that need the running framework.
 */
class LaunchTest {

  private static final String[] SETTINGS = {
      "-Dexample.items=x,x:G,y:G,z",
      "-Dcom.bosch.gradex.paccar.parallel.Parallel.maximumExecutorCount=2",
  };

  private static String output;

  @BeforeAll
  static void launch() throws IOException, InterruptedException {
    Path target = Path.of("target");
    List<String> command = new ArrayList<>();
    command.add(Path.of(System.getProperty("java.home"), "bin", "java").toString());
    command.addAll(List.of(SETTINGS));
    command.addAll(List.of("-jar", "plugins/org.eclipse.osgi.jar".replace('/', File.separatorChar), "-clean",
        "-configuration", "configuration", "-data", "workspace"));
    Path log = Files.createTempFile("launch", ".txt");
    Process process = new ProcessBuilder(command).directory(target.toFile()).redirectErrorStream(true)
        .redirectOutput(log.toFile()).start();
    boolean ended = process.waitFor(120, TimeUnit.SECONDS);
    if (!ended) {
      process.destroyForcibly();
    }
    output = Files.readString(log, StandardCharsets.UTF_8);
    System.out.println(output);
    assertTrue(ended, "the launch did not end");
    assertEquals(0, process.exitValue(), "exit code of the launch");
  }

  @Test
  void parallelServiceIsFoundWithItsCounts() {
    assertTrue(output.contains("[parallel] maximum executors: 2"));
    assertTrue(output.contains("[parallel] initial executors: 1"));
    assertTrue(output.contains("[parallel] executor count SW_UPDATE after set: 2"));
    assertTrue(output.contains("[parallel] lists: "));
  }

  @Test
  void commsServerBundleStartsWithItsDomainSourceAndServiceAndDisconnectsOnStop() {
    assertTrue(output.contains("[cs-bundle] bundle com.bosch.gradex.ucl.commsserver active: true"));
    assertTrue(output.contains("[cs-bundle] domain cs: com.bosch.gradex.ucl.commsserver.data.CommsServerDomain"));
    assertTrue(output.contains("[cs-bundle] default domain: cs"));
    assertTrue(output.contains(
        "[cs-bundle] channel source cs: com.bosch.gradex.ucl.commsserver.execution.CommsServerComChannelSource"));
    assertTrue(output.contains("[cs-bundle] default channel source is cs: true"));
    assertTrue(output.contains("[cs-bundle] connection manager registered: true, is the channel source: true"));
    assertTrue(output.contains("[cs-bundle] disconnected (bundle com.bosch.gradex.ucl.commsserver stopping)"));
  }
}
