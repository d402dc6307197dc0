/*
 * Runnable that adds one entry to the log of the given AlgoState: a fixed decoded prefix followed
 * by the stored name. The owning AlgoAction is kept in a field alongside the state and name.
 */
package com.zalvevio.api.free.algorithm;

class AlgoActionClosure10 implements Runnable {

    public void run() {
        String prefix;
        String text;
        prefix = logPrefix;
        text = name;
        state.log.addEntry(prefix + text);
    }

    final AlgoAction.AlgoState state;
    final String name;
    final AlgoAction action;
    /**
     * Decoded once when the class is initialized, so every run reuses the same interned prefix.
     */
    private static final String logPrefix = decode("");

    AlgoActionClosure10(AlgoAction owner, AlgoAction.AlgoState algoState, String s) {
        super();
        action = owner;
        state = algoState;
        name = s;
    }

    // Strings are stored XOR-encoded with a five-value key
    private static String decode(String encoded) {
        // Each char is XORed with a key chosen by its index modulo 5, and XOR with the same key
        // restores the char; index 7 gives 7 % 5 = 2, so key 84.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
