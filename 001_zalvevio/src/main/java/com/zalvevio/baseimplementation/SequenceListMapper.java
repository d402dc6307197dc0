/*
 * Maps each BasicSequence of a sequence list to a NamedFeatureSource whose features are the
 * sequence itself and whose name is the sequence's name.
 */
package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureIterable;

final class SequenceListMapper implements Mapper<BasicSequence, NamedFeatureSource>
{
    @Override
    public NamedFeatureSource getMappingOf(final BasicSequence s)
    {
        return new NamedFeatureSource() {
            @Override
            public FeatureIterable getFeatureIterable()
            {
                // The sequence is returned directly as its own FeatureIterable.
                return s;
            }

            @Override
            public String getName()
            {
                return s.getName();
            }
        };
    }
}
