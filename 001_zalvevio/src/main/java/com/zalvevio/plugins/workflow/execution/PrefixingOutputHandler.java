/*
 * Wraps another output handler and rewrites the text of each status and message before forwarding
 * it. The text is formatted with the algorithm's name and the original text through a fixed format
 * string, and everything else is left to NoPostingOutputHandler.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.NoPostingOutputHandler;
import com.zalvevio.api.base.algorithm.OutputHandler;

class PrefixingOutputHandler
        extends NoPostingOutputHandler {
    private static final String strings;

    // XOR-decodes the obfuscated string constant
    static {
        char[] ch = "".toCharArray();
        for (int i = 0; i < ch.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 6;
                    break;
                case 1:
                    mask = 96;
                    break;
                case 2:
                    mask = 76;
                    break;
                case 3:
                    mask = 37;
                    break;
                default:
                    mask = 73;
                    break;
            }
            ch[i] = (char) (ch[i] ^ mask);
        }
        strings = new String(ch).intern();
    }

    PrefixingOutputHandler(OutputHandler inner) {
        super(inner);
    }

    @Override
    public void postStatus(String message, Algo algo) {
        // Forwards the same algo object, so the inner handler still sees which algorithm posted;
        // only the text changes.
        this.inner.postStatus(formatMessage(message, algo.getName()), algo);
    }

    @Override
    public void postMessage(String message, Algo algo) {
        this.inner.postMessage(formatMessage(message, algo.getName()), algo);
    }

    /**
     * Supplies the algorithm name as the first format argument and the message as the second, so
     * the format string's placeholders take them in that order. A placeholder beyond the second
     * would make String.format throw.
     */
    private String formatMessage(String message, String algoName) {
        return String.format(strings, new Object[]{algoName, message});
    }
}
