/*
 * Marker type for object events that concern sequence clusters.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

public interface SequenceClusterEvent extends ObjectEvent {
}
