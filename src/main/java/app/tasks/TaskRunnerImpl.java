/*
 * Routes isIdle and postDelayed to one of three executors built over the same Handler, choosing it
 * through getQueue by mode 6, 7 or 8. The same number is passed to each executor when it is built,
 * so a mode and its executor stay paired.
 */
package app.tasks;

import android.os.Handler;

import org.chromium.base.task.HandlerExecutor;

public class TaskRunnerImpl implements TaskRunner {

  private final IdleExecutor highQueue;
  private final IdleExecutor mediumQueue;
  private final IdleExecutor lowQueue;

  public TaskRunnerImpl(Handler handler) {
    this.highQueue = new HandlerExecutor(handler, 6);
    this.mediumQueue = new HandlerExecutor(handler, 7);
    this.lowQueue = new HandlerExecutor(handler, 8);
  }

  public IdleExecutor getQueue(int mode) {
    if (6 == mode) {
      return this.highQueue;
    } else if (7 == mode) {
      return this.mediumQueue;
    } else if (8 == mode) {
      return this.lowQueue;
    } else {
      // Any other mode throws a RuntimeException with no message, and isIdle and postDelayed pass
      // it straight to their caller.
      throw new RuntimeException();
    }
  }

  @Override
  public boolean isIdle(int mode) {
    return this.getQueue(mode).isIdle();
  }

  @Override
  public void postDelayed(int mode, Runnable task, long delay) {
    this.getQueue(mode).postDelayed(task, delay);
  }
}
