/*
 * Extends the delayed-scheduling contract with a query for whether the executor is idle.
 */
package app.tasks;

public interface IdleExecutor extends DelayedExecutor {
  boolean isIdle();
}
