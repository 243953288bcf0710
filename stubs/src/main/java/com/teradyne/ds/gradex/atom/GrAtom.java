// Stand-in for the application's atom: a node of a procedure, whose data lives in the nucleus it creates once.
package com.teradyne.ds.gradex.atom;

public abstract class GrAtom {

  private Nucleus nucleus;

  /**
   * @return a new nucleus of the type that belongs to this atom
   */
  protected abstract Nucleus createNucleus();

  /**
   * @return this atom's nucleus, created on first use
   */
  public synchronized Nucleus getNucleus() {
    if (nucleus == null) {
      nucleus = createNucleus();
    }
    return nucleus;
  }
}
