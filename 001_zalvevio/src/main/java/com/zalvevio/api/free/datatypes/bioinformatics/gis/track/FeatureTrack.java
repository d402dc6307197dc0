package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.Tabular;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.Set;

public interface FeatureTrack extends Track<Feature>, Tabular  {

	public abstract FeatureTracklet getTracklet(Chromosome chromosome);


	/**
	 * Returns the types of features on this track. (If it is a full feature track, then this set
	 * may be empty)
	 */
	public abstract Set<String> getFeatureTypes();

	/**
	 * Returns a table model for the feature track.
	 *
	 * <p>Every row in the table will be an element in the feature track and the columns will
	 * include the attributes (including coordinates and type).
	 */
	public abstract FeatureTrackTableModel getTableModel();

}
