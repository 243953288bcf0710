/*
 * Event sent to ITextTranslationListener, holding the ITextTranslation source and an integer event
 * type.
 */
package com.bosch.gradex.tti;

import java.util.EventObject;

public class TextTranslationEvent extends EventObject {

  private static final long serialVersionUID = 6337797233291342662L;

  /**
   * The only event type constant defined in this class.
   */
  public static final int CLEAR_CACHE = 1;

  private final int eventType;

  public TextTranslationEvent(ITextTranslation source, int eventType) {
    super(source);
    this.eventType = eventType;
  }

  public int getEventType() {
    return eventType;
  }

  @Override
  public ITextTranslation getSource() {
    return (ITextTranslation) super.getSource();
  }

}
