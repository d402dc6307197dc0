package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.Tabular;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.graphlet.Graphlet;

/**
 * A track of graphlets.
 */
public interface GraphletTrack extends Track<Graphlet>, Tabular {

	/**
	 * Narrows the tracklet type of Track.getTracklet to GraphletTracklet.
	 */
	public abstract GraphletTracklet getTracklet(Chromosome chromosome);

	/**
	 * Returns a table model with a row for each graphlet of the track.
	 */
	public abstract GraphletTableModel getTableModel();

}
