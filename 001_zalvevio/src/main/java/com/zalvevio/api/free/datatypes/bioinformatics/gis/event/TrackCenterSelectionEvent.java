package com.zalvevio.api.free.datatypes.bioinformatics.gis.event;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;

/**
 * Event fired when a track has been selected when clicking in it 
 * (as opposed to clicking moving a feature in the track).
 */
public class TrackCenterSelectionEvent extends AbstractTrackSelectionEvent implements TrackSelectionEvent {
	public TrackCenterSelectionEvent(Track<?> t) {
		super(t);
	}
}
