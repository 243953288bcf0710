package com.bosch.gradex.tti;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Read access to translated texts by text id and locale.
 */
public interface ITextTranslation {

  String getTranslation(String textId, Locale locale);

  String getHtmlTranslation(String textId, Locale locale);

  List<Locale> getAvailableLocales();

  List<Locale> getFallbackLocales(Locale locale);

  List<Locale> getTranslationLocales(String textId) throws TtiException;

  default Map<String, ITextAtomCacheData> getTextAtomData(List<String> textIds, List<Locale> locales) {
    // The default returns null, not an empty map, so callers must handle null.
    return null;
  }

  default void clearTextAtomCache() {

  }

  /**
   * The default ignores the listener, so no events reach it unless this is overridden.
   */
  default void addEventListener(ITextTranslationListener l) {

  }

  default void removeEventListener(ITextTranslationListener l) {

  }

  /**
   * Provides the current database schema version, if any.
   * 
   * @return the current used database schema version of the connected database
   * @throws TtiException if the schema version could not be determined, e. g. the
   *                      database tables or data does not exist in the database
   */
  default int getSchemaVersion() throws TtiException {
    return -1;
  }

  default boolean checkConnection() {
    return true;
  }
  
  /**
   * Timeout to use, when checking the database connection
   */
  String DB_CHECK_CONNECTION_TIMEOUT_PROPERTY = "ttiCheckDbConnectionTimeout";
  
  /**
   * Default timeout to use, when checking the database connection
   */
  int DB_CHECK_CONNECTION_TIMEOUT_DEFAULT = 2000;
  
  /**
   * Check if a database connection can be established within the given timeout
   * @param timeout to use
   * @param unit time unit of the given timeout argument
   * @return true if a connection could be established, otherwise false
   */
  default boolean checkConnection(long timeout, TimeUnit unit) {
    // A single attempt with no reconnect. It runs the no-argument check on its own thread, and on
    // a timeout, an interruption or any exception it cancels the task and returns false.
    FutureTask<Boolean> connectionTask = null;
    try {
      connectionTask = new FutureTask<>(this::checkConnection);
      new Thread(connectionTask).start();
      return connectionTask.get(timeout, unit);
    } catch (Exception e) {
      if (connectionTask != null) {
        connectionTask.cancel(true);
      }
      return false;
    }
  }
}
