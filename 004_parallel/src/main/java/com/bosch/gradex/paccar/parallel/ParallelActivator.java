/*
 * Registers one ParallelImpl as the Parallel service when the bundle starts and leaves its removal
 * to the framework.
 */
package com.bosch.gradex.paccar.parallel;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Registers the {@link Parallel} service when the bundle starts.
 */
public class ParallelActivator implements BundleActivator {

  @Override
  public void start(BundleContext context) {
    // Null properties register the service without any service properties.
    context.registerService(Parallel.class, new ParallelImpl(), null);
  }

  @Override
  public void stop(BundleContext context) {
    // the framework unregisters the service
  }
}
