package com.bosch.gradex.paccar.parallel;

import com.teradyne.ds.properties.PropertyManager;

/**
 * Parallel service to obtain information on limits regarding parallel execution, and to store
 * executor count preferences for a {@link Context}.
 */
public interface Parallel {
  
  /**
   * Config property key to configure the maximum number of parallel executors available in the
   * current context.
   */
  String MAXIMUM_PARALLEL_EXECUTORS_KEY = "maximumExecutorCount";
  
  /**
   * Config property key to configure the initial executor count to show to the user.
   */
  String INITIAL_PARALLEL_EXECUTORS_KEY = "initialExecutorCount";

  /**
   * Fully qualified property name for {@link #MAXIMUM_PARALLEL_EXECUTORS_KEY}.
   */
  String MAXIMUM_PARALLEL_EXECUTORS_PROPERTY_NAME =
      PropertyManager.getQualifiedPropertyName(Parallel.class, MAXIMUM_PARALLEL_EXECUTORS_KEY);
  
  /**
   * Fully qualified property name for {@link #INITIAL_PARALLEL_EXECUTORS_KEY}.
   */
  String INITIAL_PARALLEL_EXECUTORS_PROPERTY_NAME =
      PropertyManager.getQualifiedPropertyName(Parallel.class, INITIAL_PARALLEL_EXECUTORS_KEY);
  
  /**
   * Default maximum number of parallel executors.
   */
  int DEFAULT_MAXIMUM_EXECUTORS = 3;
  
  /**
   * Default initial number of parallel executors.
   */
  int DEFAULT_INITIAL_EXECUTORS = 1;
  
  /**
   * @return the maximum number of executors available in the current context.
   */
  int getMaximumExecutors();

  /**
   * @return the initial amount of parallel executors to propose to the user.
   */
  int getInitialExecutors();

  /**
   * Get the 'ideal' amount of parallel executors to use in the specified context.
   */
  int getExecutorCount(Context context);

  /**
   * Set the 'ideal' amount of parallel executors to use in the specified context.
   */
  void setExecutorCount(Context context, int amount);
}
