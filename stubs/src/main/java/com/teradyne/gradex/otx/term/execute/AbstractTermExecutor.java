// Stand-in for the OTX runtime's term executor base: computes a term's value; found by the term's class name.
package com.teradyne.gradex.otx.term.execute;

import com.teradyne.gradex.otx.OtxNode;
import com.teradyne.gradex.otx.OtxRuntimeException;

public abstract class AbstractTermExecutor {

  private OtxNode term;

  /**
   * Finds the executor of a term the way the runtime does: the class {@code <Term>Executor} in the
   * package {@code execute} below the term's package, made with its no-argument constructor.
   *
   * @return a new executor of the term
   * @throws OtxRuntimeException when the term has no executor
   */
  public static AbstractTermExecutor forTerm(OtxNode term) throws OtxRuntimeException {
    Class<?> termClass = term.getClass();
    String name = termClass.getPackageName() + ".execute." + termClass.getSimpleName() + "Executor";
    try {
      AbstractTermExecutor executor = (AbstractTermExecutor) Class.forName(name, true, termClass.getClassLoader())
          .getDeclaredConstructor().newInstance();
      executor.term = term;
      return executor;
    } catch (ReflectiveOperationException | ClassCastException e) {
      throw new OtxRuntimeException(term, "No executor for " + term.getSchemaType(), e);
    }
  }

  /**
   * @return the term's value
   */
  public abstract Object getTermResult() throws OtxRuntimeException;

  /**
   * @return the term this executor computes
   */
  @SuppressWarnings("unchecked")
  protected <T> T getTerm() {
    return (T) term;
  }

  /**
   * @return the exception as an OTX runtime exception of this executor: an OTX runtime exception
   *         unchanged, anything else wrapped
   */
  protected OtxRuntimeException translateException(Exception e) {
    if (e instanceof OtxRuntimeException) {
      return (OtxRuntimeException) e;
    }
    String message = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
    return new OtxRuntimeException(this, message, e);
  }
}
