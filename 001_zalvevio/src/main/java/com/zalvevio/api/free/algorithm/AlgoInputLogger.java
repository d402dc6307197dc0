/*
 * Runnable that records one input in the log of the given AlgoState: a fixed decoded prefix
 * followed by the name of the given ClcObject. The name is read when run is called, not when the
 * logger is built.
 */
package com.zalvevio.api.free.algorithm;

import com.zalvevio.api.free.datatypes.ClcObject;

class AlgoInputLogger implements Runnable {

    public void run() {
        state.log.addEntry(logPrefix + co.getName());
    }

    final AlgoAction.AlgoState state;
    final ClcObject co;
    final AlgoAction action;
    /**
     * Decoded once when the class is initialized and shared by all instances.
     */
    private static final String logPrefix = decode("");

    AlgoInputLogger(AlgoAction owner, AlgoAction.AlgoState algoState, ClcObject clcObject) {
        super();
        action = owner;
        state = algoState;
        co = clcObject;
    }

    // Strings are stored XOR-encoded with a five-value key
    private static String decode(String encoded) {
        // Each char is XORed with a key chosen by its index modulo 5; index 7 gives 7 % 5 = 2, so
        // key 121.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
