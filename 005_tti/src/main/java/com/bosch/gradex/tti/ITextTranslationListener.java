/*
 * Receives TextTranslationEvent notifications once registered via addEventListener.
 */
package com.bosch.gradex.tti;

public interface ITextTranslationListener {

  void textTranslationEvent(TextTranslationEvent event);

}
