/*
 * Holds retry settings in public fields, estimates a wait from delay, factor and retry count, and
 * lists the settings as text.
 */
package app.codec;

public class BackoffPolicy {
    public int retries;
    public int factor;
    public int maxDelay;
    public int delay;
    public long elapsed = 0;

    public BackoffPolicy() {
        this.maxDelay = Integer.MAX_VALUE;
        this.delay = 0;
    }

    public int getDelay() {
        // Zero counts as unset and gives 1000 / 3 = 333 by integer division.
        return (delay == 0 ? 1000 / 3 : delay);
    }

    /**
     * With delay and factor unset and retryCount 2: 333 + max(166 * 4, 1) + 2 = 999.
     */
    public long estimateWait(long retryCount) {
        // an unset delay or factor falls back to a default
        return getDelay()
                + Math.max((factor == 0 ? ((1000 / 3) / 2) : factor) * 4, 1)
                + retryCount;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("", 785, 15, 90) + maxDelay
                + StringDecoder.decode("", 800, 16, 68) + delay
                + StringDecoder.decode("", 816, 10, 45) + factor
                + StringDecoder.decode("", 826, 14, 53) + retries + "";
    }
}
