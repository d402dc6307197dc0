/*
 * Links the stored first-form statistics value class to a new DefaultSequenceListStatistics. The
 * second form resolves to the same implementation class, so both stored forms load into one type.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.list.DefaultSequenceListStatisticsValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * Resolvable for {@link DefaultSequenceListStatisticsValue}
 *
 */
final class SequenceListStatisticsValueResolvable implements Resolvable {
    public Class<?> getValueObjectClass() {
        return DefaultSequenceListStatisticsValue.class;
    }

    public Replaceable getReplaceable() {
        return new DefaultSequenceListStatistics();
    }

}
