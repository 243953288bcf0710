/*
 * Pairs a property key with a name; usable as a search criterion.
 */
package com.bosch.gradex.tti;

public interface IPropertyDefinition {

  String getKey();

  String getName();

}
