/*
 * Ties stored TraceData3Value objects, the value type createTraceData also builds, to
 * TraceDataImpl: getValueObjectClass names the match, and getReplaceable supplies the target
 * object.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.trace.TraceData3Value;
import com.zalvevio.data.persistence.Resolvable;

/**
 * Resolves TraceData3Value objects into TraceDataImpl.
 *
 */
final class TraceData3ValueResolvable implements Resolvable {

    @Override
    public Class<?> getValueObjectClass() {
        return TraceData3Value.class;
    }

    @Override
    public Replaceable getReplaceable() {
        // A fresh instance per call keeps separately resolved trace data independent.
        return new TraceDataImpl();
    }
}
