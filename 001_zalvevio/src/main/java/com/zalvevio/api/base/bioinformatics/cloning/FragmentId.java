/*
 * Identifies a fragment by a FragmentType and a cut index. The constructor is private, so the two
 * factories are the only way to create one, and each fixes the type to BETWEEN or OVERHANG.
 * Equality and hashing use both fields, so equal ids can serve as map or set keys.
 */
package com.zalvevio.api.base.bioinformatics.cloning;

public final class FragmentId
{
    public final FragmentType type;
    /**
     * There is no range check, so negative indexes are stored as given.
     */
    public final int cutIndex;
    /**
     * Decoded once at class load, and toString joins element 1, the type, element 0 and the index.
     */
    private static final String[] STRINGS = {
            decode(""),
            decode("")
    };

    private FragmentId(FragmentType type, int cutIndex)
    {
        this.type = type;
        this.cutIndex = cutIndex;
    }

    // Each character is XORed with a five-value repeating key.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key position repeats every five characters, so character 5 uses the same key as
            // character 0.
            switch (i % 5)
            {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one pooled instance.
        return new String(chars).intern();
    }

    public static FragmentId followingCut(int cutIndex)
    {
        // Builds a BETWEEN id, which equals any other BETWEEN id with the same index.
        return new FragmentId(FragmentType.BETWEEN, cutIndex);
    }

    public static FragmentId overhangAtCut(int cutIndex)
    {
        return new FragmentId(FragmentType.OVERHANG, cutIndex);
    }

    @Override
    public String toString()
    {
        return STRINGS[1] + type + STRINGS[0] + cutIndex;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof FragmentId))
        {
            return false;
        }

        FragmentId that = (FragmentId) obj;
        // Types are compared by reference, which matches the constants the factories pass in.
        return this.type == that.type && this.cutIndex == that.cutIndex;
    }

    @Override
    public int hashCode()
    {
        int hash = 19;
        hash = hash * 31 + type.hashCode();
        // For a type hash h and index 2 the result is (19*31 + h)*31 + 2.
        hash = hash * 31 + cutIndex;
        return hash;
    }
}
