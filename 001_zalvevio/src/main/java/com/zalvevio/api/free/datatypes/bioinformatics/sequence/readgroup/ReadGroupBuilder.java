/*
 * Gathers read-group properties through setters and builds the ReadGroup in finish. The insert
 * size is an Integer and so may be null, while the distance bounds are primitive ints.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;

public interface ReadGroupBuilder extends Cleanupable {

    void setId(String id);
    void setPlatform(ReadGroupPlatform platform);
    void setSample(String sample);
    void setPredictedMedianInsertSize(Integer predictedMedianInsertSize);

    void setReadOrientation(PairedSequenceListTools.ReadOrientation desiredReadOrientation);
    void setMinDistance(int minimumDesiredDistance);
    void setMaxDistance(int maximumDesiredDistance);
    
    ReadGroup finish();
}
