/*
 * Fixes three categories as constants, each with an id and a name. The constructor is private, so
 * these three are the only instances. values hands out copies of them in id order.
 */
package com.bosch.gradex.tti;

/**
 * The categories of messages, with the ids and names that {@link IAuthoringTextTranslation} looks
 * them up by. Enum-style constants in a class: a Java enum is comparable to itself only, so it could
 * not be an {@link ICategory}, which is comparable to any category.
 */
public final class Category implements ICategory {

  public static final Category SYSTEM = new Category(1, "SYSTEM");

  public static final Category CONTENT = new Category(2, "CONTENT");

  public static final Category LEGACY = new Category(3, "LEGACY");

  /**
   * Kept in id order. values returns a clone, so callers cannot change this array.
   */
  private static final Category[] VALUES = { SYSTEM, CONTENT, LEGACY };

  private final int id;

  private final String name;

  private Category(int id, String name) {
    this.id = id;
    this.name = name;
  }

  /**
   * @return a new array of all categories in id order
   */
  public static Category[] values() {
    return VALUES.clone();
  }

  @Override
  public int getId() {
    return id;
  }

  @Override
  public String getName() {
    return name;
  }

}
