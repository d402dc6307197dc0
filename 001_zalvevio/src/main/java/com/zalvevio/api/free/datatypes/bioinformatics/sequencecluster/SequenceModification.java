/*
 * Describes the replacement of the symbols between start and end by a new run of symbols, and
 * keeps both the old and the new symbols as immutable byte lists. The constructor checks that the
 * old symbols exactly fill the span before wrapping both arrays. toString prints the span and both
 * lists, using pieces from a four-entry string table decoded once when the class loads.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.primitive.bytes.ByteCollections;
import com.zalvevio.api.base.util.primitive.bytes.ByteList;

public final class SequenceModification {
    public int start;
    public int end;
    public ByteList oldSymbols;
    public ByteList newSymbols;
    private static final String[] strings;

    public SequenceModification(int start, int end, byte[] oldBytes, byte[] newBytes) {
        // When AbstractSequenceCluster.b is true, the constructor skips the check and every
        // assignment, so the fields keep their defaults: zero and null.
        if(!AbstractSequenceCluster.b) {
            // The span is half-open: start 3 and end 7 need exactly four old bytes. newBytes has
            // no length check, so a replacement may differ in length from the span it covers.
            if(oldBytes.length != end - start) {
                throw new IllegalArgumentException(strings[3]);
            }

            this.start = start;
            this.end = end;
            this.oldSymbols = ByteCollections.immutableListWrapping(oldBytes);
            this.newSymbols = ByteCollections.immutableListWrapping(newBytes);
        }

    }

    @Override
    public String toString() {
        // Builds strings[2], start, strings[1], end, strings[1], old list, strings[0], new list;
        // strings[1] separates the first three values.
        return strings[2] + this.start + strings[1] + this.end + strings[1] + this.oldSymbols + strings[0] + this.newSymbols + "";
    }

    // Decodes the string table
    static {
        // Uses the same loop as the other string tables: each character is XORed once with one of
        // five keys chosen by position modulo 5, then the result is interned into the current
        // slot.
        String[] decoded = new String[4];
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
                                mask = 94;
                                break;
                            case 1:
                                mask = 86;
                                break;
                            case 2:
                                mask = 30;
                                break;
                            case 3:
                                mask = 76;
                                break;
                            default:
                                mask = 21;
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
                    // States advance -1, 0, 1, 2 while slots fill 0, 1, 2, 3 in that order; state
                    // 2 stores the last entry and leaves the outer loop.
                    switch (current) {
                        case 0:
                            decoded[slot] = value;
                            slot = 2;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            decoded[slot] = value;
                            slot = 3;
                            encoded = "";
                            state = 2;
                            continue outer;
                        case 2:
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
