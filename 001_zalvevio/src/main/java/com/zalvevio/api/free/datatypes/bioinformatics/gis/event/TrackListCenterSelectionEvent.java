package com.zalvevio.api.free.datatypes.bioinformatics.gis.event;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackList;

/**
 * Event fired when a track list has been selected when clicking in it 
 * (as opposed to clicking moving a feature in a track list).
 */
public class TrackListCenterSelectionEvent extends AbstractTrackListSelectionEvent implements TrackListSelectionEvent {
	public TrackListCenterSelectionEvent(TrackList trackList) {
		super(trackList);
	}
}
