/*
 * Ties stored TraceData2Value objects to TraceDataImpl during persistence resolution:
 * getValueObjectClass names the value type matched, and getReplaceable supplies the object that
 * receives its state.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.trace.TraceData2Value;
import com.zalvevio.data.persistence.Resolvable;

/**
 * Resolves TraceData2Value objects into TraceDataImpl.
 *
 */
final class TraceData2ValueResolvable implements Resolvable {

    @Override
    public Class<?> getValueObjectClass() {
        return TraceData2Value.class;
    }

    @Override
    public Replaceable getReplaceable() {
        // Each call returns a new instance, so no two resolved objects share one.
        return new TraceDataImpl();
    }
}
