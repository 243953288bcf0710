/*
 * One message's text in one locale, in HTML and plain form, with its translation state and
 * substitution id.
 */
package com.bosch.gradex.tti;

import java.util.Locale;

public interface ITranslation {

  IMessage getMessage();

  String getTextId();

  String getHtmlText();

  void setHtmlText(String htmlText) throws TtiException;

  String getText();

  Locale getLocale();

  TranslationState getTranslationState();

  String getSubstitutionId();

  TranslationState getRealTranslationState();

}
