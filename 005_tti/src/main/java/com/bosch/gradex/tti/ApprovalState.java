/*
 * Lists the approval states a message can have, each carrying a display text and a filter title,
 * both taken from Messages constants.
 */
package com.bosch.gradex.tti;

import com.bosch.gradex.tti.api.Messages;

public enum ApprovalState {
    NEW(Messages.ApprovalState_0),
    PENDING(Messages.ApprovalState_1),
    APPROVED(Messages.ApprovalState_2),
    RETIRED(Messages.ApprovalState_3, Messages.ApprovalState_4);

    private String displayText;
    private String filterTitle;

    /**
     * The one-argument form reuses the display text as the filter title; only RETIRED supplies a
     * separate one.
     */
    private ApprovalState(String displayText) {
      this(displayText, displayText);
    }

    private ApprovalState(String displayText, String filterTitle) {
      this.displayText = displayText;
      this.filterTitle = filterTitle;
    }

    public String getDisplayText() {
      return displayText;
    }

    public String getFilterTitleText() {
      return filterTitle;
    }
  }
