package com.bosch.gradex.tti;

import java.util.Collections;
import java.util.List;

/**
 * Defines the fundamental attributes for any action supported by the
 * {@link IAuthoringTextTranslation} interface.
 */
public interface ITextTranslationAction {

  /**
   * The name of this action
   * 
   * @return a non-null name for this action
   */
  String getName();

  /**
   * A description for tooltips and help information
   * 
   * @return a non-null tooltip's text for this action
   */
  String getTip();

  /**
   * The path to an optional small icon
   * <p>
   * If no icon is provided (i.e. no path is given), then the icon may not be shown
   * on menu items, tool bar, or not in the context menu. It is up to the
   * implementation to take care of this. However, icons are recommended to be
   * provided where possible for optimal user experience and accessibility.
   * </p>
   * 
   * @return the path to an optional small icon or {@code null} if the action does
   *         not have one
   */
  String getIconPath();

  /**
   * Provides all subactions, if any.
   * <dl>
   * <dt>Returns:</dt>
   * <dd>an immutable (i.e. unmodifiable) list of subactions if this action has
   * items, or an empty list if it has no items</dd>
   * </dl>
   * 
   * @return an immutable list of subactions or an empty list
   */
  default List<IMessageAction> getSubActions() {
    // The default list is shared and immutable, so adding to it throws
    // UnsupportedOperationException. Subactions are typed IMessageAction, so only message actions
    // can be nested under any kind of action.
    return Collections.emptyList();
  }

}
