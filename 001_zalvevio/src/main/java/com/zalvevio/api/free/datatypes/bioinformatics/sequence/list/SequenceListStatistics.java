package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import java.util.Set;

/**
 * Interface for accessing statistics about a SequenceList
 */
public interface SequenceListStatistics {

    public final int KNOWS_ANNOTATION_KEYS = 1;

    public final int KNOWS_MIN_SEQ_LENGTH = 2;

    public final int KNOWS_MAX_SEQ_LENGTH = 0;

    public final int KNOWS_FEATURE_TYPES = 0;

    /**
     * A version indicates which fields within this statics that the
     * implementation have set.
     * @return Return the version of the statistics object.
     */
    public abstract int getVersion();

    /**
     * @return Returns the length of the shortest sequence.
     */
    public abstract int getMinSequenceLength();

    /**
     * @return Returns the length of the longest sequence.
     */
    public abstract int getMaxSequenceLength();

    /**
     * @return Returns a set of all feature types that are present in the sequence list.
     */
    public abstract Set<String> getFeatureTypes();

    /**
     * @return Returns a set of all annotation keys present in the sequence list.
     */
    public abstract Set<Object> getAnnotationKeys();

}
