package com.bosch.gradex.tti;

import java.util.List;

/**
 * Action over the selected messages. The list is never null but may be empty, so isEnabled and
 * execute must handle zero messages. A TtiException from execute is shown to the user.
 */
public interface IMessageAction extends ITextTranslationAction {

  /**
   * Returns whether this action is enabled for the given set of messages.
   * <p>
   * Returns {@code true} iff the action can be handled for the given set of
   * messages according to the rules implemented by this action. The message
   * list cannot be {@code null} as an empty list will be provided as minimum.
   * </p>
   * 
   * @param messages a non-{@code null} list of selected messages
   * @return whether this action is enabled
   */
  boolean isEnabled(List<IMessage> messages);

  /**
   * Executes the action on a given set of messages.
   * 
   * @param context  reference to central {@link IActionContext callback
   *                 interface} of the related text translation instance.
   * @param messages a non-{@code null} list of the selected messages to execute
   *                 the action for
   * @throws TtiException will be provided as message to the user, if it occurs
   */
  void execute(IActionContext context, List<IMessage> messages) throws TtiException;

}
