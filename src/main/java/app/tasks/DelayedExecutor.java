/*
 * Schedules a Runnable to run after a given delay.
 */
package app.tasks;

public interface DelayedExecutor {
  void postDelayed(Runnable task, long delay);
}
