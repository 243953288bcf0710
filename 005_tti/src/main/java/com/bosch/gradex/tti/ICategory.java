package com.bosch.gradex.tti;

/**
 * Represents a category where its sort order is the lowest id first order.
 */
public interface ICategory extends Comparable<ICategory> {

  /**
   * Provides the unique persistent identifier of this category.
   * 
   * @return the non-negative identifier of this category
   */
  int getId();

  /**
   * Provides the unique name of this category.
   * 
   * @return the non-null name of this category
   */
  String getName();

  @Override
  default int compareTo(ICategory o) {
    // A null argument becomes Integer.MIN_VALUE, so with non-negative ids every category sorts
    // after null.
    int oId = o == null ? Integer.MIN_VALUE : o.getId();
    return Integer.compare(getId(), oId);
  }

}
