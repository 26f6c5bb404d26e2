/*
 * Keeps public counters and a label, and writes them as a one-line summary through a Logger. The
 * constructor needs a non-null logger: it asks that logger for a backoff policy and sets timeout
 * from getTimeout. log then prints a decoded prefix, the message and the toString summary. The
 * labels are decoded once, when the class loads.
 */
package app.codec;

public class ProgressTimer {

     public static final String defaultLabel = StringDecoder.decode("",
                                                                      513,
                                                                      10,
                                                                      31);

     public static final String ratioLabel = StringDecoder.decode("",
                                                                   523,
                                                                   8,
                                                                   27);

     public static final String summaryLabel = StringDecoder.decode("",
                                                                     531,
                                                                     20,
                                                                     7);

     public static final String logPrefix = StringDecoder.decode("",
                                                                  551,
                                                                  21,
                                                                  31);

     public long count = 0L;

     public long timeout = 0L;

     public long elapsed = 0L;

     /**
      * Starts at Long.MAX_VALUE so that it reads as the largest long until some code lowers it.
      */
     public long minimum = Long.MAX_VALUE;

     public long total = 0L;

     public BackoffPolicy backoffPolicy = null;

     public String label = ProgressTimer.defaultLabel;

     public Logger logger;

     /**
      * Always returns 4 * 3000 = 12000, which the constructor stores in timeout.
      */
     public final int getTimeout() {
          return (4 * 3000);
     }

     /**
      * Prints only when the logger's level is at least 3 and it is enabled. For example, level 2
      * prints nothing.
      */
     public void log(String msg) {
          final Logger log = logger;
          if ((log.level >= 3 && log.enabled)) 
               log.print((logPrefix + msg + "" + toString()));
     }

     public ProgressTimer(Logger logger) {
          // The logger is stored before the next line dereferences it, so a null logger throws
          // here.
          this.logger = logger;
          backoffPolicy = logger.newBackoffPolicy();
          timeout = getTimeout();
     }

     @Override
     public String toString() {
          // Joins decoded text pieces between label, count, timeout, minimum and elapsed, in that
          // order.
          return (StringDecoder.decode("", 692, 6, 69) + this.label + StringDecoder.decode("", 698, 17, 3) + this.count + StringDecoder.decode("", 715, 20, 113) + this.timeout + StringDecoder.decode("", 735, 3, 45) + StringDecoder.decode("", 738, 16, 121) + this.minimum + StringDecoder.decode("", 754, 31, 28) + this.elapsed + "");
     }

}
