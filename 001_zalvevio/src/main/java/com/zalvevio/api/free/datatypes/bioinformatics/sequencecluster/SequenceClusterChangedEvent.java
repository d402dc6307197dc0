/*
 * An event for a changed sequence cluster. join accepts another event only when it is also a
 * SequenceClusterChangedEvent whose object is the very same cluster, compared by reference; any
 * other event type gives false.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

public class SequenceClusterChangedEvent extends AbstractObjectEvent implements SequenceClusterEvent {
        public SequenceClusterChangedEvent(SequenceCluster cluster) {
		super(cluster);
	}

	public boolean join(ObjectEvent oe) {
            if (!(oe instanceof SequenceClusterChangedEvent)) {
                return false;
            }
		if ((oe).getObject()==getObject()) {
			return true;
		}
		return false;

	}
}
