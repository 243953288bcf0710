package com.bosch.gradex.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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
      "-DttiCheckDbConnectionTimeout=300",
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
  void textTranslationChecksAndTextsFromTheShippedBundle() {
    assertTrue(output.contains("[tti] check that answers: connected true after 1 check(s) and 0 reconnect(s)"));
    assertTrue(output.contains("[tti] check that hangs: connected false after 2 check(s) and 1 reconnect(s), past the timeout"));
    assertTrue(output.contains("[tti] check that hangs until the reconnect: connected true after 2 check(s) and 1 reconnect(s)"));
    assertTrue(output.contains("[tti] category named Custom: CONTENT (2)"));
    assertTrue(output.contains("[tti] category with id 3: LEGACY (3)"));
    assertTrue(output.contains("[tti] search by Text (unicode true): Driver's door <open> -> Driver&#39;s door &lt;open&gt;"));
    assertTrue(output.contains("[tti] search finds [T1 "));
    assertTrue(output.contains("[tti] approval state RETIRED: Retired, filter Retired (substituted)"));
    assertTrue(output.contains("[tti] translation state TRANSLATED: Translated, alternative Original, translated"));
    assertTrue(output.contains("[tti] event EVENT_DISPOSED from the example source: true"));
    assertTrue(output.contains("[tti] exception TtiNoSuchTextIdException: No message with this text ID: T404"));
    assertFalse(output.contains("NLS missing message"));
  }

  @Test
  void labelIdsFollowTheLabelIdsPreference() {
    assertTrue(output.contains("[api] label, Label IDs = Short Name: id ReadTemperature__7__0A1B__Temperature,"
        + " read id ReadTemperature__7, name Intake__0A1B__Temperature"));
    assertTrue(output.contains("[api] label, Label IDs = Long Name: id Read Temperature__7__0A1B__Temperature,"
        + " read id Read Temperature__7,"));
    assertTrue(output.contains("[api] job:   Updating READABLE Label: ReadTemperature__7__0A1B__Temperature"));
  }

  @Test
  void optionEnumsTakeTheirBundleNameAndShippedTexts() {
    assertTrue(output.contains("[api] preferences qualifier: com.bosch.gradex.gsp.pdx.importer.api,"
        + " DTC options: com.bosch.gradex.gsp.pdx.importer.api"));
    assertTrue(output.contains("[api] combo DtcIdOptions \"DTC ID\": Trouble Code=TROUBLE_CODE,"
        + " Short Name=SHORT_NAME, Display Trouble Code=DISPLAY_TROUBLE_CODE"));
    assertTrue(output.contains("[api] combo DtcDesignNameOptions: No Format=NO_FORMAT, Hex Code=HEX_CODE,"));
  }
}
