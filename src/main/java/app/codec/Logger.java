/*
 * print writes to standard output whatever level and enabled say. newBackoffPolicy returns a new
 * object on every call.
 */
package app.codec;

/** Where log lines go: callers check its level and switch before printing. Hands out the backoff policy timers use. */
public class Logger {
    public final int level;
    public final boolean enabled;

    public Logger(int level, boolean enabled) {
        this.level = level;
        this.enabled = enabled;
    }

    public void print(String line) {
        System.out.println(line);
    }

    public BackoffPolicy newBackoffPolicy() {
        return new BackoffPolicy();
    }
}
