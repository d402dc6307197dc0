package com.zalvevio.api.free.datatypes.bioinformatics.gis.event;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * Base class for {@link TrackSelectionEvent}s.
 */
public abstract class AbstractTrackSelectionEvent extends AbstractObjectEvent implements TrackSelectionEvent {

	/**
	 * Create a new event from the originating track.
	 *
	 * @param t the track as event originator
	 */
	public AbstractTrackSelectionEvent (Track<?> t) {
		super(t);
	}

	/* (non-Javadoc)
	 * @see com.zalvevio.api.free.datatypes.bioinformatics.gis.event.TrackSelectionEvent#getTrack()
	 */
	@Override
	public Track<?> getTrack() {
		return (Track<?>) getObject();
	}

	/**
	 * Check same class and object interface methods.
	 */
	@Override
	public boolean join(ObjectEvent newEvent) {
		if(newEvent instanceof AbstractTrackSelectionEvent) {
			if(this.getClass() != newEvent.getClass()) {
				return false;
			}
			return this.getObject() == newEvent.getObject();
		}
		return false;
	}

}
