package com.zalvevio.api.free.datatypes.bioinformatics.gis.event;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.framework.listener.SelectionEvent;

/**
 * Event fired when track selection has changed (e.g the track was marked
 * as selected when it wasn't before or vice-versa).
 */
public interface TrackSelectionEvent extends SelectionEvent {

	/**
	 * Get the {@link Track} holding this event.
	 *
	 * @return the track that was affected
	 */
	public Track<?> getTrack();
}
