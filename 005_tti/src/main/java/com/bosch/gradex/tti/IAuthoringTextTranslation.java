package com.bosch.gradex.tti;

import com.bosch.gradex.tti.api.Messages;
import com.teradyne.ds.properties.PropertyManager;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.apache.commons.text.StringEscapeUtils;

/**
 * Authoring access to messages and translations: search, creation, batches, actions, listeners and
 * connection checks.
 */
public interface IAuthoringTextTranslation {

  /**
   * Search modes. isUnicode is true only for TEXT and PROPERTY, and toString gives the title, so
   * constants can be listed directly.
   */
  public enum SearchTypeE {
    ID(Messages.IAuthoringTextTranslation_5, false),
    NAME(Messages.IAuthoringTextTranslation_6, false),
    TEXT(Messages.IAuthoringTextTranslation_7, true),
    PROPERTY(Messages.IAuthoringTextTranslation_0, true);

    private final String title;

    private final boolean unicode;

    private SearchTypeE(String title, boolean unicode) {
      this.title = title;
      this.unicode = unicode;
    }

    public boolean isUnicode() {
      return unicode;
    }

    @Override
    public String toString() {
      return title;
    }
  }

  /**
   * Search parameters. Text, type, locales, states, limit and offset are fixed at construction.
   * Categories and translation states default to empty sets, and the property definition defaults
   * to null.
   */
  public static class SearchCriteria {
    private final String initialSearchString;
    private final SearchTypeE searchType;
    private final Set<Locale> locale;
    private final Set<ApprovalState> status;
    private Set<ICategory> categories = Collections.emptySet();
    private Set<TranslationState> translationStates = Collections.emptySet();
    private IPropertyDefinition propertyDefinition = null;
    private final int maxResults;
    private final int offset;

    /**
     * The sets are kept as passed, not copied, so later changes the caller makes to them show
     * through.
     */
    public SearchCriteria(String initialSearchString, SearchTypeE searchType, Set<Locale> locale, Set<ApprovalState> status, int maxResults, int offset) {
      this.initialSearchString = initialSearchString;
      this.searchType = searchType;
      this.locale = locale;
      this.status = status;
      this.maxResults = maxResults;
      this.offset = offset;
    }

    /**
     * Provides the search text with potential special HTML characters escaped.
     *
     * @see {@link #escapeSearchText(String)}
     * @return the initial search string with potential special HTML characters escaped
     */
    public String getInitialSearchString() {
      return getInitialSearchString(true);
    }

    /**
     * Provides the initial search test.
     * 
     * @param escapeHtml If set, potential special HTML characters get escaped.
     *                   Otherwise, the original string is returned.
     */
    public String getInitialSearchString(boolean escapeHtml) {
      if (escapeHtml) {
        return escapeSearchText(initialSearchString);
      } else {
        return initialSearchString;
      }
    }

    /**
     * Escapes any potential HTML characters in the search text.
     * 
     * @param escape the escape search text
     * @return the search text with characters <code>&lt</code>,
     *         <code>&gt</code>, <code>&amp</code>, <code>&quot</code> and
     *         <code>&apos</code> escaped
     */
    public static String escapeSearchText(String escape) {
      // escapeHtml4 leaves the apostrophe alone, so it is replaced afterwards. Doing it after
      // escaping keeps the '&' of "&#39;" from being escaped again. Example: it's <b> becomes
      // it&#39;s &lt;b&gt;.
      String text = StringEscapeUtils.escapeHtml4(escape);
      text = text.replace("'", "&#39;");
      return text;
    }

    public SearchTypeE getSearchType() {
      return searchType;
    }

    public Set<Locale> getLocale() {
      return locale;
    }

    public Set<ApprovalState> getStatus() {
      return status;
    }

    public Set<ICategory> getCategories() {
      return categories;
    }

    public void setCategories(Set<ICategory> categories) {
      this.categories = categories;
    }

    public Set<TranslationState> getTranslationStates() {
      return translationStates;
    }

    public void setTranslationStates(Set<TranslationState> translationStates) {
      this.translationStates = translationStates;
    }

    public IPropertyDefinition getPropertyDefinition() {
      return propertyDefinition;
    }

    public void setPropertyDefinition(IPropertyDefinition propertyDefinition) {
      this.propertyDefinition = propertyDefinition;
    }

    public int getMaxResults() {
      return maxResults;
    }

    public int getOffset() {
      return offset;
    }
  }

  List<ITranslation> search(SearchCriteria criteria) throws TtiException;

  ITranslation createTranslation(String textId, String _default, Locale locale, String substitutionId, boolean translatable) throws TtiException;

  IMessage findMessage(String textId) throws TtiException;

  IMessageInformation getMessageInformation(Set<ApprovalState> status) throws TtiException;

  List<IMessageAction> getMessageActions();

  List<ITranslationAction> getTranslationActions();

  /**
   * Provides all actions that are not context-specific.
   * 
   * @return the list of actions that are not context-specific
   */
  List<IGeneralAction> getGeneralActions();

  List<IPropertyDefinition> getPropertyDefinitions();

  Map<String, String> getAllRetiredByMessages() throws TtiException;

  Map<String, String> getRetiredMessagesForSubstitutions(List<IMessage> messages) throws TtiException;

  void updateSubstitutions(List<IMessage> messages, String substitutionId) throws TtiException;

  /**
   * Pair this with endBatch on success and with abortBatch in a finally block.
   */
  void startBatch() throws TtiException;

  void endBatch() throws TtiException;

  /**
   * Aborts a transaction. This should be called in a finally block after
   * startBatch.
   */
  void abortBatch();

  void addEventListener(IAuthoringTextTranslationListener l);

  void removeEventListener(IAuthoringTextTranslationListener l);

  /**
   * Checks whether a connection to the authoring text translation database can be
   * established.
   * 
   * @throws TtiException if a connection could not be established
   * @param hostname   database host name
   * @param username   database user name
   * @param password   database password
   */
  void testConnection(String hostname, String username, String password) throws TtiException;

  /**
   * Provides the current database schema version, if any.
   * 
   * @return the current used database schema version of the connected database
   * @throws TtiException if the schema version could not be determined, e. g. the
   *                      database tables or data does not exist in the database
   */
  default int getSchemaVersion() throws TtiException {
    // The default reports -1 instead of throwing. Implementations that can read a schema version
    // override it.
    return -1;
  }

  default ICategory getCategory(String name) {
    // Matching is case-sensitive: "Custom" and "CONTENT" give CONTENT, "System" and "SYSTEM" give
    // SYSTEM, and "LEGACY" gives LEGACY. Any other name gives null.
    switch (name) {
      case "Custom":
      case "CONTENT":
        return Category.CONTENT;
      case "System":
      case "SYSTEM":
        return Category.SYSTEM;
      case "LEGACY":
        return Category.LEGACY;
    }
    return null;
  }

  default ICategory getCategory(Integer id) {
    switch (id) {
      case 1:
        return Category.SYSTEM;
      case 2:
        return Category.CONTENT;
      case 3:
        return Category.LEGACY;
      default:
        return null;
    }
  }

  default ICategory getDefaultCategory() {
    return Category.CONTENT;
  }

  default Collection<ICategory> getCategories() {
    // Unmodifiable view in Category.values() order, so adding to it throws
    // UnsupportedOperationException.
    return Collections.unmodifiableList(Arrays.asList(Category.values()));
  }

  /**
   * Check db connection
   * 
   * @return true if connection is available, false otherwise
   */
  default boolean checkConnection() {
    // The default always reports connected.
    return true;
  }

  /**
   * Shuts down and re-establishes the connection to the database.
   * 
   * @see {@link #checkConnection()}, {@link #checkConnection(long, TimeUnit)}, {@link #RECONNECT_ON_CHECK_CONNECTION_PROPERTY}
   */
  default void resetConnection() {};

  /**
   * Check if a database connection can be established within the given timeout.
   *
   * Automatically checks connection again, if configured. For details, refer to
   * {@link #RECONNECT_ON_CHECK_CONNECTION_PROPERTY}.
   * 
   * @param timeout to use
   * @param unit    time unit of the given timeout argument
   * @return true if a connection could be established, otherwise false
   */
  default boolean checkConnection(long timeout, TimeUnit unit) {
    // Runs the no-argument check on its own thread and waits at most the timeout. If that fails
    // and the reconnect property is on (default true), it calls resetConnection and makes one more
    // attempt. The total wait can therefore reach twice the timeout plus the reset, e.g. 2 x 2000
    // = 4000 units.
    boolean connected = false;
    boolean reconnecting = false;
    do {
      if (reconnecting) {
        resetConnection();
      }
      FutureTask<Boolean> connectionTask = null;
      try {
        connectionTask = new FutureTask<>(this::checkConnection);
        new Thread(connectionTask).start();
        // A timeout, an interruption or any exception from the check counts as not connected.
        connected = connectionTask.get(timeout, unit);
      } catch (Exception e) {
        if (connectionTask != null) {
          // Interrupts the check thread so that a check which reacts to interrupts stops.
          connectionTask.cancel(true);
        }
      }
      if (!connected) {
        // A failed attempt after a reset ends the loop. After a first failure, the property
        // decides whether to reset and retry.
        reconnecting = reconnecting ? false // reconnecting failed
            : PropertyManager.getBooleanProperty(RECONNECT_ON_CHECK_CONNECTION_PROPERTY, DEFAULT_RECONNECT_ON_CHECK_CONNECTION);
      }
    } while (!connected && reconnecting);

    return connected;
  }

  void initialise() throws TtiException;

  /** Whether to reconnect on {@link #checkConnection(long, TimeUnit)}. */
  String RECONNECT_ON_CHECK_CONNECTION_PROPERTY = PropertyManager.getQualifiedPropertyName(IAuthoringTextTranslation.class, "reconnectOnCheckConnection");

  /** By default, reconnect on {@link #checkConnection(long, TimeUnit)}. */
  boolean DEFAULT_RECONNECT_ON_CHECK_CONNECTION = true;

}
