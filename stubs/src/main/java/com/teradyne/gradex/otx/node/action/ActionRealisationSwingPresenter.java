// Stand-in for the OTX runtime's Swing presenter of an action: runs an action's work and reports its one outcome to the listener.
package com.teradyne.gradex.otx.node.action;

import com.teradyne.ds.gradex.exception.ApplicationException;
import com.teradyne.ds.gradex.exception.ExceptionEvent;
import com.teradyne.ds.gradex.tactic.TacticListener;
import com.teradyne.ds.gradex.tactic.TacticModel;
import com.teradyne.gradex.otx.OtxRuntimeException;
import com.teradyne.gradex.otx.action.ActionRealisation;

public abstract class ActionRealisationSwingPresenter {

  private ActionRealisation model;
  private TacticListener listener;
  private boolean reported;

  /**
   * Presents an action the way the runtime does: the class {@code <Action>SwingPresenter} in the
   * action's package, made with its no-argument constructor, runs on the calling thread (headless,
   * no event queue). The listener hears exactly one outcome: the default result after
   * {@link #notifyResult}, or an exception event after {@link #presenterException}, a failure of
   * {@link #present} or a missing presenter.
   */
  public static void run(ActionRealisation action, TacticListener listener) {
    Class<?> actionClass = action.getClass();
    String name = actionClass.getPackageName() + "." + actionClass.getSimpleName() + "SwingPresenter";
    ActionRealisationSwingPresenter presenter;
    try {
      presenter = (ActionRealisationSwingPresenter) Class.forName(name, true, actionClass.getClassLoader())
          .getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException | ClassCastException | LinkageError e) {
      listener.tacticException(new ExceptionEvent(action,
          new OtxRuntimeException(action, "No presenter for " + action.getSchemaType(), e)));
      return;
    }
    presenter.model = action;
    presenter.listener = listener;
    try {
      presenter.present();
    } catch (ApplicationException | RuntimeException e) {
      presenter.presenterException(e);
    }
  }

  /**
   * Does the action's work and ends with {@link #notifyResult} or {@link #presenterException}.
   */
  protected abstract void present() throws ApplicationException;

  /**
   * @return the action being presented
   */
  @SuppressWarnings("unchecked")
  protected <T> T getModel() {
    return (T) model;
  }

  /**
   * The action succeeded; an action has no value, so the runtime goes on along its default result.
   */
  protected void notifyResult(Object result) {
    if (!reported) {
      reported = true;
      listener.tacticComplete(TacticModel.defaultResult);
    }
  }

  /**
   * The action failed with the exception, which the runtime reports as the action's exception event.
   */
  protected void presenterException(Exception exception) {
    if (!reported) {
      reported = true;
      listener.tacticException(new ExceptionEvent(model, exception));
    }
  }
}
