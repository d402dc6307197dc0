/*
 * Ties the oldest stored form, TraceDataValue, to OldTraceData; getReplaceable supplies the target
 * object for that value type.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.trace.TraceDataValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * Resolves TraceDataValue objects into OldTraceData.
 *
 */
final class TraceDataValueResolvable implements Resolvable {

    @Override
    public Class<?> getValueObjectClass() {
        return TraceDataValue.class;
    }

    @Override
    public Replaceable getReplaceable() {
        // Each call returns a new OldTraceData; resolveTraceData later converts it into
        // TraceDataImpl and optional quality scores.
        return new OldTraceData();
    }
}
