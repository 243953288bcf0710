/*
 * Prints everything the importer API reports through the job context to standard output, so an
 * example run shows what an import logs. Every method ends in print, which writes "[api] job: ",
 * then two blanks for each nesting level, then a kind word such as "issue " or "error ", then the
 * text. indent and outdent move that one shared level, so they are expected in matching pairs.
 * Overloads that take ids, details, causes or icons ignore those arguments and print only the
 * message or text.
 */
package com.bosch.gradex.example;

import com.bosch.gradex.gsp.pdx.importer.api.ELogProfile;
import com.bosch.gradex.gsp.pdx.importer.api.IErrorLogJobContext;
import com.teradyne.ds.gradex.atom.GrAtom;
import com.teradyne.ds.gradex.service.job.JobMessage;

import java.awt.Image;

/**
 * The job context the example hands to the importer API, as the importer would: it prints each
 * message with the prefix "[api] job: ", indented two blanks a level.
 */
final class ApiJobContext implements IErrorLogJobContext {

  /**
   * Current nesting depth, changed only by indent and outdent; outdent keeps it from going below
   * zero.
   */
  private int level;

  /**
   * Builds one output line; for example, level 2, kind "warning " and text "x" print "[api] job: "
   * plus four blanks plus "warning x". The text is any object, so a JobMessage prints through its
   * toString and null prints as "null".
   */
  private void print(String kind, Object text) {
    System.out.println("[api] job: " + "  ".repeat(level) + kind + text);
  }

  @Override
  public void sendMessage(String message) {
    print("", message);
  }

  @Override
  public void indent() {
    level++;
  }

  @Override
  public void outdent() {
    // Clamping at zero makes an extra outdent harmless; a negative level would make String.repeat
    // throw IllegalArgumentException.
    level = Math.max(0, level - 1);
  }

  @Override
  public void beginTransaction(String id, String label, boolean openNode) {
    // The id and the openNode flag are not used: only the label is printed, at the current level.
    print("begin ", label);
  }

  @Override
  public void beginTransaction(String id, String label) {
    print("begin ", label);
  }

  @Override
  public void endTransaction() {
    // Prints "end" with empty text; begin and end do not change the indent level themselves.
    print("end", "");
  }

  @Override
  public void flushTransactions() {
    // transactions are printed as they come
  }

  @Override
  public void logStats(String stats) {
    print("stats ", stats);
  }

  @Override
  public void logIssue(String id, String text) {
    print("issue ", text);
  }

  @Override
  public void logIssue(String detail, JobMessage message) {
    // Prints the JobMessage itself, through its string form, instead of the detail string.
    print("issue ", message);
  }

  @Override
  public void logIssue(String id, String detail, String uri) {
    print("issue ", detail);
  }

  @Override
  public void logIssue(String id, String text, String detail, Throwable cause) {
    // Only the text is printed, so neither the detail nor the cause's stack trace appears.
    print("issue ", text);
  }

  @Override
  public void logIssue(String id, String text, JobMessage detail) {
    print("issue ", text);
  }

  @Override
  public void logIssue(String id, String text, JobMessage detail, Throwable cause) {
    print("issue ", text);
  }

  @Override
  public void logIssue(String id, String text, JobMessage detail, boolean transaction) {
    print("issue ", text);
  }

  @Override
  public void logIssue(String id, String text, JobMessage detail, boolean transaction, Throwable cause) {
    print("issue ", text);
  }

  @Override
  public void sendError(String message) {
    print("error ", message);
  }

  @Override
  public void sendError(String detail, String message) {
    print("error ", message);
  }

  @Override
  public void sendError(String detail, String message, Throwable cause) {
    print("error ", message);
  }

  @Override
  public void sendError(String detail, JobMessage message) {
    print("error ", message);
  }

  @Override
  public void sendError(String detail, JobMessage message, Throwable cause) {
    print("error ", message);
  }

  @Override
  public void sendError(String detail, JobMessage message, boolean transaction) {
    print("error ", message);
  }

  @Override
  public void sendError(String detail, JobMessage message, boolean transaction, Throwable cause) {
    print("error ", message);
  }

  @Override
  public void sendWarning(String detail, String text) {
    print("warning ", text);
  }

  @Override
  public void sendWarning(String detail, String text, Throwable cause) {
    print("warning ", text);
  }

  @Override
  public void sendWarning(String detail, JobMessage message) {
    print("warning ", message);
  }

  @Override
  public void sendWarning(String detail, JobMessage message, Throwable cause) {
    print("warning ", message);
  }

  @Override
  public void sendException(String detail, Throwable cause) {
    // With no message argument, the throwable's own string form is printed, which is its class
    // name and message.
    print("exception ", cause);
  }

  @Override
  public void sendException(String detail, String message, Throwable cause) {
    print("exception ", message);
  }

  @Override
  public void sendException(String detail, Throwable cause, GrAtom atom) {
    print("exception ", cause);
  }

  @Override
  public void sendException(String detail, String message, Throwable cause, GrAtom atom) {
    print("exception ", message);
  }

  @Override
  public void sendMessage(String detail, String message) {
    print("", message);
  }

  @Override
  public void sendMessage(String detail, String message, Image icon) {
    print("", message);
  }

  @Override
  public void sendMessage(String detail, JobMessage message) {
    print("", message);
  }

  @Override
  public void setLogginLevel(ELogProfile profile) {
    // The profile is shown by its localized message rather than by its constant name.
    print("logging level ", profile.localizedMessage());
  }
}
