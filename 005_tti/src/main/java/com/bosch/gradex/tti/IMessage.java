package com.bosch.gradex.tti;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A message identified by its text id, with label, category, approval state, properties and
 * per-locale translations.
 */
public interface IMessage {

  String getTextId();

  String getLabel();

  String getHint() throws TtiException;

  ICategory getCategory();

  Map<String, String> getProperties() throws TtiException;

  void setProperty(String key, String value) throws TtiException;

  ApprovalState getApprovalState();

  void setApprovalState(ApprovalState approvalState) throws TtiException;

  Locale getOriginalLocale();

  void setOriginalLocale(Locale locale) throws TtiException;

  /**
   * Can serve cached translations, so clear the cache after a change event.
   */
  List<ITranslation> getTranslations() throws TtiException;

  /**
   * This method resets the message's internal translations cache. This should be
   * done before calling {@link #getTranslations()} at least once after a changing
   * event occurred.
   */
  void clearTranslationCache();

  ITranslation findTranslation(Locale locale) throws TtiException;

  boolean isTranslatable();

  String getSubstitutionId() throws TtiException;

  void updateSubstitution(String substitutionId) throws TtiException;

}
