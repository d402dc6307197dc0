/*
 * Builds a fixed set of SequenceNameFormatter instances on first request, caches them, and hands
 * them out one at a time or as arrays. Each formatter is made from a pair of entries in
 * formatterStrings. The static initializer fills that array once when the class loads, before any
 * getter can run. It then sets every cached field to null, so each getter builds its formatter on
 * its first call. The two array getters are assembled from the single getters, so the arrays hold
 * the same instances those getters return.
 */
package com.zalvevio.api.free.framework.projecttree;

import com.zalvevio.api.base.util.ArrayTools;

public final class SequenceNameFormatterTools {

    /**
     * Cached formatter, null until getNameFormatter first runs; the other single-formatter fields
     * below follow the same pattern with their own getters.
     */
    private static SequenceNameFormatter nameFormatter;

    private static SequenceNameFormatter nameWeightFormatter;

    private static SequenceNameFormatter accessionFormatter;

    private static SequenceNameFormatter speciesFormatter;

    private static SequenceNameFormatter commonSpeciesFormatter;

    private static SequenceNameFormatter speciesAndAccessionFormatter;

    private static SequenceNameFormatter commonSpeciesAndAccessionFormatter;

    /**
     * Cached array of six formatters, filled by getDefaultFormatters.
     */
    private static SequenceNameFormatter sequenceFormattersDefault[];

    /**
     * Cached array of seven formatters, the six defaults followed by the name-weight formatter,
     * filled by getAllFormatters.
     */
    private static SequenceNameFormatter sequenceFormattersAll[];

    private SequenceNameFormatterTools() {
    }

    /**
    Returns a name formatter.
    */
    public static SequenceNameFormatter getNameFormatter() {
        // Built once from pattern entries 12 and 13, after which the same instance is returned on
        // every call.
        if (nameFormatter == null)
            nameFormatter = new SequenceNameFormatter(
                formatterStrings[12],
                formatterStrings[13]
            );
        return nameFormatter;
    }

    /**
     * Built from entries 10 and 11; this formatter is left out of getDefaultFormatters and is
     * reached in an array only through getAllFormatters.
     */
    public static SequenceNameFormatter getNameWeightFormatter() {
        if (nameWeightFormatter == null)
            nameWeightFormatter = new SequenceNameFormatter(
                formatterStrings[10],
                formatterStrings[11]
            );
        return nameWeightFormatter;
    }

    /**
    Returns an accession formatter.
    */
    public static SequenceNameFormatter getAccessionFormatter() {
        if (accessionFormatter == null)
            accessionFormatter = new SequenceNameFormatter(
                formatterStrings[4],
                formatterStrings[5]
            );
        return accessionFormatter;
    }

    /**
    Returns a species formatter.
    */
    public static SequenceNameFormatter getSpeciesFormatter() {
        if (speciesFormatter == null)
            speciesFormatter = new SequenceNameFormatter(
                formatterStrings[8],
                formatterStrings[9]
            );
        return speciesFormatter;
    }

    /**
    Returns a common species formatter.
     */
    public static SequenceNameFormatter getCommonSpeciesFormatter() {
        // The pair is passed in descending order, entry 3 then entry 2, unlike the name, accession
        // and species getters.
        if (commonSpeciesFormatter == null)
            commonSpeciesFormatter = new SequenceNameFormatter(
                formatterStrings[3],
                formatterStrings[2]
            );
        return commonSpeciesFormatter;
    }

    /**
    Returns a species and accession formatter.
    */
    public static SequenceNameFormatter getSpeciesAndAccessionFormatter() {
        // Also takes its pair in descending order, entry 1 then entry 0.
        if (speciesAndAccessionFormatter == null)
            speciesAndAccessionFormatter = new SequenceNameFormatter(
                formatterStrings[1],
                formatterStrings[0]
            );
        return speciesAndAccessionFormatter;
    }

    public static SequenceNameFormatter getCommonSpeciesAndAccessionFormatter() {
        // Takes entry 7 then entry 6, again in descending order.
        if (commonSpeciesAndAccessionFormatter == null)
            commonSpeciesAndAccessionFormatter = new SequenceNameFormatter(
                formatterStrings[7],
                formatterStrings[6]
            );
        return commonSpeciesAndAccessionFormatter;
    }

    /**
     * Array order is name, accession, species, species and accession, common species, and common
     * species and accession. Calling each getter here also builds any formatter not made yet. The
     * cached array itself is returned, so a caller that changes it changes what later callers get.
     */
    public static SequenceNameFormatter[] getDefaultFormatters() {
        if (sequenceFormattersDefault == null)
            sequenceFormattersDefault = (new SequenceNameFormatter[] {
                getNameFormatter(), getAccessionFormatter(), getSpeciesFormatter(), getSpeciesAndAccessionFormatter(), getCommonSpeciesFormatter(), getCommonSpeciesAndAccessionFormatter()
            });
        return sequenceFormattersDefault;
    }

    /**
     * Joins the default array with a one-element array holding the name-weight formatter. This
     * gives seven entries, with name-weight last and the six defaults in their usual order before
     * it.
     */
    public static SequenceNameFormatter[] getAllFormatters() {
        if (sequenceFormattersAll == null)
            sequenceFormattersAll = (SequenceNameFormatter[])ArrayTools.concatenate(
                SequenceNameFormatter.class,
                new SequenceNameFormatter[][] {
                    getDefaultFormatters(), {
                        getNameWeightFormatter()
                    }
                }
            );
        return sequenceFormattersAll;
    }

    /**
     * Fourteen patterns, indexed 0 to 13; each index is read by exactly one getter, two per
     * formatter.
     */
    private static final String formatterStrings[];

    // Decodes the formatter patterns, each character XORed with a five-character repeating key.
    static {
        String encoded[] = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String as[] = new String[14];
        for (int index = 0; index < encoded.length; index++) {
            char ac2[] = encoded[index].toCharArray();
            for (int i = 0; i < ac2.length; i++) {
                // The key character is chosen by i % 5, so positions 0, 5 and 10 share one key
                // character. The key restarts at position 0 for every string.
                ac2[i] = (char) (ac2[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 'q' : '\007' : '\032' : '\017' : 'l'));
            }
            as[index] = (new String(ac2)).intern();
        }
        // Output length is fixed at 14, matching the number of encoded entries read by the
        // getters.
        formatterStrings = as;
        // These fields are already null by default. Setting them here after formatterStrings is
        // assigned only makes the starting state explicit.
        nameFormatter = null;
        nameWeightFormatter = null;
        accessionFormatter = null;
        speciesFormatter = null;
        commonSpeciesFormatter = null;
        speciesAndAccessionFormatter = null;
        commonSpeciesAndAccessionFormatter = null;
        sequenceFormattersDefault = null;
        sequenceFormattersAll = null;
    }
}
