/*
 * Reloads the parent of a given node by calling its load(true, true), after printing a console
 * line that puts the node's structure name between two decoded strings. The static initializer
 * fills those two strings once, when the class is first loaded. If the node has no parent, the run
 * does nothing.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

/*Reloads the parent node, logging the name of this node*/
class NavigatorParentReloader implements Runnable {

    final NavigatorNode node;
    private static final String[] strings;

    // Decodes the string constants of this class
    static {
        // The outer loop runs twice. With next at -1 the result goes to slot 0 and the loop
        // restarts with next set to 0; that second pass stores slot 1 and assigns the finished
        // array to strings.
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int ready;
            // A one-character input starts in decoding mode. Any other input first checks whether
            // the position has reached the end.
            if (length == 1) {
                ready = 0;
            } else {
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The key is picked by position modulo 5 from a fixed cycle of five
                        // values, and the character is XORed with it in place.
                        switch (pos % 5) {
                            case 0:
                                key = 19;
                                break;
                            case 1:
                                key = 14;
                                break;
                            case 2:
                                key = 8;
                                break;
                            case 3:
                                key = 78;
                                break;
                            default:
                                key = 82;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        // When limit is not zero, the inner loop stops after one character and
                        // hands control back, so the end check runs between characters.
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    ready = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = value;
                            strings = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                ready = 0;
            }
        }
    }

    NavigatorParentReloader(NavigatorNode parent) {
        node = parent;
    }

    @Override
    public void run() {
        NavigatorNode node1 = node.getParent();
        // The root node has no parent, so a run for it skips both the log line and the reload.
        if (node1 == null) {
            return;
        }
        System.out.println((new StringBuilder()).append(strings[1]).append(
                node.getStructure().getName()).append(strings[0]).toString());
        node1.load(true, true);
    }
}
