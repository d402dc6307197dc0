/*
 * Runs as a thread that sleeps pause milliseconds at a time and measures how long each sleep
 * actually took. When the gap exceeds pause plus allowedDelay, it prints a timestamped warning to
 * standard error with the measured gap, the expected pause and the threshold, each rendered by
 * format. Message fragments come from texts, which the static initializer fills by XOR-ing each
 * string with a five-value key cycle. ApplicationContext.pauseCheckDisabled is read once per run
 * and again on every format call.
 */
package com.zalvevio.api.base.session;

import java.util.Date;

public class PauseChecker extends Thread {
  private long lastCheck;
  private final long pause;
  private final long allowedDelay;
  private static final String[] texts;

  public PauseChecker(long pause, long allowedDelay) {
    this.pause = pause;
    this.allowedDelay = allowedDelay;
  }

  public void run() {
    boolean disabled = ApplicationContext.pauseCheckDisabled;
    System.out.println(texts[0]);
    this.lastCheck = System.currentTimeMillis();

    while(true) {
      long now = System.currentTimeMillis();
      // Example: with pause 1000 and allowedDelay 500 the threshold is 1500 ms. A wake-up 1600 ms
      // after lastCheck is reported; one at 1400 ms is not.
      if(now - this.lastCheck > this.pause + this.allowedDelay) {
        if(disabled) {
          continue;
        }
        System.err.println(texts[5] + new Date() + texts[4] + format(now - this.lastCheck) + texts[2] + format(this.pause) + texts[1] + format(this.pause + this.allowedDelay) + texts[3]);
      }

      // Advancing lastCheck after every check keeps each comparison to a single sleep interval,
      // rather than the time since the thread started.
      this.lastCheck = now;

      try {
        sleep(this.pause);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  private static String format(long millis) {
    boolean disabled = ApplicationContext.pauseCheckDisabled;
    if(!disabled) {
      // Examples when not disabled: 632 gives 632 followed by texts[8]; 2134 gives seconds 2 and
      // rest 134 for texts[9]; 76999 gives minutes 1 and seconds 16 for texts[6]; 4000000 gives
      // hours 1 and minutes 6 for texts[7].
      if(millis < 1000L) {
        return millis + texts[8];
      } else if(millis < 60000L) {
        long seconds = millis / 1000L;
        long rest = millis % 1000L;
        return String.format(texts[9], new Object[]{Long.valueOf(seconds), Long.valueOf(rest)});
      } else if(millis < 3600000L) {
        long minutes = millis / 60000L;
        long seconds = millis % 60000L / 1000L;
        return String.format(texts[6], new Object[]{Long.valueOf(minutes), Long.valueOf(seconds)});
      }
      long hours = millis / 3600000L;
      long minutes = millis % 3600000L / 60000L;
      return String.format(texts[7], new Object[]{Long.valueOf(hours), Long.valueOf(minutes)});
    }

    if(millis < 1000L) {
      long minutes = millis / 60000L;
      long seconds = millis % 60000L / 1000L;
      return String.format(texts[6], new Object[]{Long.valueOf(minutes), Long.valueOf(seconds)});
    }
    long hours = millis / 3600000L;
    long minutes = millis % 3600000L / 60000L;
    return String.format(texts[7], new Object[]{Long.valueOf(hours), Long.valueOf(minutes)});
  }

  /**
   * Prints format for sample values on and around each range boundary. The current time in
   * milliseconds is far above 3600000, so the last call always takes an hours branch.
   */
  public static void main(String[] args) {
    System.out.println(format(632L));
    System.out.println(format(1000L));
    System.out.println(format(2134L));
    System.out.println(format(60000L));
    System.out.println(format(76999L));
    System.out.println(format(769990L));
    System.out.println(format(4000000L));
    System.out.println(format(System.currentTimeMillis()));
  }

  // decodes the message texts
  static {
    // Ten slots are filled: index 0 is printed when run starts, 1 to 5 are fragments of the
    // warning line, 6, 7 and 9 are patterns that take two long values, and 8 is a suffix appended
    // to a millisecond count.
    String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", ""};
    String[] decoded = new String[10];

    for(int n = 0; n < encoded.length; ++n) {
      char[] chars2 = encoded[n].toCharArray();
      int i = chars2.length;

      // Each entry is XORed position by position with a key picked by j % 5. texts is assigned
      // only after all ten entries are done.
      for(int j = 0; j < i; ++j) {
        char c = chars2[j];
        char c2;
        switch(j % 5) {
        case 0:
          c2 = 96;
          break;
        case 1:
          c2 = 61;
          break;
        case 2:
          c2 = 110;
          break;
        case 3:
          c2 = 82;
          break;
        default:
          c2 = 108;
        }

        chars2[j] = (char)(c ^ c2);
      }

      decoded[n] = (new String(chars2)).intern();
    }

    texts = decoded;
  }
}
