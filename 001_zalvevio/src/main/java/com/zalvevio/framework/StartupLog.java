package com.zalvevio.framework;

/**
 * Handles messages passed to the application at startup.
 */
public class StartupLog {

    public static int controlFlag;

    /**
     * Dispatches a startup message. Messages with a known prefix are opened
     * for editing, all others are handled on a background thread.
     *
     * @param message the startup message
     */
    public static void report(String message) {
        int flag = controlFlag;
        String target = message;
        if (flag == 0) {
            if (target.startsWith(messages[0])) {
                System.out.println(messages[2] + message);
                openForEditing(message);
                if (flag == 0) {
                    return;
                }
            }
            System.out.println(messages[1] + message);
            target = message;
        }
        runAsync(target);
    }

    public static void runAsync(String message) {
        new ImportFileThread(message).start();

    }

    public static void openForEditing(String message) {
        new OpenReferenceThread(message).start();
    }

    // Reverses the XOR encoding of the string constants
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static final String[] messages = {decode(""), decode(""), decode("")};
}
