/*
 * Gives access to one match of a SequenceCluster through the MatchAccess interface by holding only
 * the match's index and the cluster, and forwarding each operation to that cluster with the index.
 * getMatch reads the match at that position, or the consensus alignment for index -2. realign and
 * remove pass the index to the cluster's own methods without checking it here. A two-entry string
 * table, filled once when the class loads, supplies the text pieces for toString.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

final class IndexedMatchAccess implements SequenceCluster.MatchAccess {
    /**
     * Set once in the constructor and passed unchanged to every delegated call, so this object
     * refers to a slot by position and never holds the match itself.
     */
    final int index;
    final SequenceCluster cluster;
    private static final String[] strings;

    IndexedMatchAccess(int index, SequenceCluster cluster) {
        this.index = index;
        this.cluster = cluster;
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    @Override
    public ScatteredLocalAlignment getMatch() {
        // Index -2 stands for the consensus of the cluster
        return !AbstractSequenceCluster.b && this.index == -2 ? this.cluster.getConsensus().getLocalAlignment() : this.cluster.getMatch(index);
    }

    @Override
    public void realign(BasicLocalAlignment[] alignments, int[] separators) {
        // The alignments and separators go to the cluster exactly as given, paired with this
        // access's index.
        cluster.realign(index, alignments, separators);
    }

    @Override
    public void remove() {
        cluster.removeMatch(index);
    }

    @Override
    public String toString() {
        // Joins strings[1], the simple name of SequenceClusterTools, strings[0] and the index, so
        // the text identifies which slot this access refers to.
        return strings[1] + SequenceClusterTools.class.getSimpleName() + strings[0] + this.index + "";
    }

    // Decodes the string table
    static {
        // Fills the two table slots one pass at a time: each pass XORs every character of the
        // current encoded string once, with one of five keys picked by its position modulo 5, then
        // interns the result.
        String[] decoded = new String[2];
        int slot = 0;
        String encoded = "";
        int state = -1;
        outer:
        while (true) {
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int skipDecode;
            // A length of exactly one starts the inner loop on a decode step; any other length
            // starts on the end-of-string test instead, which then hands each character to the
            // decode step.
            if (length == 1) {
                skipDecode = 0;
            } else {
                skipDecode = 1;
            }
            while (true) {
                if (skipDecode == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int mask;
                        switch (pos % 5) {
                            case 0:
                                mask = 3;
                                break;
                            case 1:
                                mask = 69;
                                break;
                            case 2:
                                mask = 45;
                                break;
                            case 3:
                                mask = 100;
                                break;
                            default:
                                mask = 98;
                                break;
                        }
                        work[at] = (char) (c ^ mask);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    skipDecode = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    // State -1 fills slot 0 and switches to state 0, which fills slot 1 and leaves
                    // the outer loop, so strings[0] is always written first.
                    switch (current) {
                        case 0:
                            decoded[slot] = value;
                            break outer;
                        default:
                            decoded[slot] = value;
                            slot = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                skipDecode = 0;
            }
        }
        strings = decoded;
    }
}
