package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.data.persistence.Resolvable;

import java.util.Collection;
import java.util.Collections;

/**
 * Marks a sequence list as a list of paired reads: consecutive sequences (0 and 1, 2 and 3, ...)
 * are the two reads of one fragment, read in the given orientation, with the distance between
 * their outer ends between a minimum and a maximum. The marks are annotations of the list.
 */
public final class PairedSequenceListTools {

    /**
     * The directions in which the two reads of a pair are read.
     */
    public enum ReadOrientation {
        /**
         * Constant names are stored as the orientation annotation and read back with valueOf, so
         * renaming one makes lists saved with the old name fail to load their orientation.
         */
        FORWARD_REVERSE,
        REVERSE_FORWARD,
        FORWARD_FORWARD,
        REVERSE_REVERSE
    }

    /** The orientation of most paired-end data. */
    public static final ReadOrientation ORIENTATION = ReadOrientation.FORWARD_REVERSE;

    private static final int DEFAULT_MIN_DISTANCE = 180;

    private static final int DEFAULT_MAX_DISTANCE = 250;

    /**
     * These keys are the annotation names stored on the list; changing one makes existing paired
     * lists lose that mark.
     */
    private static final String KEY_ORIENTATION = "paired-reads-orientation";

    private static final String KEY_MIN_DISTANCE = "paired-reads-min-distance";

    private static final String KEY_MAX_DISTANCE = "paired-reads-max-distance";

    private PairedSequenceListTools() {
    }

    /**
     * The persisted annotations are strings and integers, so nothing needs a resolvable.
     */
    public static Collection<Resolvable> getResolvables() {
        return Collections.emptyList();
    }

    public static ReadOrientation[] getValidReadOrientations() {
        return ReadOrientation.values();
    }

    public static boolean isPairedSequenceList(Object object) {
        // Only the orientation key decides whether an object is paired; null and objects that are
        // not a ClcObject give false.
        return object instanceof ClcObject && ((ClcObject) object).hasAnnotation(KEY_ORIENTATION);
    }

    /**
     * True if the list has an even number of sequences, so that its sequences can form pairs.
     */
    public static boolean canBeValidPairedSequenceList(SequenceList list) {
        // An empty list passes; a list of 5 sequences does not.
        return list.size() % 2 == 0;
    }

    /**
     * True if the list is marked as paired, its sequences form pairs and its distances make sense.
     */
    public static boolean isValidPairedSequenceList(SequenceList list) {
        // Missing distance annotations read as the defaults 180 and 250, so a list with only the
        // orientation mark still passes.
        return isPairedSequenceList(list) && canBeValidPairedSequenceList(list)
                && 0 <= getMinDistance(list) && getMinDistance(list) <= getMaxDistance(list);
    }

    /**
     * Marks the list as paired with the usual orientation and distances.
     */
    public static void setPairedSequenceList(SequenceList list) {
        setPairedSequenceList(list, ORIENTATION, DEFAULT_MIN_DISTANCE, DEFAULT_MAX_DISTANCE);
    }

    public static void setPairedSequenceList(SequenceList list, ReadOrientation orientation, int minDistance,
            int maxDistance) {
        // The orientation is stored by name and the distances as Integer objects, which is what
        // the getters below expect.
        list.addAnnotation(KEY_ORIENTATION, orientation.name());
        list.addAnnotation(KEY_MIN_DISTANCE, Integer.valueOf(minDistance));
        list.addAnnotation(KEY_MAX_DISTANCE, Integer.valueOf(maxDistance));
    }

    /**
     * All three keys are removed so that no distances are left behind after the orientation mark
     * is gone.
     */
    public static void removePairedSequenceList(SequenceList list) {
        list.removeAnnotation(KEY_ORIENTATION);
        list.removeAnnotation(KEY_MIN_DISTANCE);
        list.removeAnnotation(KEY_MAX_DISTANCE);
    }

    /**
     * The orientation of the pairs, or {@link #ORIENTATION} if the object is not marked as paired.
     */
    public static ReadOrientation getReadOrientation(ClcObject object) {
        Object value = object.getAnnotation(KEY_ORIENTATION);
        // A stored name that is no constant of ReadOrientation makes valueOf throw
        // IllegalArgumentException.
        return value == null ? ORIENTATION : ReadOrientation.valueOf(value.toString());
    }

    public static int getMinDistance(ClcObject object) {
        Object value = object.getAnnotation(KEY_MIN_DISTANCE);
        // Any stored value that is not an Integer fails this cast with ClassCastException.
        return value == null ? DEFAULT_MIN_DISTANCE : ((Integer) value).intValue();
    }

    public static int getMaxDistance(ClcObject object) {
        Object value = object.getAnnotation(KEY_MAX_DISTANCE);
        return value == null ? DEFAULT_MAX_DISTANCE : ((Integer) value).intValue();
    }

}
