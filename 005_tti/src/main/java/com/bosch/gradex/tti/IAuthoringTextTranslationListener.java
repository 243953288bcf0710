/*
 * Receives AuthoringTextTranslationEvent notifications once registered via addEventListener.
 */
package com.bosch.gradex.tti;

public interface IAuthoringTextTranslationListener {

  void textTranslationEvent(AuthoringTextTranslationEvent event);

}
