/*
 * Holds the seven attributes of a read group and hands them out through getters. For
 * serialization, writeReplace copies the fields into a ReadGroupValue and turns the id into its
 * string form. restoreState copies them back into an instance made by the no-argument constructor
 * and rebuilds the id with ReadGroupId.of. createObject builds a new instance from the current
 * field values.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.readgroup;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupId;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupPlatform;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.readgroup.ReadGroupValue;

import java.io.ObjectStreamException;

/**
 * A read group: the reads of one sample sequenced in one run, with the platform and, for paired
 * reads, the expected orientation and distance of the mates. Immutable once built.
 */
final class ReadGroupImpl implements ReadGroup, Replaceable {

    private ReadGroupId id;
    private ReadGroupPlatform platform;
    private String sample;
    /**
     * These boxed values may be null; writeReplace and restoreState pass null through unchanged.
     */
    private Integer predictedMedianInsertSize;
    private PairedSequenceListTools.ReadOrientation readOrientation;
    private Integer minDistance;
    private Integer maxDistance;

    /**
     * All fields stay null until restoreState fills them.
     */
    ReadGroupImpl() { // used by the resolvable
    }

    ReadGroupImpl(ReadGroupId id, ReadGroupPlatform platform, String sample, Integer predictedMedianInsertSize,
                  PairedSequenceListTools.ReadOrientation readOrientation, Integer minDistance, Integer maxDistance) {
        this.id = id;
        this.platform = platform;
        this.sample = sample;
        this.predictedMedianInsertSize = predictedMedianInsertSize;
        this.readOrientation = readOrientation;
        this.minDistance = minDistance;
        this.maxDistance = maxDistance;
    }

    public ReadGroupId getId() {
        return id;
    }

    public ReadGroupPlatform getPlatform() {
        return platform;
    }

    public String getSample() {
        return sample;
    }

    public Integer getPredictedMedianInsertSize() {
        return predictedMedianInsertSize;
    }

    public PairedSequenceListTools.ReadOrientation getReadOrientation() {
        return readOrientation;
    }

    public Integer getMinDistance() {
        return minDistance;
    }

    public Integer getMaxDistance() {
        return maxDistance;
    }

    /**
     * Returns a copy of the read group.
     */
    public ReadGroup createObject() {
        // The new instance refers to the same id, platform and orientation objects as this one.
        return new ReadGroupImpl(id, platform, sample, predictedMedianInsertSize, readOrientation, minDistance, maxDistance);
    }

    public void restoreState(Object state) throws ObjectStreamException {
        // A state that is not a ReadGroupValue fails here with a ClassCastException before any
        // field changes.
        ReadGroupValue value = (ReadGroupValue) state;
        // A null id stays null; otherwise the string written by writeReplace is turned back into a
        // ReadGroupId.
        id = value.id == null ? null : ReadGroupId.of(value.id);
        platform = (ReadGroupPlatform) value.platform;
        sample = value.sample;
        predictedMedianInsertSize = value.predictedMedianInsertSize;
        readOrientation = (PairedSequenceListTools.ReadOrientation) value.readOrientation;
        minDistance = value.minDistance;
        maxDistance = value.maxDistance;
    }

    public Object writeReplace() throws ObjectStreamException {
        ReadGroupValue value = new ReadGroupValue();
        // The id travels as its string, so the value holds no ReadGroupId; restoreState reverses
        // this step.
        value.id = id == null ? null : id.asString();
        value.platform = platform;
        value.sample = sample;
        value.predictedMedianInsertSize = predictedMedianInsertSize;
        value.readOrientation = readOrientation;
        value.minDistance = minDistance;
        value.maxDistance = maxDistance;
        return value;
    }

    @Override
    public String toString() {
        // A read group without an id prints as the empty string.
        return id == null ? "" : id.asString();
    }
}
