package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import java.util.Comparator;
import java.util.Set;

/**
 * Utilities related to tracks.
 *
 * 
 */
public class TrackTools {

    /**
     * Makes a name uniqe by appending suffixes.
     *
     * @param usedNames Names allready in use
     * @param candidate  Initial candidate for new name.
     * @return The candidate as is if not allready used, otherwise candidate appended with a number.
     */
    public static String getUniqueName( Set<String> usedNames, String candidate ) {
        if ( !usedNames.contains( candidate ) ) {
            return candidate;
        }
        int i = 1;
        while (true) {
            String s = candidate + "-" + i++;
            if ( ! usedNames.contains( s ) ) {
                return s;
            }
        }
    }

    /**
     * Comparator for tracks using case insensitive ordering of names.
     * @return Comparator for tracks using case insensitive ordering of names.
     */
    public static Comparator<Track<?>> createCaseInsensitiveNameComparator() {
        return new Comparator<Track<?>>() {
            @Override
            public int compare(Track<?> t1, Track<?> t2) {
                if ( t1 == t2 || t1 == null || t2 == null ) {
                    if ( t1 == t2 ) {
                        return 0;
                    }
                    else if (t1 == null) {
                        return -1;
                    }
                    else {
                        return 1;
                    }
                }
                String n1 = t1.getName();
                String n2 = t2.getName();
                if ( n1 == null ) {
                    n1 = "";
                }
                if ( n2 == null ) {
                    n2 = "";
                }
                return String.CASE_INSENSITIVE_ORDER.compare( n1, n2 );
            }
        };
    }
}
