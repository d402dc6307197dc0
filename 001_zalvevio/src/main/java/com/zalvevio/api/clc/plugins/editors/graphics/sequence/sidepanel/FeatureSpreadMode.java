/*
 * Defines a fixed set of six spread modes for the feature ruler, each pairing a name with an
 * offset and an index drawn from a shared counter as the constants are built. Comparison and the
 * VALUES list both follow that build order, so PILED comes first with index 0 and MOST_OFFSET
 * comes last with index 5.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The modes for spreading the boxes on the feature ruler.
 */
public final class FeatureSpreadMode implements Comparable<FeatureSpreadMode> {
    // Encoded strings, decoded when the class is loaded
    private static final String[] aStrings = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * This declaration must stay above the mode constants. Static initializers run in textual
     * order, so an "= 0" placed after the constants would reset the counter after the indices were
     * handed out.
     */
    private static int m_instancecounter = 0;       // Used for designing this instances int value

    /**
     * Each constructor call takes the next counter value, so a mode's index follows the order of
     * these lines, not its offset or its slot in aStrings.
     */
    public static final FeatureSpreadMode PILED = new FeatureSpreadMode(aStrings[2], 0);
    public static final FeatureSpreadMode ALMOST_PILED = new FeatureSpreadMode(aStrings[0], 6);
    public static final FeatureSpreadMode LEAST_OFFSET = new FeatureSpreadMode(aStrings[4], 12);
    public static final FeatureSpreadMode LITTLE_OFFSET = new FeatureSpreadMode(aStrings[1], 24);
    public static final FeatureSpreadMode MORE_OFFSET = new FeatureSpreadMode(aStrings[3], 30);
    public static final FeatureSpreadMode MOST_OFFSET = new FeatureSpreadMode(aStrings[5], 45);

    private final String name;
    private final double offset;
    private final int index;

    /**
     * XORs each character with one of five keys chosen by position modulo 5; for example,
     * character 7 uses the key for 7 % 5 = 2. Applying it twice restores the input, and the result
     * is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private FeatureSpreadMode(String name, double offset) {
        this.name = name;
        this.offset = offset;
        // The post-increment stores the current count before raising it, so the first mode built
        // gets 0.
        this.index = m_instancecounter++;
    }

    public double getOffset() { return offset; }
    @Override
    public String toString() { return name; }

    @Override
    public int compareTo(FeatureSpreadMode o) {
        // Plain subtraction cannot overflow here, since indices run only from 0 to 5.
        return index - o.index;
    }
    int intValue() { return index; }


    public static final List<FeatureSpreadMode> VALUES;
    static {
        // The counter already holds six here because this block runs after all six constants.
        List<FeatureSpreadMode> tmpValues = new ArrayList<FeatureSpreadMode>(m_instancecounter);

        tmpValues.add(PILED);
        tmpValues.add(ALMOST_PILED);
        tmpValues.add(LEAST_OFFSET);
        tmpValues.add(LITTLE_OFFSET);
        tmpValues.add(MORE_OFFSET);
        tmpValues.add(MOST_OFFSET);

        VALUES = Collections.unmodifiableList(tmpValues);
    }
}
