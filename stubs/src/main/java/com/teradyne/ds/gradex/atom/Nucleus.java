// Stand-in for the application's nucleus: the data part of an atom, here the values of its operands by tag.
package com.teradyne.ds.gradex.atom;

import java.util.HashMap;
import java.util.Map;

public class Nucleus {

  private final Map<String, Object> values = new HashMap<>();

  /**
   * @return the value stored under the tag, or null when there is none
   */
  public Object getValue(String tag) {
    return values.get(tag);
  }

  /**
   * Stores a value under the tag; null removes it.
   */
  public void setValue(String tag, Object value) {
    if (value == null) {
      values.remove(tag);
    } else {
      values.put(tag, value);
    }
  }
}
