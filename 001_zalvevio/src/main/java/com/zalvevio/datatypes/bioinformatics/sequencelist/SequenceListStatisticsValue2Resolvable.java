/*
 * Links the stored second-form statistics value class to a new DefaultSequenceListStatistics. The
 * first form resolves to the same implementation class, so both stored forms load into one type.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.list.DefaultSequenceListStatisticsValue2;
import com.zalvevio.data.persistence.Resolvable;

/**
 * Resolvable for {@link DefaultSequenceListStatisticsValue2}
 *
 */
final class SequenceListStatisticsValue2Resolvable implements Resolvable {
    public Class<?> getValueObjectClass() {
        return DefaultSequenceListStatisticsValue2.class;
    }

    public Replaceable getReplaceable() {
        return new DefaultSequenceListStatistics();
    }

}
