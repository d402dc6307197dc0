/*
 * Holds one alignment column: the column index, the locator of the sequence it refers to, and the
 * per-sequence positions in that column. The getters return the stored values directly. toString
 * joins them with two constant strings that the static initializer builds.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.free.datatypes.AbstractClcObject;

import java.util.Arrays;

public final class DefaultAlignmentColumnEntry implements AlignmentColumnEntry {

    private final int alignmentPosition;
    private final SequenceLocator locator;
    private final int[] sequencePositions;

    /**
     * The positions array is stored as given, not copied, so later changes by the caller show
     * through getSequencePositions and getSequencePosition.
     */
    public DefaultAlignmentColumnEntry(
            final int alignmentPosition, final SequenceLocator locator, final int[] sequencePositions
    ) {
        this.alignmentPosition = alignmentPosition;
        this.locator = locator;
        this.sequencePositions = sequencePositions;
    }


    public int getAlignmentPosition() {
        return alignmentPosition;
    }

    public int getSequencePositionCount() {
        // Counts the stored positions. A null array, which the interface allows, makes this throw
        // NullPointerException.
        return sequencePositions.length;
    }

    public SequenceLocator getSequenceLocator() {
        return locator;
    }

    public int getSequencePosition(int sequenceNumber) {
        // sequenceNumber must be in [0, getSequencePositionCount()). Outside that range the array
        // access throws ArrayIndexOutOfBoundsException.
        return this.sequencePositions[sequenceNumber];
    }

    public int[] getSequencePositions() {
        return this.sequencePositions;
    }

    public String toString() {
        int counter = SequencePart.a;
        // Builds the text as strings[1], the column index, strings[0], the locator, strings[0],
        // and then the positions as formatted by Arrays.toString, for example [3, -1, 0].
        String value = strings[1]+ alignmentPosition+ strings[0]+locator+ strings[0]+ Arrays.toString(sequencePositions)+ "";
        if (AbstractClcObject.a) {
            SequencePart.a = ++counter;
        }
        return value;
    }
    static private final String[] strings;
    static {
        String[] decoded = new String[2];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int stage = -1;
        outer:
        while (true) {
            int currentStage = stage;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean checkDone = length != 1;
            while (true) {
                if (!checkDone) {
                    // XOR the next character with a rotating five-value key
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 50;
                            break;
                        case 1:
                            key = 102;
                            break;
                        case 2:
                            key = 33;
                            break;
                        case 3:
                            key = 30;
                            break;
                        default:
                            key = 120;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ key);
                    pos++;
                    checkDone = true;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    if (currentStage == 0) {
                        target[slot] = value;
                        strings = decoded;
                        break outer;
                    }
                    target[slot] = value;
                    target = decoded;
                    slot = 1;
                    encoded = "";
                    stage = 0;
                    continue outer;
                }
                checkDone = false;
            }
        }
    }
}
