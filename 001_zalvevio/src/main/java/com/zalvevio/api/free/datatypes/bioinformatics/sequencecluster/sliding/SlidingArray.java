/*
 * Generic contract for sliding arrays whose backing storage type is T, offering dropUntil and a
 * dropped count.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.sliding;

import com.zalvevio.api.base.math.misc.SingleInt;

public interface SlidingArray<T> {

    T dropUntil(int startIndex, SingleInt droppedCount);

    int dropped();

}
