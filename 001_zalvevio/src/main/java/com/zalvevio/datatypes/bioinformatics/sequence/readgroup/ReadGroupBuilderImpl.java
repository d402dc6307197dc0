/*
 * Holds the values given to its setters and passes them all to a new read group when finished; any
 * value never set reaches the read group as null. The id is wrapped with ReadGroupId.of. Finishing
 * does not clear the builder, so a second finish yields another read group with the same values.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.readgroup;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupId;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupPlatform;

/**
 * Collects the properties of a read group.
 */
final class ReadGroupBuilderImpl implements ReadGroupBuilder {

    private String id;
    private ReadGroupPlatform platform;
    private String sample;
    /**
     * The Integer fields stay null until set, so an unset value is kept apart from zero.
     */
    private Integer predictedMedianInsertSize;
    private PairedSequenceListTools.ReadOrientation readOrientation;
    private Integer minDistance;
    private Integer maxDistance;

    public void setId(String id) {
        this.id = id;
    }

    public void setPlatform(ReadGroupPlatform platform) {
        this.platform = platform;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    public void setPredictedMedianInsertSize(Integer predictedMedianInsertSize) {
        this.predictedMedianInsertSize = predictedMedianInsertSize;
    }

    public void setReadOrientation(PairedSequenceListTools.ReadOrientation readOrientation) {
        this.readOrientation = readOrientation;
    }

    public void setMinDistance(int minDistance) {
        this.minDistance = minDistance;
    }

    public void setMaxDistance(int maxDistance) {
        this.maxDistance = maxDistance;
    }

    public ReadGroup finish() {
        return new ReadGroupImpl(ReadGroupId.of(id), platform, sample, predictedMedianInsertSize, readOrientation,
                minDistance, maxDistance);
    }

    public void cleanup() {
        // nothing held
    }
}
