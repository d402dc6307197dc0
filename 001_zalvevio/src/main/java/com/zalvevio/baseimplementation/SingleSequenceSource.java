/*
 * Wraps one BasicSequence as a NamedFeatureSource for FeatureSourceFactory.fromSequence, using the
 * sequence itself as the feature iterable.
 */
package com.zalvevio.baseimplementation;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureIterable;

final class SingleSequenceSource implements NamedFeatureSource
{
    final BasicSequence sequence;
    SingleSequenceSource(BasicSequence s)
    {
        sequence = s;
    }
    
    @Override
    public FeatureIterable getFeatureIterable()
    {
        return sequence;
    }

    @Override
    public String getName()
    {
        // The name is read from the sequence on each call.
        return sequence.getName();
    }
}
