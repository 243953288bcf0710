/*
 * Callback passed to action execute methods; exposes only updateContents.
 */
package com.bosch.gradex.tti;

public interface IActionContext {

  void updateContents();

}
