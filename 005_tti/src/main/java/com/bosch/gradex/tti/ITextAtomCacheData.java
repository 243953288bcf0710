/*
 * Cached text entry that holds message data and substitution data, answers translation and HTML
 * text per locale, and can merge with another instance.
 */
package com.bosch.gradex.tti;

import java.util.Locale;
import java.util.Set;

public interface ITextAtomCacheData {

  ITextAtomData getMessageData();

  ITextAtomData getSubstitutionData();

  String getTranslationText(Locale locale);

  String getLabel();

  String getHtmlText(Locale locale);

  ITextAtomCacheData merge(ITextAtomCacheData other);

  boolean supportLocale(Locale l);

  Set<Locale> getAvailableLocales();

  Set<Locale> getTranslationTextLocales();

}
