/*
 * TtiException whose message is a Messages prefix, a colon and the given text id.
 */
package com.bosch.gradex.tti;

import com.bosch.gradex.tti.api.Messages;

public class TtiNoSuchTextIdException extends TtiException {

  public TtiNoSuchTextIdException(String textId) {
    super(String.format("%s: %s", Messages.NoSuchTextIdException_1, textId)); //$NON-NLS-1$
  }

}
