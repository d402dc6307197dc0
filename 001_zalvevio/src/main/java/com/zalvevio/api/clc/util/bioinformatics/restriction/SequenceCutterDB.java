package com.zalvevio.api.clc.util.bioinformatics.restriction;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The restriction enzymes the program knows, with their recognition sites and cut positions.
 * Cut positions count from the left end of the site: on the plus strand in the site as written, on the
 * minus strand in the complement of the site read in the same direction.
 */
public final class SequenceCutterDB {

    public static boolean bypassFlag;

    /** name, recognition site, cut position on the plus strand; all sites here are palindromic. */
    private static final Object[][] ENZYMES = {
        { "AgeI", "ACCGGT", 1 }, { "AluI", "AGCT", 2 }, { "ApaI", "GGGCCC", 5 }, { "AvrII", "CCTAGG", 1 },
        { "BamHI", "GGATCC", 1 }, { "BglII", "AGATCT", 1 }, { "ClaI", "ATCGAT", 2 }, { "DpnII", "GATC", 0 },
        { "EcoRI", "GAATTC", 1 }, { "EcoRV", "GATATC", 3 }, { "HaeIII", "GGCC", 2 }, { "HindIII", "AAGCTT", 1 },
        { "KpnI", "GGTACC", 5 }, { "MboI", "GATC", 0 }, { "MluI", "ACGCGT", 1 }, { "NcoI", "CCATGG", 1 },
        { "NdeI", "CATATG", 2 }, { "NheI", "GCTAGC", 1 }, { "NotI", "GCGGCCGC", 2 }, { "NsiI", "ATGCAT", 5 },
        { "PstI", "CTGCAG", 5 }, { "PvuII", "CAGCTG", 3 }, { "SacI", "GAGCTC", 5 }, { "SalI", "GTCGAC", 1 },
        { "Sau3AI", "GATC", 0 }, { "ScaI", "AGTACT", 3 }, { "SmaI", "CCCGGG", 3 }, { "SpeI", "ACTAGT", 1 },
        { "SphI", "GCATGC", 5 }, { "XbaI", "TCTAGA", 1 }, { "XhoI", "CTCGAG", 1 }, { "XmaI", "CCCGGG", 1 },
    };

    private static SequenceCutter[] all;
    private static Map<String, SequenceCutter> byName;

    private SequenceCutterDB() {
    }

    /**
     * Builds the tables once, on first use. Every public lookup calls this first. It is
     * synchronized, so concurrent first callers wait and then see the finished tables.
     */
    private static synchronized void load() {
        if (all != null) {
            return;
        }
        List<SequenceCutter> cutters = new ArrayList<SequenceCutter>();
        Map<String, SequenceCutter> names = new HashMap<String, SequenceCutter>();
        for (Object[] e : ENZYMES) {
            String name = (String) e[0];
            String site = (String) e[1];
            int plusCut = (Integer) e[2];
            // The minus cut is mirrored from the plus cut, which holds only because every site
            // here is palindromic. EcoRI GAATTC with plus cut 1 gets minus cut 6 - 1 = 5.
            SequenceCutter cutter = new SequenceCutter(name, site, new int[] { plusCut },
                    new int[] { site.length() - plusCut }, 1);
            cutters.add(cutter);
            // Keys are lower-cased with a fixed locale so lookup does not change with the default
            // locale. Enzymes sharing a site, such as MboI and Sau3AI, stay separate entries.
            names.put(name.toLowerCase(Locale.ENGLISH), cutter);
        }
        SequenceCutter[] array = cutters.toArray(new SequenceCutter[cutters.size()]);
        // Sorted by the natural order of SequenceCutter, so callers get a stable order.
        Arrays.sort(array);
        byName = names;
        // Assigned last because load treats a non-null all as meaning both tables are ready.
        all = array;
    }

    public static SequenceCutter[] getAllSequenceCutters() {
        load();
        // A copy, so callers cannot reorder or replace entries of the shared array. The cutters
        // themselves are shared.
        return all.clone();
    }

    /**
     * The enzyme with the name (case does not matter), or null when there is none.
     */
    public static SequenceCutter getSequenceCutter(String name) {
        // Null is answered before loading and gives null.
        if (name == null) {
            return null;
        }
        load();
        // Surrounding spaces are ignored as well as case.
        return byName.get(name.trim().toLowerCase(Locale.ENGLISH));
    }

    /**
     * The enzymes with the names, in the same order; names that no enzyme has are left out.
     */
    public static SequenceCutter[] getSequenceCutters(String[] names) {
        // A null array throws, while null or unknown names are skipped. Repeated names give
        // repeated entries.
        List<SequenceCutter> result = new ArrayList<SequenceCutter>(names.length);
        for (String name : names) {
            SequenceCutter cutter = getSequenceCutter(name);
            if (cutter != null) {
                result.add(cutter);
            }
        }
        return result.toArray(new SequenceCutter[result.size()]);
    }

    /**
     * The other enzymes whose cut ends fit those of the cutter: the same single-stranded overhang, on
     * the same end, or blunt ends for a blunt cutter.
     */
    public static List<SequenceCutter> getCompatibleCutters(SequenceCutter cutter) {
        load();
        String overhang = overhangOf(cutter);
        List<SequenceCutter> result = new ArrayList<SequenceCutter>();
        // Cutters that cut more or less than once per strand match nothing.
        if (overhang == null) {
            return result;
        }
        for (SequenceCutter other : all) {
            // Compared by name, so a cutter with the same name is left out even if it is a
            // different object. For MboI this yields DpnII, Sau3AI, BamHI and BglII, which all
            // leave 5' GATC.
            if (!other.getName().equals(cutter.getName()) && overhang.equals(overhangOf(other))) {
                result.add(other);
            }
        }
        return result;
    }

    /**
     * The enzymes that leave the given single-stranded overhang (bases only; an empty text means blunt ends).
     */
    public static List<SequenceCutter> getCompatibleCutters(String overhangText) {
        load();
        StringBuilder bases = new StringBuilder();
        if (overhangText != null) {
            // Keeps only nucleotide letters, with U read as T. Spaces, dashes, digits and primes
            // drop out, so "5'-aatt" becomes "AATT".
            for (char c : overhangText.toUpperCase(Locale.ENGLISH).toCharArray()) {
                if ("ACGTUNRYKMSWBDHV".indexOf(c) >= 0) {
                    bases.append(c == 'U' ? 'T' : c);
                }
            }
        }
        String wanted = bases.toString();
        List<SequenceCutter> result = new ArrayList<SequenceCutter>();
        for (SequenceCutter cutter : all) {
            String overhang = overhangOf(cutter);
            // Strips the "5' " or "3' " prefix, so the side of the overhang is not compared here.
            // An empty or null text matches only blunt cutters.
            if (overhang != null && overhang.substring(3).equals(wanted)) {
                result.add(cutter);
            }
        }
        return result;
    }

    /**
     * "5' " or "3' " followed by the bases of the single-stranded end the cutter leaves ("5' " alone for
     * blunt ends), or null when the cutter does not cut once on each strand within its site.
     */
    static String overhangOf(SequenceCutter cutter) {
        int[] plus = cutter.getCutsOnPlusStrand();
        int[] minus = cutter.getCutsOnMinusStrand();
        String site = cutter.getPattern();
        // Null unless there is exactly one cut on each strand.
        if (plus == null || minus == null || plus.length != 1 || minus.length != 1 || site == null) {
            return null;
        }
        int p = plus[0];
        int m = minus[0];
        // A cut outside the site gives null.
        if (p < 0 || m < 0 || p > site.length() || m > site.length()) {
            return null;
        }
        String upper = site.toUpperCase(Locale.ENGLISH);
        // Plus cut before minus cut leaves a 5' overhang. EcoRI with cuts 1 and 5 gives "5' AATT".
        if (p < m) {
            return "5' " + upper.substring(p, m);
        }
        // KpnI with plus cut 5 and minus cut 1 gives "3' GTAC".
        if (p > m) {
            return "3' " + upper.substring(m, p);
        }
        // Equal cuts are blunt. The trailing space keeps the prefix three characters long, so
        // substring(3) yields "".
        return "5' ";
    }
}
