/*
 * Exercises the default methods of the translation source interfaces through dynamic proxies. The
 * proxies supply only the no-argument checkConnection and resetConnection, so the timed connection
 * check and its reconnect, the category lookups, search escaping and message texts all run as the
 * interfaces define them. Two counters record how often the check and the reset ran, which shows
 * how many attempts each path made.
 */
package com.bosch.gradex.tti;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bosch.gradex.tti.IAuthoringTextTranslation.SearchCriteria;
import com.bosch.gradex.tti.IAuthoringTextTranslation.SearchTypeE;
import com.bosch.gradex.tti.api.Messages;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class TextTranslationTest {

  /**
   * Milliseconds each timed check waits before the attempt counts as hung.
   */
  private static final long TIMEOUT = 100;

  /** A check that blocks until its thread is interrupted. */
  private static final Callable<Boolean> HANGS = () -> {
    // The latch is never counted down, so only an interrupt ends the wait.
    new CountDownLatch(1).await();
    return true;
  };

  private final AtomicInteger checks = new AtomicInteger();

  private final AtomicInteger resets = new AtomicInteger();

  /**
   * A translation source as a caller would give it: its own no-argument check and reset, the
   * interface's default methods for the rest.
   */
  private <T> T source(Class<T> type, Callable<Boolean> check) {
    InvocationHandler handler = (proxy, method, args) -> {
      // args is null only for the no-argument check, so the timed overload falls through to its
      // default method below.
      if (method.getName().equals("checkConnection") && args == null) {
        checks.incrementAndGet();
        return check.call();
      }
      if (method.getName().equals("resetConnection")) {
        resets.incrementAndGet();
        return null;
      }
      // invokeDefault runs the interface's own default body on the proxy, which calls back into
      // this handler for the check and the reset.
      return InvocationHandler.invokeDefault(proxy, method, args);
    };
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
  }

  @Test
  void checkThatAnswersConnectsAtOnce() {
    assertTrue(source(IAuthoringTextTranslation.class, () -> true).checkConnection(TIMEOUT, TimeUnit.MILLISECONDS));
    assertEquals(1, checks.get());
    assertEquals(0, resets.get());
  }

  @Test
  void checkThatHangsIsReconnectedOnceThenFails() {
    // Traced: the first check hangs past the timeout and the source is reset once. The second
    // check hangs again, so the result is false after two checks and one reset.
    assertFalse(source(IAuthoringTextTranslation.class, HANGS).checkConnection(TIMEOUT, TimeUnit.MILLISECONDS));
    assertEquals(2, checks.get());
    assertEquals(1, resets.get());
  }

  @Test
  void checkThatHangsUntilTheResetConnectsOnTheReconnect() {
    // Hangs until a reset has happened, so the retry after the reset answers true.
    Callable<Boolean> check = () -> resets.get() == 0 ? HANGS.call() : true;
    assertTrue(source(IAuthoringTextTranslation.class, check).checkConnection(TIMEOUT, TimeUnit.MILLISECONDS));
    assertEquals(2, checks.get());
  }

  @Test
  void failingCheckCountsAsNotConnected() {
    // An exception from the check yields false instead of propagating.
    Callable<Boolean> check = () -> {
      throw new IllegalStateException("no database");
    };
    assertFalse(source(IAuthoringTextTranslation.class, check).checkConnection(TIMEOUT, TimeUnit.MILLISECONDS));
  }

  @Test
  void noReconnectWhenThePropertyIsOff() {
    // With reconnect off, a hung check fails at once, with no reset and no second check. The
    // property is cleared in finally so other tests keep the default.
    System.setProperty(IAuthoringTextTranslation.RECONNECT_ON_CHECK_CONNECTION_PROPERTY, "false");
    try {
      assertFalse(source(IAuthoringTextTranslation.class, HANGS).checkConnection(TIMEOUT, TimeUnit.MILLISECONDS));
    } finally {
      System.clearProperty(IAuthoringTextTranslation.RECONNECT_ON_CHECK_CONNECTION_PROPERTY);
    }
    assertEquals(1, checks.get());
    assertEquals(0, resets.get());
  }

  @Test
  void readingSourceChecksOnceWithoutReconnect() {
    // The read-only interface checks once and never resets.
    assertFalse(source(ITextTranslation.class, HANGS).checkConnection(TIMEOUT, TimeUnit.MILLISECONDS));
    assertEquals(1, checks.get());
  }

  @Test
  void categoriesByNameAndById() {
    IAuthoringTextTranslation source = source(IAuthoringTextTranslation.class, () -> true);
    // Name lookup accepts Custom and System. The spelling Legacy and the id 4 give null, while
    // each category's own name and id find it.
    assertSame(Category.CONTENT, source.getCategory("Custom"));
    assertSame(Category.SYSTEM, source.getCategory("System"));
    assertNull(source.getCategory("Legacy"));
    assertNull(source.getCategory(4));
    assertSame(Category.CONTENT, source.getDefaultCategory());
    Collection<ICategory> categories = source.getCategories();
    assertEquals(List.of(Category.SYSTEM, Category.CONTENT, Category.LEGACY), new ArrayList<>(categories));
    for (ICategory category : categories) {
      assertSame(category, source.getCategory(category.getName()));
      assertSame(category, source.getCategory(category.getId()));
    }
    // The returned collection cannot be modified.
    assertThrows(UnsupportedOperationException.class, () -> categories.add(Category.LEGACY));
  }

  @Test
  void categoriesSortByIdAfterNull() {
    List<ICategory> categories = new ArrayList<>(List.of(Category.LEGACY, Category.SYSTEM, Category.CONTENT));
    // sort(null) uses the natural order, which here is by id.
    categories.sort(null);
    assertEquals(List.of(Category.SYSTEM, Category.CONTENT, Category.LEGACY), categories);
    // Any category compares greater than null, so null sorts first.
    assertTrue(Category.SYSTEM.compareTo(null) > 0);
  }

  @Test
  void searchTextIsEscapedOnce() {
    SearchCriteria criteria = new SearchCriteria("it's <b>\"x\" & y</b>", SearchTypeE.TEXT, null, null, 10, 0);
    // The quote, angle brackets, double quotes and ampersand each become their entity exactly
    // once, with no second escaping of the ampersands this produces.
    assertEquals("it&#39;s &lt;b&gt;&quot;x&quot; &amp; y&lt;/b&gt;", criteria.getInitialSearchString());
    // Passing false returns the text as it was given.
    assertEquals("it's <b>\"x\" & y</b>", criteria.getInitialSearchString(false));
  }

  @Test
  void textsComeFromTheShippedBundle() throws IllegalAccessException {
    // Every public static String in Messages must come from the bundle; a missing key would start
    // with NLS missing message.
    for (Field field : Messages.class.getFields()) {
      if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
        String text = (String) field.get(null);
        assertFalse(text.startsWith("NLS missing message"), text);
      }
    }
    assertEquals("Retired", ApprovalState.RETIRED.getDisplayText());
    assertNotEquals(ApprovalState.RETIRED.getDisplayText(), ApprovalState.RETIRED.getFilterTitleText());
    // ORIGINAL's alternative name equals its display name, while TRANSLATED's differs from its
    // own.
    assertEquals(TranslationState.ORIGINAL.getDisplayName(), TranslationState.ORIGINAL.getOriginalAlternativeName());
    assertNotEquals(TranslationState.TRANSLATED.getDisplayName(), TranslationState.TRANSLATED.getOriginalAlternativeName());
    assertEquals("Text", SearchTypeE.TEXT.toString());
    assertEquals("No message with this text ID: T9", new TtiNoSuchTextIdException("T9").getMessage());
  }
}
