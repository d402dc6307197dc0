package com.zalvevio.api.free.datatypes.bioinformatics.gis.event;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;

/**
 * Event fired when selection in a {@link Track} has changed.
 */
public class TrackSelectionChangedEvent extends AbstractTrackSelectionEvent implements TrackSelectionEvent {
	public TrackSelectionChangedEvent(Track<?> t) {
		super(t);
	}
}
