// Stand-in for the application's logger: hands each message, prefixed with its log id, on to slf4j.
package com.teradyne.ds.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps one slf4j logger per class; an empty or null id leaves the message bare, and a throwable
 * with no message is logged as "null".
 */
public final class ApplicationLogger {

  private final Logger logger;

  private ApplicationLogger(Logger logger) {
    this.logger = logger;
  }

  public static ApplicationLogger getLogger(Class<?> clazz) {
    return new ApplicationLogger(LoggerFactory.getLogger(clazz));
  }

  private static String format(String id, String message) {
    return id == null || id.isEmpty() ? message : "[" + id + "] " + message;
  }

  public boolean isDebugEnabled() {
    return logger.isDebugEnabled();
  }

  public boolean isInfoEnabled() {
    return logger.isInfoEnabled();
  }

  public void debug(String message) {
    logger.debug(message);
  }

  public void debug(String message, Throwable throwable) {
    logger.debug(message, throwable);
  }

  public void debug(Throwable throwable) {
    logger.debug(String.valueOf(throwable.getMessage()), throwable);
  }

  public void info(String id, String message) {
    logger.info(format(id, message));
  }

  public void warn(String id, String message) {
    logger.warn(format(id, message));
  }

  public void warn(String id, String message, Throwable throwable) {
    logger.warn(format(id, message), throwable);
  }

  public void error(String id, String message) {
    logger.error(format(id, message));
  }

  public void error(String id, String message, Throwable throwable) {
    logger.error(format(id, message), throwable);
  }

  public void error(String id, Throwable throwable) {
    logger.error(format(id, String.valueOf(throwable.getMessage())), throwable);
  }
}
