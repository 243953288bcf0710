package com.bosch.gradex.tti;

import java.util.List;

/**
 * Action over the selected translations. The list is never null but may be empty, so isEnabled and
 * execute must cope with zero translations.
 */
public interface ITranslationAction extends ITextTranslationAction {

  /**
   * Returns whether this action is enabled for the given set of translations.
   * <p>
   * Returns {@code true} iff the action can be handled for the given set of
   * translations according to the rules implemented by this action. The
   * translation list cannot be {@code null} as an empty list will be provided as
   * minimum.
   * </p>
   * 
   * @param translations a non-{@code null} list of selected translations
   * @return whether this action is enabled
   */
  boolean isEnabled(List<ITranslation> translations);

  /**
   * Executes the action on a given set of translations.
   * 
   * @param context      reference to central {@link IActionContext callback
   *                     interface} of the related text translation instance.
   * @param translations a non-{@code null} list of the selected translations to
   *                     execute the action for
   */
  void execute(IActionContext context, List<ITranslation> translations) throws TtiException;

}
