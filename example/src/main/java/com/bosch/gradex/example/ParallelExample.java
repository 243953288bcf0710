/*
 * Prints the executor counts of the Parallel service and raises the SW_UPDATE count to the
 * maximum. It then has ParallelUtils split the items of example.items into that many lists. It
 * prints the lists and the indexes rebuilt from the lists and the original item order. When no
 * items are set, it stops after the counts.
 */
package com.bosch.gradex.example;

import com.bosch.gradex.paccar.parallel.Context;
import com.bosch.gradex.paccar.parallel.Parallel;
import com.bosch.gradex.paccar.parallel.ParallelUtils;

import java.util.Arrays;
import java.util.List;

import org.osgi.framework.BundleContext;

/**
 * Jobs 46 and 47: the Parallel service and the parallel lists of the items given by the setting
 * {@code example.items} ({@code name} or {@code name:group}, comma-separated).
 */
final class ParallelExample {

  private ParallelExample() {
  }

  static void run(BundleContext context) {
    Parallel parallel = ParallelUtils.getParallelService();
    System.out.println("[parallel] maximum executors: " + parallel.getMaximumExecutors());
    System.out.println("[parallel] initial executors: " + parallel.getInitialExecutors());
    System.out.println("[parallel] executor count " + Context.SW_UPDATE.name() + ": "
        + parallel.getExecutorCount(Context.SW_UPDATE));
    // This is set before the split, so the list count passed below is the maximum; with
    // maximumExecutorCount=2 from LaunchTest, the line after it prints 2.
    parallel.setExecutorCount(Context.SW_UPDATE, parallel.getMaximumExecutors());
    System.out.println("[parallel] executor count " + Context.SW_UPDATE.name() + " after set: "
        + parallel.getExecutorCount(Context.SW_UPDATE));

    String items = ExampleActivator.setting("example.items", "");
    if (items.isEmpty()) {
      System.out.println("[parallel] no items given (example.items)");
      return;
    }
    // String.split drops trailing empty pieces, so "x,x:G,y:G,z" gives four items and "x,," gives
    // one.
    List<String> itemList = Arrays.asList(items.split(","));
    // The group of an item is the text after its first colon, or null when it has none: "y:G"
    // gives "G" and "x" gives null. The last function passes each item through unchanged.
    List<List<String>> lists = ParallelUtils.createParallelLists(itemList,
        parallel.getExecutorCount(Context.SW_UPDATE), null,
        item -> item.contains(":") ? item.substring(item.indexOf(':') + 1) : null,
        item -> item);
    System.out.println("[parallel] lists: " + lists);
    System.out.println("[parallel] indexes: " + ParallelUtils.reconstructParallelIndexes(lists, itemList));
  }
}
