package com.zalvevio.api.free.datatypes.bioinformatics.gis.event;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackList;
import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * Base class for {@link TrackListSelectionEvent}s.
 */
public abstract class AbstractTrackListSelectionEvent extends AbstractObjectEvent implements TrackListSelectionEvent {

	/**
	 * Create a new event from the originating {@link TrackList}.
	 *
	 * @param trackList the list as event originator
	 */
	public AbstractTrackListSelectionEvent (TrackList trackList) {
		super(trackList);
	}

	/* (non-Javadoc)
	 * @see com.zalvevio.api.free.datatypes.bioinformatics.gis.event.TrackListSelectionEvent#getTrackList()
	 */
	@Override
	public TrackList getTrackList() {
		return (TrackList) getObject();
	}

	/**
	 * Check same class and object interface methods.
	 */
	@Override
	public boolean join(ObjectEvent newEvent) {
		if(newEvent instanceof AbstractTrackListSelectionEvent) {
			if(this.getClass() != newEvent.getClass()) {
				return false;
			}
			return this.getObject() == newEvent.getObject();
		}
		return false;
	}

}
