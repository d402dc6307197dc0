package com.zalvevio.api.free.datatypes.bioinformatics.sequence.event;

import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * Interface for sequence events that
 * indicates events that an object has had
 * its sequence features altered
 *
 */
public interface SequenceFeatureEvent extends ObjectEvent {

}
