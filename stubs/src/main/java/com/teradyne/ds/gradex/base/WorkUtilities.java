// Stand-in for the application's work-thread utilities: one work thread for runLater tasks, runModal waits on a lock.
package com.teradyne.ds.gradex.base;

import com.teradyne.ds.gradex.util.workmanager.ModalLock;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class WorkUtilities {

  private static final Logger LOGGER = LoggerFactory.getLogger(WorkUtilities.class);
  private static final WorkUtilities INSTANCE = new WorkUtilities();

  private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
  private final Thread workThread;
  /** The lock the next runModal waits for; getPeekLock hands it out before runModal starts. */
  private ModalLock nextLock;

  private WorkUtilities() {
    workThread = new Thread(this::loop, "work");
    workThread.setDaemon(true);
    workThread.start();
  }

  public static WorkUtilities getInstance() {
    return INSTANCE;
  }

  public static boolean isWorkThread() {
    return Thread.currentThread() == INSTANCE.workThread;
  }

  /** Queues a task for the work thread. */
  public static void runLater(Runnable task) {
    INSTANCE.queue.add(task);
  }

  /** The lock that the next runModal call waits for. */
  public synchronized ModalLock getPeekLock() {
    if (nextLock == null) {
      nextLock = new ModalLock();
    }
    return nextLock;
  }

  public void modalComplete(ModalLock lock) {
    lock.complete();
  }

  /**
   * Runs the task on the work thread and returns once the modal lock (see getPeekLock) is completed.
   *
   * @throws InvocationTargetException when the task throws
   */
  public void runModal(Runnable task) throws InvocationTargetException, InterruptedException {
    ModalLock lock;
    synchronized (this) {
      lock = getPeekLock();
      nextLock = null;
    }
    if (isWorkThread()) {
      try {
        task.run();
      } catch (RuntimeException e) {
        throw new InvocationTargetException(e);
      }
      while (!lock.isComplete()) {
        Runnable next = queue.poll(10, TimeUnit.MILLISECONDS);
        if (next != null) {
          runTask(next);
        }
      }
    } else {
      RuntimeException[] failure = new RuntimeException[1];
      runLater(() -> {
        try {
          task.run();
        } catch (RuntimeException e) {
          failure[0] = e;
          lock.complete();
        }
      });
      synchronized (lock) {
        while (!lock.isComplete()) {
          lock.wait();
        }
      }
      if (failure[0] != null) {
        throw new InvocationTargetException(failure[0]);
      }
    }
  }

  private void loop() {
    while (true) {
      try {
        runTask(queue.take());
      } catch (InterruptedException e) {
        return;
      }
    }
  }

  private static void runTask(Runnable task) {
    try {
      task.run();
    } catch (RuntimeException e) {
      LOGGER.error("Work task failed", e);
    }
  }
}
