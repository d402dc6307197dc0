/*
 * Receives install4j launcher startup notifications and passes each message on to
 * StartupLog.report. When StartupLog.controlFlag is zero, which decides the path at entry, the
 * message first has its first and last characters stripped. A message too short to strip is
 * printed to standard error instead of being reported.
 */
package com.zalvevio.framework;

import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.install4j.api.launcher.StartupNotification;

/**
 * Receives startup notifications from the install4j launcher.
 * 
 */
public class StartupListener implements StartupNotification.Listener {

    private WorkbenchManager workbenchManager;

    public StartupListener(WorkbenchManager workbenchManager) {
        this.workbenchManager = workbenchManager;
    }

    public void startupPerformed(String message) {
        int flag = StartupLog.controlFlag;
        String argument = message;
        if (flag == 0) {
            // Null or length up to 2 is rejected before substring runs, since stripping two
            // characters from such a message would leave nothing, and a null would throw.
            if (message == null || message.length() <= 2) {
                System.err.println(getClass().getName() + prefix + message);
                return;
            }
            // drop the first and last character
            argument = message.substring(1, message.length() - 1);
        }
        // report runs on the launcher's calling thread; the real work is handed to threads that
        // report itself starts.
        StartupLog.report(argument);
        if (flag == 0) {
            return;
        }
        // Reached only when the flag read at entry was nonzero; the message is then reported
        // unstripped and also echoed to standard error.
        System.err.println(getClass().getName() + prefix + message);
    }

    // Reverses the XOR encoding of the string constant
    private static String decode(String encoded) {
        // Applies the same five-key XOR cycle as the other decode helpers, with keys specific to
        // this class.
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Decoded once during class initialization and prepended to the class name in every
     * standard-error line above.
     */
    private static final String prefix = decode("");
}
