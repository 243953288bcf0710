/*
 * Event passed to IAuthoringTextTranslationListener, carrying the IAuthoringTextTranslation that
 * raised it and an integer event type.
 */
package com.bosch.gradex.tti;

import java.util.EventObject;

public class AuthoringTextTranslationEvent extends EventObject {

  private static final long serialVersionUID = -5730136387888501411L;

  public static final int EVENT_DISPOSED = 0;

  private final int eventType;

  public AuthoringTextTranslationEvent(IAuthoringTextTranslation source, int eventType) {
    super(source);

    this.eventType = eventType;
  }

  public int getEventType() {
    return eventType;
  }

  /**
   * The cast always holds because the constructor accepts only this type.
   */
  @Override
  public IAuthoringTextTranslation getSource() {
    return (IAuthoringTextTranslation) super.getSource();
  }
}
