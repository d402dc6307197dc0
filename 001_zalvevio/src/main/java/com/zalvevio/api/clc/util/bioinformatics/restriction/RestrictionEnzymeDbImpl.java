/*
 * Builds and caches a sorted, read-only list of restriction enzymes from the sequence cutter
 * database. It keeps only the cutters with exactly one cut position on each strand. createEnzyme
 * turns one such cutter into an enzyme: it compiles the recognition pattern against the DNA
 * alphabet, takes the single plus and minus cut positions, sets a star activity flag, and copies
 * the 3' and 5' methylation types. A string table, filled once by the static initializer, supplies
 * the error message parts and the value that star activity is compared against.
 */
package com.zalvevio.api.clc.util.bioinformatics.restriction;

import com.zalvevio.api.base.bioinformatics.cloning.SimpleCutter;
import com.zalvevio.api.base.bioinformatics.cloning.enzymes.RestrictionEnzyme;
import com.zalvevio.api.base.bioinformatics.cloning.enzymes.SimpleRestrictionEnzyme;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.free.bioinformatics.cloning.enzymes.RestrictionEnzymeDb;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetPattern;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RestrictionEnzymeDbImpl extends RestrictionEnzymeDb {

    private List<RestrictionEnzyme> defaultList;

    /**
     * Synchronized so the lazy build runs once even with concurrent callers; every later call
     * returns the same unmodifiable list. Cutters without exactly one cut per strand are skipped
     * here, because createEnzyme would throw for them.
     */
    public synchronized List<RestrictionEnzyme> getDefaultList() {
        if (defaultList == null) {
            List<RestrictionEnzyme> defList = new ArrayList<RestrictionEnzyme>();
            SequenceCutter[] cutters = SequenceCutterDB.getAllSequenceCutters();
            for (SequenceCutter s : cutters) {
                if (s.getCutsOnPlusStrand().length == 1 && s.getCutsOnMinusStrand().length == 1) {
                    defList.add(createEnzyme(s));
                }
            }
            // Sorted by the enzymes' natural ordering before the list is wrapped read-only.
            Collections.sort(defList);
            this.defaultList = Collections.unmodifiableList(defList);
        }
        return defaultList;
    }


    /**
     * Precondition: exactly one cut on each strand, otherwise IllegalArgumentException with both
     * counts in the message.
     */
    public static RestrictionEnzyme createEnzyme(SequenceCutter cutter) {
        if (cutter.getCutsOnPlusStrand().length != 1 || cutter.getCutsOnMinusStrand().length != 1) {
            throw new IllegalArgumentException(strings[UNOBFUSCATED + 1] + cutter.getCutsOnPlusStrand().length + strings[UNOBFUSCATED + 3] + cutter.getCutsOnMinusStrand().length + strings[UNOBFUSCATED]);
        }
        SimpleCutter sc = new SimpleCutter(AlphabetPattern.compile(cutter.getPattern(), AlphabetTools.getDnaAlphabet(), AlphabetPattern.MatchMode.GTE, Region.STRAND_UNDEFINED), cutter.getCutsOnPlusStrand()[0], cutter.getCutsOnMinusStrand()[0]);
        // Star activity is true only when the cutter's value equals this table entry; a null value
        // gives false.
        boolean star = strings[UNOBFUSCATED + 2].equals(cutter.getStarActivity());
        String methyl3 = cutter.getMethylationType(3);
        String methyl5 = cutter.getMethylationType(5);
        // The constructor takes the 5' methylation type before the 3' one, the reverse of the
        // order they are read in above.
        return new SimpleRestrictionEnzyme(cutter.getName(), sc, star, methyl5, methyl3);
    }

    private static final String[] strings;
    public static final int UNOBFUSCATED = 0;
    // Decodes the string table
    static {
        // Fills the four slots in order 0, 1, 2, 3: each pass transforms the current key character
        // by character, stores the result at idx, and prevKey picks the next slot until case 2
        // stores the last one and leaves the loop.
        String[] decoded = new String[4];
        String[] table = decoded;
        int idx = 0;
        char[] cs;
        int i, len;
        String st, clone;
        String key = "";
        int prevKey = -1;
        decode:
        do {
            clone = key;
            key = null;
            cs = clone.toCharArray();
            len = cs.length;
            for (i = 0; len > i; i++)
                cs[i] ^= (i % 5 == 0 ? 66 : (i % 5 == 1 ? 71 : (i % 5 == 2 ? 30 : (i % 5 == 3 ? 81 : 110))));
            st = new String(cs).intern();
            switch (prevKey) {
                case 0:
                    table[idx] = st;
                    table = decoded;
                    idx = 2;
                    key = "";
                    prevKey = 1;
                    break;
                case 1:
                    table[idx] = st;
                    table = decoded;
                    idx = 3;
                    key = "";
                    prevKey = 2;
                    break;
                case 2:
                    table[idx] = st;
                    break decode;
                default:
                    table[idx] = st;
                    table = decoded;
                    idx = 1;
                    key = "";
                    prevKey = 0;
                    break;
            }
        }
        while (true);
        strings = decoded;
    }
}
