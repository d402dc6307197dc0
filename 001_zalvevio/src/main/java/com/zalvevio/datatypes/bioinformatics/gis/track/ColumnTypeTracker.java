/*
 * Infers a column layout from sampled name/value pairs. addValue keeps one pending record per
 * name, holding a type that widens as more values arrive and the format-enabled names seen with
 * it. resolveOrder then turns those records into an ordered column list, which getName, getType,
 * indexOf and size read. A value's type is Long if it matches the integer pattern, Double if it
 * matches the double pattern and HtmlString otherwise, merged with the earlier type through
 * TableUtilBase.determineHighestRankClass. Call resolveOrder after all addValue calls, since it
 * consumes the pending records; verify checks that positions and the name index agree.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.tools.HtmlString;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.base.util.TableUtilBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class ColumnTypeTracker {

    private static final String[] strings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Column names by position, filled only by addColumn in step with types.
     */
    private final List<String> names;
    private final List<Class<?>> types;
    /**
     * Reverse of names, mapping a column name to its position; read by indexOf and size.
     */
    private final Map<String, Integer> indexByName;
    /**
     * Pending per-name records built by addValue; resolveOrder removes each one as it becomes a
     * column.
     */
    private final Map<String, TrackNameSet> candidates;

    private static final Pattern doublePattern = StringTools.JAVA_DOUBLE_PATTERN;
    private static final Pattern integerPattern = StringTools.INTEGER;

    public ColumnTypeTracker() {
        names = new ArrayList<String>();
        types = new ArrayList<Class<?>>();
        indexByName = new HashMap<String, Integer>();
        candidates = new HashMap<String, TrackNameSet>();
    }

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * A format-enabled value is HtmlString outright, and a column already recorded as HtmlString
     * stays HtmlString. Otherwise the type from the pattern match is merged with the recorded
     * type, or with null for a new column.
     */
    private Class<?> determineType(String name, Object value, boolean definitelyFormatted) {
        String stringValue = value == null ? "" : value.toString();
        stringValue = StringTools.removeQuotesOnlyIfPresentInBothEnds(stringValue);
        if (definitelyFormatted) {
            return HtmlString.class;
        }
        TrackNameSet trackNameSet = candidates.get(name);
        if (trackNameSet != null) {
            if (HtmlString.class.isAssignableFrom(trackNameSet.getType())) {
                return trackNameSet.getType();
            }
        }
        // Integer is tested before double, so a value matching both patterns counts as Long.
        boolean typeCandidateMatches = integerPattern.matcher(stringValue).matches();
        if (typeCandidateMatches) {
            Class<?> determinedIntegerType = TableUtilBase.determineHighestRankClass(Long.class,
                    trackNameSet == null ? null : trackNameSet.getType());
            return determinedIntegerType;
        }
        typeCandidateMatches = doublePattern.matcher(stringValue).matches();
        Class<?> result1 = typeCandidateMatches
                ? TableUtilBase.determineHighestRankClass(Double.class,
                        trackNameSet == null ? null : trackNameSet.getType())
                : HtmlString.class;
        return result1;
    }

    /**
     * formatEnabledNames must not be null, since contains is called on it.
     */
    public void addValue(String name, Object value, Set<String> formatEnabledNames) {
        boolean definitelyFormatted = false;
        if (formatEnabledNames.contains(name)) {
            // Null values of format-enabled columns are ignored: they create no record and leave
            // any existing type unchanged.
            if (value == null) {
                return;
            }
            definitelyFormatted = true;
        }
        Class<?> type = determineType(name, value, definitelyFormatted);
        TrackNameSet trackNameSet = candidates.get(name);
        if (trackNameSet == null) {
            trackNameSet = new TrackNameSet(name, type);
            candidates.put(name, trackNameSet);
        }
        // Overwrites an existing record's type, because determineType has already merged the old
        // type into the new one.
        trackNameSet.setType(type);
        if (definitelyFormatted) {
            return;
        }
        // Only columns that are not format-enabled collect the format-enabled names, and
        // resolveOrder uses these names to choose placement.
        trackNameSet.addAll(formatEnabledNames);
    }

    /**
     * Repeatedly picks the pending record with the fewest remaining names; if that record still
     * names a pending column, that column is placed instead. Example: a holds {f}, and f holds {x}
     * with x not pending. If a is picked, f is placed because a names it; if f is picked, x is not
     * pending, so f is placed. Either way f comes first, and a's count then drops to 0.
     */
    public void resolveOrder() {
        int minCount;
        TrackNameSet candidate = null;
        String lastAdded = null;
        while (candidates.size() > 0) {
            minCount = Integer.MAX_VALUE;
            for (TrackNameSet trackNameSet : candidates.values()) {
                // Removing the last placed name before counting limits each count to unplaced
                // names; names placed earlier were removed in earlier passes.
                if (lastAdded != null) {
                    trackNameSet.removeName(lastAdded);
                }
                int trackNameSetCount = trackNameSet.getCount();
                // Strict less-than means the first record in HashMap iteration order wins a tie,
                // so ties do not follow insertion order.
                if (trackNameSetCount < minCount) {
                    candidate = trackNameSet;
                    minCount = trackNameSet.getCount();
                }
            }
            if (candidate == null) {
                candidate = candidates.values().iterator().next();
            }
            if (candidate == null) {
                continue;
            }

            if (candidate.getCount() > 0) {
                // Prefer a pending entry that the chosen candidate still refers to
                TrackNameSet nextCandidate = candidates.get(candidate.getNameIterator().next());
                if (nextCandidate != null) {
                    candidate = nextCandidate;
                }
                candidates.remove(candidate.getName());
                addColumn(candidate.getName(), candidate.getType());
            } else {
                candidates.remove(candidate.getName());
                addColumn(candidate.getName(), candidate.getType());
            }
            lastAdded = candidate.getName();
            candidate = null;
        }
    }

    private void addColumn(String name, Class<?> type) {
        // The position is the number of columns so far, which keeps names, types and indexByName
        // aligned; names are unique because candidates is keyed by name.
        int count = indexByName.size();
        indexByName.put(name, count);
        names.add(name);
        types.add(type);
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0..size()-1, as does getType.
     */
    public String getName(int index) {
        return names.get(index);
    }

    public Class<?> getType(int index) {
        return types.get(index);
    }

    /**
     * Returns null for a name that has no column.
     */
    public Integer indexOf(String name) {
        return indexByName.get(name);
    }

    public int size() {
        return indexByName.size();
    }

    /**
     * Checks that each position's name maps back to that position, prints every column with its
     * position to System.err, and then throws AssertionError if any mismatch was found.
     */
    public void verify() {
        boolean valid = true;
        // Stops at the first inconsistent column
        for (int i = 0; i < size(); i++) {
            String name = getName(i);
            if (name == null) {
                System.err.println(strings[2] + i);
                valid = false;
                break;
            }
            Integer index = indexOf(name);
            if (index == null || index != i) {
                System.err.println(strings[5] + name + strings[3] + i + strings[4] + index);
                valid = false;
                break;
            }
        }
        for (int i = 0; i < size(); i++) {
            System.err.println(getName(i) + strings[0] + i);
        }
        System.err.flush();
        // Thrown only after the full listing is printed and flushed, so the listing is available
        // when the check fails.
        if (!valid) {
            throw new AssertionError(strings[1]);
        }
    }
}
