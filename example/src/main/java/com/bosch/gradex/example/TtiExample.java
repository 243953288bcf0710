/*
 * Plays a caller of the text translation API against ExampleSource, an in-memory source whose
 * checkConnection() hangs for a chosen number of calls. Three such sources run the timed
 * connection check, which the interface supplies because ExampleSource does not override the
 * two-argument form. The check prints how many checks and reconnects it took and whether it ran
 * past the timeout. A fourth source then serves the category lookups, which also come from the
 * interface, and a search built from SearchCriteria. The state enums are printed, a disposed event
 * reaches a listener registered just before it, and the lookup of a missing text id throws.
 */
package com.bosch.gradex.example;

import com.bosch.gradex.tti.ApprovalState;
import com.bosch.gradex.tti.AuthoringTextTranslationEvent;
import com.bosch.gradex.tti.IAuthoringTextTranslation;
import com.bosch.gradex.tti.IAuthoringTextTranslationListener;
import com.bosch.gradex.tti.ICategory;
import com.bosch.gradex.tti.IGeneralAction;
import com.bosch.gradex.tti.IMessage;
import com.bosch.gradex.tti.IMessageAction;
import com.bosch.gradex.tti.IMessageInformation;
import com.bosch.gradex.tti.IPropertyDefinition;
import com.bosch.gradex.tti.ITextTranslation;
import com.bosch.gradex.tti.ITranslation;
import com.bosch.gradex.tti.ITranslationAction;
import com.bosch.gradex.tti.TranslationState;
import com.bosch.gradex.tti.TtiException;
import com.bosch.gradex.tti.TtiNoSuchTextIdException;
import com.teradyne.ds.properties.PropertyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.osgi.framework.BundleContext;

/**
 * Job 48: plays a caller of the text translation API with a small translation source of its own:
 * the connection check with the timeout of the setting {@code ttiCheckDbConnectionTimeout} (a source
 * that answers, one that hangs, one that hangs until the reconnect), the categories, the escaped
 * search text of the setting {@code tti.search}, the state texts, an event and an exception.
 */
final class TtiExample {

  /**
   * Holds only static members, so it is never instantiated.
   */
  private TtiExample() {
  }

  /**
   * LaunchTest finds these lines by the "[tti] " prefix, so changing it breaks those assertions.
   */
  private static void print(String line) {
    System.out.println("[tti] " + line);
  }

  static void run(BundleContext context) {
    // The timeout is in milliseconds and feeds both the hang length of each source and the
    // past-timeout flag; LaunchTest launches with 300.
    int timeout = PropertyManager.getIntProperty(ITextTranslation.DB_CHECK_CONNECTION_TIMEOUT_PROPERTY,
        ITextTranslation.DB_CHECK_CONNECTION_TIMEOUT_DEFAULT);
    print("connection check timeout " + timeout + " ms, reconnect "
        + PropertyManager.getBooleanProperty(IAuthoringTextTranslation.RECONNECT_ON_CHECK_CONNECTION_PROPERTY,
            IAuthoringTextTranslation.DEFAULT_RECONNECT_ON_CHECK_CONNECTION));
    // With 0 hanging checks, the first checkConnection() counts 1, which is above 0, so it answers
    // true at once; LaunchTest expects 1 check and 0 reconnects.
    check("answers", new ExampleSource(0, timeout), timeout);
    // No call ever exceeds Integer.MAX_VALUE hanging checks, so every checkConnection() sleeps 10
    // × timeout (3000 ms for 300) unless interrupted. LaunchTest expects false after 2 checks and
    // 1 reconnect, past the timeout.
    check("hangs", new ExampleSource(Integer.MAX_VALUE, timeout), timeout);
    // The first call hangs and the second counts 2, which is above 1, so it answers. LaunchTest
    // expects true after 2 checks with 1 reconnect between them.
    check("hangs until the reconnect", new ExampleSource(1, timeout), timeout);

    // A fresh source with no hanging checks, so the counters of the checks above play no part in
    // what follows.
    ExampleSource source = new ExampleSource(0, timeout);
    // Mixed spellings show how the name lookup treats case; LaunchTest expects "Custom" to give
    // CONTENT (2).
    for (String name : new String[] { "System", "SYSTEM", "Custom", "CONTENT", "LEGACY", "Legacy" }) {
      print("category named " + name + ": " + describe(source.getCategory(name)));
    }
    // Ids 1 to 4 are tried; an id that finds nothing prints "none" through describe. LaunchTest
    // expects id 3 to give LEGACY (3).
    for (int id = 1; id <= 4; id++) {
      print("category with id " + id + ": " + describe(source.getCategory(id)));
    }
    print("default category: " + describe(source.getDefaultCategory()));
    List<String> all = new ArrayList<>();
    source.getCategories().forEach(category -> all.add(describe(category)));
    print("categories: " + all);

    // The default holds an apostrophe and angle brackets, which the escaped form of the search
    // string turns into HTML entities.
    String text = ExampleActivator.setting("tti.search", "Driver's door <open>");
    IAuthoringTextTranslation.SearchCriteria criteria = new IAuthoringTextTranslation.SearchCriteria(text,
        IAuthoringTextTranslation.SearchTypeE.TEXT, Set.of(Locale.ENGLISH), Set.of(ApprovalState.APPROVED), 10, 0);
    // The false form prints the text as given and the no-argument form prints it escaped:
    // "Driver's door <open>" becomes "Driver&#39;s door &lt;open&gt;", as LaunchTest expects.
    print("search by " + criteria.getSearchType() + " (unicode " + criteria.getSearchType().isUnicode() + "): "
        + criteria.getInitialSearchString(false) + " -> " + criteria.getInitialSearchString());
    // Only T1 stores exactly that escaped text, so the result holds T1 alone.
    print("search finds " + source.search(criteria));

    for (IAuthoringTextTranslation.SearchTypeE type : IAuthoringTextTranslation.SearchTypeE.values()) {
      print("search type " + type.name() + ": " + type);
    }
    for (ApprovalState state : ApprovalState.values()) {
      print("approval state " + state.name() + ": " + state.getDisplayText() + ", filter "
          + state.getFilterTitleText());
    }
    for (TranslationState state : TranslationState.values()) {
      print("translation state " + state.name() + ": " + state.getDisplayName() + ", alternative "
          + state.getOriginalAlternativeName());
    }

    // The lambda works as the listener because the listener type has a single method. Comparing
    // getSource() with == checks that the event names this very source.
    source.addEventListener(event -> print("event "
        + (event.getEventType() == AuthoringTextTranslationEvent.EVENT_DISPOSED ? "EVENT_DISPOSED" : event.getEventType())
        + " from the example source: " + (event.getSource() == source)));
    // Runs after the listener is added, and the event is delivered on this thread, so the event
    // line is printed before the lookup below.
    source.dispose();

    // findMessage always throws TtiNoSuchTextIdException, which is caught here as its TtiException
    // supertype; the class name and message are printed.
    try {
      source.findMessage("T404");
    } catch (TtiException e) {
      print("exception " + e.getClass().getSimpleName() + ": " + e.getMessage());
    }
  }

  /**
   * Prints "none" for a null category, otherwise "name (id)", for example "LEGACY (3)".
   */
  private static String describe(ICategory category) {
    return category == null ? "none" : category.getName() + " (" + category.getId() + ")";
  }

  /**
   * Times one check with System.nanoTime, which does not jump with the wall clock, and converts
   * the elapsed time to whole milliseconds. It flags "past the timeout" when the check took at
   * least the timeout. The counters are read after the call, so they include every check and
   * reconnect it made.
   */
  private static void check(String what, ExampleSource source, int timeout) {
    long start = System.nanoTime();
    boolean connected = source.checkConnection(timeout, TimeUnit.MILLISECONDS);
    long millis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
    print("check that " + what + ": connected " + connected + " after " + source.checks + " check(s) and "
        + source.resets + " reconnect(s)" + (millis >= timeout ? ", past the timeout" : ""));
  }

  /**
   * The caller's translation source: a few English HTML texts by text id; its connection check hangs
   * (until interrupted, or ten times the timeout) for the given number of checks, then answers.
   */
  private static final class ExampleSource implements IAuthoringTextTranslation {

    /**
     * The texts are stored HTML-escaped; T1 is the escaped form of the default search text. Map.of
     * gives no fixed iteration order, so several hits could come back in any order.
     */
    private final Map<String, String> htmlTexts = Map.of("T1", "Driver&#39;s door &lt;open&gt;", "T2",
        "Fuel level &amp; range");

    /**
     * A copy-on-write list lets a listener add or remove listeners while dispose is iterating,
     * without a ConcurrentModificationException.
     */
    private final List<IAuthoringTextTranslationListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Number of calls to checkConnection() that hang before calls start to answer at once.
     */
    private final int hangingChecks;

    /**
     * Computed as a long (10L), so a large timeout cannot overflow int; with 300 ms each hang
     * lasts 3000 ms.
     */
    private final long hangMillis;

    /**
     * Counts every call, hanging or not, and is never reset, not even by resetConnection.
     */
    private final AtomicInteger checks = new AtomicInteger();

    private final AtomicInteger resets = new AtomicInteger();

    ExampleSource(int hangingChecks, int timeout) {
      this.hangingChecks = hangingChecks;
      this.hangMillis = 10L * timeout;
    }

    /**
     * The counter goes up before the test, so calls numbered 1 to hangingChecks sleep and later
     * calls answer true at once. A sleep that runs its full length also answers true; only an
     * interrupt gives false.
     */
    @Override
    public boolean checkConnection() {
      if (checks.incrementAndGet() > hangingChecks) {
        return true;
      }
      try {
        Thread.sleep(hangMillis);
        return true;
      } catch (InterruptedException e) {
        // Thread.sleep clears the interrupt flag when it throws, and it is not set again here, so
        // false is all the caller learns.
        return false;
      }
    }

    @Override
    public void resetConnection() {
      // Only counts. Since the check counter keeps running, the call after a reconnect can answer.
      resets.incrementAndGet();
    }

    /** Finds the text ids whose HTML text holds the (escaped) search text. */
    @Override
    public List<ITranslation> search(SearchCriteria criteria) {
      // A plain substring test against the escaped search string, so an empty search string would
      // match every text.
      List<ITranslation> found = new ArrayList<>();
      htmlTexts.forEach((id, html) -> {
        if (html.contains(criteria.getInitialSearchString())) {
          found.add(new Found(id, html));
        }
      });
      return found;
    }

    @Override
    public IMessage findMessage(String textId) throws TtiException {
      // the example source answers searches only, so every lookup finds no message
      throw new TtiNoSuchTextIdException(textId);
    }

    @Override
    public void addEventListener(IAuthoringTextTranslationListener l) {
      // Duplicates are kept, so a listener added twice gets each event twice; remove takes out one
      // occurrence.
      listeners.add(l);
    }

    @Override
    public void removeEventListener(IAuthoringTextTranslationListener l) {
      listeners.remove(l);
    }

    /**
     * Only notifies. The listeners and texts stay in place, so the source keeps answering
     * afterwards, as the findMessage call in run relies on.
     */
    void dispose() {
      AuthoringTextTranslationEvent event = new AuthoringTextTranslationEvent(this,
          AuthoringTextTranslationEvent.EVENT_DISPOSED);
      listeners.forEach(listener -> listener.textTranslationEvent(event));
    }

    @Override
    public void initialise() {
      // nothing to open: the texts are in memory
    }

    @Override
    public void testConnection(String hostname, String username, String password) {
      // no database to test
    }

    @Override
    public ITranslation createTranslation(String textId, String _default, Locale locale, String substitutionId,
        boolean translatable) throws TtiException {
      // Every writing method of this source throws, and every list or map getter below returns an
      // empty immutable collection.
      throw new TtiException("read-only example source");
    }

    @Override
    public IMessageInformation getMessageInformation(Set<ApprovalState> status) throws TtiException {
      throw new TtiException("read-only example source");
    }

    @Override
    public List<IMessageAction> getMessageActions() {
      return List.of();
    }

    @Override
    public List<ITranslationAction> getTranslationActions() {
      return List.of();
    }

    @Override
    public List<IGeneralAction> getGeneralActions() {
      return List.of();
    }

    @Override
    public List<IPropertyDefinition> getPropertyDefinitions() {
      return List.of();
    }

    @Override
    public Map<String, String> getAllRetiredByMessages() {
      return Map.of();
    }

    @Override
    public Map<String, String> getRetiredMessagesForSubstitutions(List<IMessage> messages) {
      return Map.of();
    }

    @Override
    public void updateSubstitutions(List<IMessage> messages, String substitutionId) throws TtiException {
      throw new TtiException("read-only example source");
    }

    @Override
    public void startBatch() {
      // read-only: nothing to batch
    }

    @Override
    public void endBatch() {
      // read-only: nothing to batch
    }

    @Override
    public void abortBatch() {
      // read-only: nothing to batch
    }
  }

  /** An English text the example source found. */
  private record Found(String getTextId, String getHtmlText) implements ITranslation {

    @Override
    public IMessage getMessage() {
      // Found texts carry no message, so callers must expect null here.
      return null;
    }

    @Override
    public void setHtmlText(String htmlText) throws TtiException {
      throw new TtiException("read-only example source");
    }

    @Override
    public String getText() {
      // Returns the stored HTML unchanged, the same string as the getHtmlText accessor that the
      // record component generates to implement the interface.
      return getHtmlText;
    }

    @Override
    public Locale getLocale() {
      return Locale.ENGLISH;
    }

    @Override
    public TranslationState getTranslationState() {
      // Both state getters give ORIGINAL, since every text here is the English original.
      return TranslationState.ORIGINAL;
    }

    @Override
    public String getSubstitutionId() {
      return null;
    }

    @Override
    public TranslationState getRealTranslationState() {
      return TranslationState.ORIGINAL;
    }

    @Override
    public String toString() {
      // Prints "id html", so the search line reads "[T1 Driver&#39;s door &lt;open&gt;]", which
      // LaunchTest matches by its start.
      return getTextId + " " + getHtmlText;
    }
  }
}
