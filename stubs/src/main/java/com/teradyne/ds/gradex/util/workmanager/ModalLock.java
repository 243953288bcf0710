// Stand-in for the application's modal lock: a wait of the work thread that ends when the lock is completed.
package com.teradyne.ds.gradex.util.workmanager;

public class ModalLock {

  private boolean complete;

  public synchronized boolean isComplete() {
    return complete;
  }

  public synchronized void complete() {
    complete = true;
    notifyAll();
  }
}
