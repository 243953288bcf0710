/*
 * Implements Parallel by reading the executor limits from PropertyManager on every call and
 * keeping an executor count per Context in memory. A context without a stored count reports the
 * initial executor count.
 */
package com.bosch.gradex.paccar.parallel;

import com.teradyne.ds.properties.PropertyManager;

import java.util.EnumMap;
import java.util.Map;

/**
 * {@link Parallel} service: limits come from the configuration, executor counts are stored per
 * {@link Context}.
 */
public class ParallelImpl implements Parallel {

  /**
   * Read and written only under the instance lock of the two synchronized methods.
   */
  private final Map<Context, Integer> executorCounts = new EnumMap<>(Context.class);

  @Override
  public int getMaximumExecutors() {
    return PropertyManager.getIntProperty(MAXIMUM_PARALLEL_EXECUTORS_PROPERTY_NAME, DEFAULT_MAXIMUM_EXECUTORS);
  }

  @Override
  public int getInitialExecutors() {
    return PropertyManager.getIntProperty(INITIAL_PARALLEL_EXECUTORS_PROPERTY_NAME, DEFAULT_INITIAL_EXECUTORS);
  }

  /**
   * @return the count stored for the context, else the initial executor count.
   */
  @Override
  public synchronized int getExecutorCount(Context context) {
    Integer count = executorCounts.get(context);
    // A context with no stored count falls back to the configured initial count, read anew on each
    // call.
    return count != null ? count : getInitialExecutors();
  }

  @Override
  public synchronized void setExecutorCount(Context context, int amount) {
    executorCounts.put(context, amount);
  }
}
