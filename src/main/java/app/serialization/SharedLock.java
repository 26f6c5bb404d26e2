/*
 * Returns the same static Object on every call, created once at class initialization.
 */
package app.serialization;

public abstract class SharedLock {

  private static final Object lock = new Object();
  public static final Object getLock() {
        return lock;
    }
}
