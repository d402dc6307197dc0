/*
 * Sequential source of Sequence objects; check hasNext before each next.
 */
package com.zalvevio.api.base.util.iterator;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

public interface SequenceIterator {

    Sequence next();
    boolean hasNext();
    
}
