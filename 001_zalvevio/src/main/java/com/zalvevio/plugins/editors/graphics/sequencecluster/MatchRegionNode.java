/*
 * Represents one matched region as a node positioned through its superclass by a y value, a
 * position pair and a cursor. It stores the strand direction, a fixed original region, a
 * replaceable current range and a settable label. currentRange starts as the original region and
 * changes only through setCurrentRange, while region never changes. getSequencePart takes the
 * sequence part from the second element of the position pair. getDescription joins three
 * string-table entries, choosing the middle one by direction.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.plugins.editors.graphics.alignment.FeatureRegistry;
import com.zalvevio.plugins.editors.graphics.sequence.PositionPair;

import java.awt.Cursor;

public final class MatchRegionNode extends FeatureRegistry.ChangeGuard {
    private final DoubleInt region;
    private final boolean forward;
    private String label;
    /**
     * Starts as the same object as region, so the two stay identical until setCurrentRange is
     * called.
     */
    private DoubleInt currentRange;

    public MatchRegionNode(double y, PositionPair pp, Cursor c, boolean forward, DoubleInt region) {
        super(y, pp, c);
        this.forward = forward;
        this.region = region;
        this.currentRange = region;
    }

    public boolean isForward() {
        return forward;
    }

    public DoubleInt getRegion() {
        return region;
    }

    public DoubleInt getCurrentRange() {
        return currentRange;
    }

    public void setCurrentRange(DoubleInt region) {
        currentRange = region;
    }

    public SequencePart getSequencePart() {
        // Reads the second element of the pair handed to the superclass constructor, so its part
        // must be set there.
        return getPositionPair().second.getPart();
    }

    @Override
    public String getDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append(stringTable[3]);
        // Forward matches use entry 2 and reverse matches use entry 1, placed between entries 3
        // and 0.
        String direction = forward ? stringTable[2] : stringTable[1];
        sb.append(direction);
        return sb.append(stringTable[0]).toString();
    }

    @Override
    public String getLabel() {
        // The label is null until setLabel is called.
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Must stay declared above the static block that fills it, because static initializers run in
     * textual order.
     */
    private static final String[] stringTable = new String[4];

    static {
        stringTable[0] = decode("");
        stringTable[1] = decode("");
        stringTable[2] = decode("");
        stringTable[3] = decode("");
    }

    /**
     * Decodes a string constant stored XOR-ed with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
