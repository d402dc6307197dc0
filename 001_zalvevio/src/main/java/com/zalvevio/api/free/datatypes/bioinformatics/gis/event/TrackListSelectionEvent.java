package com.zalvevio.api.free.datatypes.bioinformatics.gis.event;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackList;
import com.zalvevio.api.free.datatypes.framework.listener.SelectionEvent;

/**
 * Event fired when track list selection has changed (e.g the list
 * was marked as selected when it wasn't before or vice-versa).
 */
public interface TrackListSelectionEvent extends SelectionEvent {

	/**
	 * Get the {@link TrackList} holding this event.
	 *
	 * @return the track list that was affected
	 */
	public TrackList getTrackList();
}
