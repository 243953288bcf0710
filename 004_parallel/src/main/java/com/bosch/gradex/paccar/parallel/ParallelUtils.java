package com.bosch.gradex.paccar.parallel;

import com.bosch.gradex.paccar.parallel.api.LogIDs;
import com.teradyne.ds.util.ApplicationLogger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.PriorityQueue;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * Utilities for parallel execution needs.
 */
public final class ParallelUtils {

  private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(ParallelUtils.class);

  /**
   * Retrieve a reference to the {@link Parallel} service.
   *
   * @return the service, or null if it is not available.
   */
  public static Parallel getParallelService() {
    // Each step can yield null outside a running OSGi framework or when no service is registered;
    // all of these end in the warning below.
    Bundle bundle = FrameworkUtil.getBundle(Parallel.class);
    if (bundle != null) {
      BundleContext bundleContext = bundle.getBundleContext();
      if (bundleContext != null) {
        ServiceReference<Parallel> serviceReference = bundleContext.getServiceReference(Parallel.class);
        if (serviceReference != null) {
          return bundleContext.getService(serviceReference);
        }
      }
    }
    LOGGER.warn(LogIDs.PARALLEL_API_0001, "Cannot get " + Parallel.class.getSimpleName() + " service.");
    return null;
  }

  /**
   * Create groups that can be read in parallel from the input list. The resulting parallel lists are
   * groups of items that are ordered in the same order they occur in the original items list.
   * 
   * @param items the items to separate into parallel groups.
   * @param parallelCount the amount of parallel groups to create.
   * @param isDummyFilter Predicate to check if a given item is a dummy.
   * @param parallelGroupSupplier  returns a group if the given item is in a parallel group, null
   *        otherwise
   * @param logDisplayTransform a mapping function of the item to display it in the log messages
   * @return the lists of items which can be read in parallel
   */
  public static <E> List<List<E>> createParallelLists(List<E> items, int parallelCount,
      Predicate<E> isDummyFilter, Function<E, Object> parallelGroupSupplier,
      Function<E, String> logDisplayTransform) {
    // Ordering by size makes poll and peek return the shortest list; ties are broken arbitrarily.
    Comparator<List<?>> listLengthComparator = (l1, l2) -> Integer.compare(l1.size(), l2.size());
    PriorityQueue<List<E>> parallelEcusHeap = new PriorityQueue<>(listLengthComparator);
    Map<Object, List<E>> groupMapping = new HashMap<>();

    // fill heap with empty items
    for (int i = 0; i < parallelCount; i++) {
      parallelEcusHeap.add(new ArrayList<>());
    }

    // use the heap as a list of lists in which the shortest list aways comes first.
    for (int i = 0; i < items.size(); i++) {
      E item = items.get(i);
      // Dummy items are only logged; they are still distributed like any other item.
      if (isDummyFilter != null && isDummyFilter.test(item)) {
        String message = String.format("Unexpected dummy item %s.", item);
        LOGGER.warn(LogIDs.PARALLEL_API_0002, message);
      }
      Object parallelGroup = parallelGroupSupplier != null ? parallelGroupSupplier.apply(item) : null;
      if (parallelGroup == null) {
        // Add a single item to the shortest list
        List<E> shortestList = parallelEcusHeap.poll();
        shortestList.add(item);
        parallelEcusHeap.add(shortestList);
      } else {
        // Add to the shortest list, and keep the same list for all items of the same group.
        groupMapping.putIfAbsent(parallelGroup, parallelEcusHeap.peek());
        List<E> listForGroup = groupMapping.get(parallelGroup);
        parallelEcusHeap.removeIf(list -> list == listForGroup);
        listForGroup.add(item);
        parallelEcusHeap.add(listForGroup);
      }

    }
    // PriorityQueue streams in internal array order, so the lists are not sorted by size; items
    // within each list keep input order.
    List<List<E>> parallelEcus = parallelEcusHeap.stream().sequential().collect(Collectors.toList());
    logParallelGroups(parallelEcus, logDisplayTransform);
    return parallelEcus;
  }

  private static <E> void logParallelGroups(List<List<E>> parallelList, Function<E, String> displayTransform) {
    if (LOGGER.isInfoEnabled()) {
      StringBuilder sb = new StringBuilder(
          "Items in parallel readers:" + System.lineSeparator());
      ListIterator<List<E>> it = parallelList.listIterator();
      while (it.hasNext()) {
        // nextIndex is read before next() so it matches the list appended.
        sb.append(it.nextIndex());
        sb.append(": ");
        List<E> items = it.next();
        sb.append(items
                .stream()
                .map(displayTransform)
                .collect(Collectors.joining(", ", "[", "]")));
        sb.append(System.lineSeparator());
      }
      LOGGER.info(LogIDs.PARALLEL_API_0003, sb.toString());
    }
  }

  /**
   * For each list of elements in <code>parallelList</code>, find the index of every element, and
   * add this index to a nested list. Within a list, the order of the elements is preserved.
   * <p>
   *
   * @param parallelList a group of lists.
   * @param sequence the list of elememnts to match parallelList against.
   * @return for each list an equally sized list containing the indexes found for each list.
   */
  public static <T> List<List<Integer>> reconstructParallelIndexes(List<List<T>> parallelList, 
      List<T> sequence) {
    List<List<Integer>> indices = new ArrayList<>(parallelList.size());
    for (List<T> list : parallelList) {
      List<Integer> indexList = new ArrayList<>(list.size());
      indices.add(indexList);
      for (int parallelIndex = 0; parallelIndex < list.size(); parallelIndex++) {
        T item = list.get(parallelIndex);
        // indexOf matches by equals and returns the first hit, so duplicate items in sequence all
        // map to that first index.
        int sequenceIndex = sequence.indexOf(item);
        if (sequenceIndex == -1) {
          throw new NoSuchElementException();
        }
        indexList.add(sequenceIndex);
      }
    }
    return indices;
  }
}
