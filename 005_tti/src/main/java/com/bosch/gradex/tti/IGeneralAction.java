package com.bosch.gradex.tti;

/**
 * Represents a non-context specific action.
 */
public interface IGeneralAction extends ITextTranslationAction {

  /**
   * Returns whether this action is enabled and can be invoked.
   * <p>
   * Returns {@code true} iff the action can be handled and {@code false}
   * otherwise.
   * </p>
   * 
   * @return whether this action is enabled
   */
  boolean isEnabled();

  /**
   * Returns whether this action should be placed on the menu bar.
   * <p>
   * Returns {@code true} iff it shall be placed on the menu bar, otherwise not.
   * </p>
   * 
   * @return whether this action should be placed on the menu bar
   */
  boolean isOnMenu();

  /**
   * Returns whether this action should be placed on the tool bar.
   * <p>
   * Returns {@code true} iff it shall be placed on the tool bar, otherwise
   * not.
   * </p>
   * 
   * @return whether this action should be placed on the tool bar
   */
  boolean isOnToolbar();

  /**
   * Executes the action.
   * 
   * @param context reference to central {@link IActionContext callback
   *                interface} of the related editor.
   * @throws TtiException will be provided as message to the user, if it occurs
   */
  void execute(IActionContext context) throws TtiException;

}
