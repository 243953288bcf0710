/*
 * Text data for one message or substitution, giving translation and HTML text by locale, a
 * mnemonic, a label and an approval state.
 */
package com.bosch.gradex.tti;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public interface ITextAtomData {

  String getTranslationText(Locale locale);

  String getMnemonic();

  String getSubstitution();

  Set<Locale> getTranslationTextLocales();

  void addAvailableLocale(Locale locale);

  Set<Locale> getAvailableLocales();

  /**
   * Takes a map from each locale to its list of fallback locales.
   */
  void putAllFallbackLocales(Map<Locale, List<Locale>> fallbackLocales);

  String getHtmlText(Locale locale);

  void setHtmlText(Locale locale, String htmlText);

  boolean supportLocale(Locale l);

  String getLabel();

  /**
   * Returned as an int, not as the ApprovalState enum.
   */
  int getApprovalState();

}
