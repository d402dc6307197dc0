package com.zalvevio.api.free.datatypes.bioinformatics.gis.event;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackList;

/**
 * Event fired when track list selection has changed.
 */
public class TrackListSelectionChangedEvent extends AbstractTrackListSelectionEvent implements TrackListSelectionEvent {
	public TrackListSelectionChangedEvent(TrackList trackList) {
		super(trackList);
	}
}
