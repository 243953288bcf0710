/*
 * Checks ParallelUtils.createParallelLists and reconstructParallelIndexes. Grouped items must
 * share a list, and the rebuilt indexes for each list must point back at the same items in the
 * original sequence.
 */
package com.bosch.gradex.paccar.parallel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class ParallelUtilsTest {

  private static List<List<String>> split(List<String> items, int count) {
    // The group of an item is the text after its colon, or null for an item without a colon. Each
    // item is keyed by itself.
    return ParallelUtils.createParallelLists(items, count, null,
        item -> item.contains(":") ? item.substring(item.indexOf(':') + 1) : null, item -> item);
  }

  @Test
  void groupsStayTogetherAndSingleItemsFillTheShortestList() {
    List<String> items = Arrays.asList("a:G", "b", "c:G", "d");
    List<List<String>> lists = split(items, 2);
    // Traced: a and c share group G and stay together, leaving b and d for the other list. The
    // lists are compared as a set because their order is not checked.
    assertEquals(new HashSet<>(Arrays.asList(Arrays.asList("a:G", "c:G"), Arrays.asList("b", "d"))),
        new HashSet<>(lists));
    List<List<Integer>> indexes = ParallelUtils.reconstructParallelIndexes(lists, items);
    for (int i = 0; i < lists.size(); i++) {
      for (int j = 0; j < lists.get(i).size(); j++) {
        assertEquals(lists.get(i).get(j), items.get(indexes.get(i).get(j)));
      }
    }
  }

  @Test
  void equalListsAreNotMistakenForTheGroupsList() {
    // x alone, then an equal x and y in group G: after x is placed both lists hold equal items
    String single = new String("x");
    String grouped = new String("x");
    Map<String, String> groups = new IdentityHashMap<>();
    groups.put(grouped, "G");
    groups.put("y", "G");
    List<List<String>> lists = ParallelUtils.createParallelLists(Arrays.asList(single, grouped, "y"), 2,
        null, groups::get, item -> item);
    assertEquals(new HashSet<>(Arrays.asList(Arrays.asList("x"), Arrays.asList("x", "y"))), new HashSet<>(lists));
  }

  @Test
  void reconstructingAnItemNotInTheSequenceFails() {
    // z is absent from the sequence, so rebuilding its index throws NoSuchElementException.
    assertThrows(NoSuchElementException.class,
        () -> ParallelUtils.reconstructParallelIndexes(List.of(List.of("z")), List.of("a")));
  }
}
