package com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;

import java.io.Serializable;

/**
 * A group of reads sequenced together: its id, the platform and sample, and for paired reads
 * their orientation and the distances between the reads of a pair. Built with a {@link ReadGroupBuilder}.
 */
public interface ReadGroup extends Serializable {

    /**
     * The id of the group. The Integer getters may return null, and unboxing null into an int
     * throws NullPointerException.
     */
    ReadGroupId getId();

    /** The platform the reads come from, or null if not known. */
    ReadGroupPlatform getPlatform();

    /** The sample the reads come from, or null if not known. */
    String getSample();

    /** The predicted median insert size, or null if not known. */
    Integer getPredictedMedianInsertSize();

    /** The orientation of paired reads, or null if the reads are not paired. */
    PairedSequenceListTools.ReadOrientation getReadOrientation();

    /** The minimum distance of paired reads, or null if the reads are not paired. */
    Integer getMinDistance();

    /** The maximum distance of paired reads, or null if the reads are not paired. */
    Integer getMaxDistance();

    /** A copy of this read group. */
    ReadGroup createObject();

}
