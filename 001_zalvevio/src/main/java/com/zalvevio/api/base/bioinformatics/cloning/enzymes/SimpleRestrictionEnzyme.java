/*
 * Holds a restriction enzyme built from a name and a Cutter, with optional star activity and
 * methylation strings for the 5' and 3' ends. The constructors reject a null name or cutter and
 * turn empty methylation strings into null. They then get the per-end map from a static cache
 * keyed by the (5', 3') pair, so later enzymes with the same pair reuse the cached map. Ordering
 * uses only the name, while equality and hashing also cover the cutter, methylation and star
 * activity.
 */
package com.zalvevio.api.base.bioinformatics.cloning.enzymes;

import com.zalvevio.api.base.bioinformatics.cloning.Cutter;
import com.zalvevio.api.base.bioinformatics.cloning.SequenceEnd;
import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.util.CreateMap;
import com.zalvevio.api.base.util.StringTools;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class SimpleRestrictionEnzyme implements RestrictionEnzyme
{
    /**
     * Wrapped as the cached value for the (null, null) pair, so enzymes without methylation get it
     * from the cache.
     */
    private static final Map<SequenceEnd, String> NO_METHYLATION = new EnumMap<SequenceEnd, String>(SequenceEnd.class);
    /**
     * Seeded with the no-methylation entry, and getMethylationMap adds one entry for each new
     * pair.
     */
    private static final Map<Pair<String, String>, Map<SequenceEnd, String>> methylationMaps = CreateMap.of(
            Pair.of((String) null, (String) null), Collections.unmodifiableMap(NO_METHYLATION));
    /**
     * Elements 0 and 1 are the messages for a null name or cutter, and elements 2 and 3 surround
     * the name in toString.
     */
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };
    
    private final Cutter cutter;
    private final String name;
    private final boolean starActivity;
    private final Map<SequenceEnd, String> methylation;

    public SimpleRestrictionEnzyme(String name, Cutter cutter)
    {
        // Gives an enzyme with no star activity, whose methylation resolves to the cached empty
        // map.
        this(name, cutter, false, null, null);
    }

    public SimpleRestrictionEnzyme(String name, Cutter cutter, boolean starActivity, String fivePrimeMethylation, String threePrimeMethylation)
    {
        if (name == null)
        {
            throw new NullPointerException(STRINGS[0]);
        }
        if (cutter == null)
        {
            throw new NullPointerException(STRINGS[1]);
        }
        this.name = name;
        this.cutter = cutter;
        this.starActivity = starActivity;
        // Empty strings become null, so "" and null give the same cache key; for example, ("", x)
        // looks up (null, x).
        methylation = getMethylationMap(nullForEmpty(fivePrimeMethylation), nullForEmpty(threePrimeMethylation));
    }

    // Each character is XORed with a five-value repeating key.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private String nullForEmpty(String str)
    {
        return StringTools.isEmptyOrNull(str) ? null : str;
    }

    private static Map<SequenceEnd, String> getMethylationMap(String fivePrimeMethylation, String threePrimeMethylation)
    {
        Pair<String, String> pair = Pair.of(fivePrimeMethylation, threePrimeMethylation);
        Map<SequenceEnd, String> map = methylationMaps.get(pair);
        // On a cache hit the stored map is returned and no new map is built.
        if (map != null)
        {
            return map;
        }
            
        map = new EnumMap<SequenceEnd, String>(SequenceEnd.class);
        // Only non-null ends get an entry, so a missing end is absent from the map rather than
        // mapped to null.
        if (fivePrimeMethylation != null)
        {
            map.put(SequenceEnd.FIVE_PRIME, fivePrimeMethylation);
        }
        if (threePrimeMethylation != null)
        {
            map.put(SequenceEnd.THREE_PRIME, threePrimeMethylation);
        }
        // Stores an unmodifiable view for later lookups with the same pair.
        methylationMaps.put(pair, Collections.unmodifiableMap(map));
        return map;
    }

    @Override
    public Cutter asCutter()
    {
        return cutter;
    }

    @Override
    public String name()
    {
        return name;
    }

    @Override
    public int compareTo(RestrictionEnzyme other)
    {
        // Orders by name alone, so two enzymes that differ only in cutter compare as 0 while
        // equals returns false.
        return this.name.compareTo(other.name());
    }

    @Override
    public String toString()
    {
        return STRINGS[2] + name + STRINGS[3] + cutter;
    }

    @Override
    public Map<SequenceEnd, String> methylation()
    {
        return methylation;
    }

    @Override
    public boolean hasStarActivity()
    {
        return starActivity;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Only SimpleRestrictionEnzyme instances can be equal, so another RestrictionEnzyme
        // implementation with the same values is not.
        if (!(o instanceof SimpleRestrictionEnzyme)) return false;

        SimpleRestrictionEnzyme that = (SimpleRestrictionEnzyme) o;

        return cutter.equals(that.cutter) && name.equals(that.name) &&
               methylation.equals(that.methylation) && starActivity == that.starActivity;
    }

    @Override
    public int hashCode()
    {
        int result = 19;
        result = 31 * result + cutter.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + methylation.hashCode();
        // Adds 0 when star activity is true and 1 when false, so two enzymes that differ only in
        // that flag differ by 1 in hash.
        result = 31 * result + (starActivity ? 0 : 1);
        return result;
    }
}
