/*
 * Sets the units catalogue and imports the comms server data while the bundle starts, then waits
 * for the first start-level change before running the sections on their own thread. The sections
 * run one after another in the fixed order below; a failing section is printed and marked, and the
 * rest still run. Afterwards the framework is stopped and the JVM exits with 0, or 1 when any
 * section or the stop failed.
 */
package com.bosch.gradex.example;

import com.bosch.gradex.quantity.odx.UnitsFolder;
import com.teradyne.gradex.otx.quantity.OtxQuantityUnitsService;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.launch.Framework;

/**
 * Plays the application's part once the framework has started: calls each job the way the
 * application would, prints what comes back, then stops the framework and ends the launch.
 */
public class ExampleActivator implements BundleActivator {

  /** One part of the example; it prints what the jobs it calls return. */
  interface Section {
    void run(BundleContext context) throws Exception;
  }

  /**
   * Run strictly in this order on a single thread, each to completion before the next begins.
   */
  private static final List<Section> SECTIONS = List.of(ApiExample::run, ParallelExample::run, TtiExample::run,
      CommsServerBundleExample::run, CommsServerDataExample::run, CommsServerExecutionExample::run,
      ComInterfaceExample::run, CoreExample::run);

  /**
   * Guards the launch so the sections start once, even when the start level changes more than
   * once.
   */
  private final AtomicBoolean started = new AtomicBoolean();

  @Override
  public void start(BundleContext context) {
    // the OTX runtime's units service holds the project's units catalogue before any unit is looked up
    OtxQuantityUnitsService.setUnitsFolder(new UnitsFolder());
    // the importer writes the comms server data before the comms server bundle (a later start level) reads it
    try {
      CommsDataImporter.importConfigured();
    } catch (IOException e) {
      System.out.println("[cs-data] import failed: " + e);
    }
    // the launcher raises the start level once the framework has started
    context.addFrameworkListener(event -> {
      if (event.getType() == FrameworkEvent.STARTLEVEL_CHANGED && started.compareAndSet(false, true)) {
        // not a daemon (the dispatching thread is one): it ends the JVM once the framework has stopped
        Thread thread = new Thread(() -> runAndStop(context), "example");
        thread.setDaemon(false);
        thread.start();
      }
    });
  }

  @Override
  public void stop(BundleContext context) {
    // nothing to release
  }

  private static void runAndStop(BundleContext context) {
    int code = 0;
    for (Section section : SECTIONS) {
      try {
        section.run(context);
      } catch (Exception | LinkageError e) {
        System.out.println("example failed: " + e);
        e.printStackTrace(System.out);
        code = 1;
      }
    }
    try {
      // Bundle 0 is the OSGi system bundle, which is also the Framework, so it can be stopped and
      // awaited for up to 30000 ms.
      Bundle system = context.getBundle(0);
      system.stop();
      ((Framework) system).waitForStop(30000);
    } catch (Exception e) {
      e.printStackTrace(System.out);
      code = 1;
    }
    // Ends the launch explicitly with 1 if anything failed along the way, else 0.
    System.exit(code);
  }

  /**
   * @return the setting's value: a system property, else the default.
   */
  static String setting(String name, String defaultValue) {
    // System properties, so -D arguments override defaults; a null default returns null for unset
    // names, which setValues relies on.
    return System.getProperty(name, defaultValue);
  }
}
