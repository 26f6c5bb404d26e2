/*
 * Mirrors the executor contract, but every call also names an int mode.
 */
package app.tasks;

public interface TaskRunner {
  boolean isIdle(int mode);

  void postDelayed(int mode, Runnable task, long delay);
}
