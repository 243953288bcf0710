/*
 * Lists the states a translation can be in, each with a display name and an alternative name, both
 * taken from Messages constants.
 */
package com.bosch.gradex.tti;

import com.bosch.gradex.tti.api.Messages;

public enum TranslationState {
    ORIGINAL(Messages.TranslationState_0),
    NOT_AVAILABLE(Messages.TranslationState_1),
    TRANSLATED(Messages.TranslationState_2, Messages.TranslationState_6),
    IN_TRANSLATION(Messages.TranslationState_3),
    NEEDS_RETRANSLATION(Messages.TranslationState_4, Messages.TranslationState_7),
    IN_RETRANSLATION(Messages.TranslationState_5, Messages.TranslationState_8);

    private String displayName;

    private String originalAlternativeName;

    /**
     * The one-argument form uses the display name for both; TRANSLATED, NEEDS_RETRANSLATION and
     * IN_RETRANSLATION get distinct alternative names.
     */
    private TranslationState(String displayName) {
      this(displayName, displayName);
    }

    private TranslationState(String displayName, String originalAlternativeName) {
      this.displayName = displayName;
      this.originalAlternativeName = originalAlternativeName;
    }

    public String getDisplayName() {
      return displayName;
    }

    public String getOriginalAlternativeName() {
      return originalAlternativeName;
    }

  }
