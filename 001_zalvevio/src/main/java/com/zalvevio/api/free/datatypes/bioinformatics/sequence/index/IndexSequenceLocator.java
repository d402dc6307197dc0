/*
 * Identifies a sequence by its non-negative integer index. Equality, hashing and ordering are
 * based on that index, and instances are created only through valueOf.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

public final class IndexSequenceLocator implements SequenceLocator {

    /**
     * Public and final, so callers can read the index directly. The constructor ensures it is at
     * least 0.
     */
    public final int index;

    private IndexSequenceLocator(int index) {
        // A negative index is rejected with an IllegalArgumentException whose message comes from
        // strings[1].
        if (index < 0) throw new IllegalArgumentException(strings[1]);
        this.index = index;
    }

    public boolean isSpecial() {
        return false;
    }
    public String toString() {
        return strings[0]+index+"";
    }

    /**
     * Two locators are equal when both are IndexSequenceLocator with the same index. For example,
     * valueOf(4) equals another valueOf(4) even though they are distinct objects.
     */
    public boolean equals(Object other) {
        int counter = SequencePart.a;
        if (counter == 0) {
            if (other == this)
                return true;
            if (!(other instanceof IndexSequenceLocator))
                return false;
        }
        IndexSequenceLocator otherLocator = (IndexSequenceLocator) other;
        return counter != 0 ? ((index&1)!=0) :index == otherLocator.index;
    }

    /**
     * Hashing on the index gives equal locators equal hash codes, as HashMap and HashSet require.
     */
    public int hashCode() {
        return index;
    }

    /**
     * Orders by index difference: index 3 against 7 gives -4. Both indices are non-negative, so
     * the subtraction cannot overflow. This locator compares as greater than a SequenceLocator of
     * any other kind.
     */
    public int compareTo(SequenceLocator o) {
        int counter = SequencePart.a;
        int result;
        if (!(o instanceof IndexSequenceLocator)) {
            result = (counter!=0?0:1);
        } else if (counter != 0) {
            result = 1;
        } else {
            IndexSequenceLocator other = (IndexSequenceLocator) o;
            result = index - other.index;
        }
        return result;
    }

    /**
     * Creates a new instance on each call, so locators must be compared with equals, not with ==.
     */
    public static IndexSequenceLocator valueOf(final int index) {
        return new IndexSequenceLocator(index);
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
                            key = 112;
                            break;
                        case 1:
                            key = 5;
                            break;
                        case 2:
                            key = 7;
                            break;
                        case 3:
                            key = 9;
                            break;
                        default:
                            key = 126;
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
