package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.Tabular;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;

/**
 * A track of variants.
 */
public interface VariantTrack extends Track<Variant>, Tabular {

	public abstract VariantTracklet getTracklet(Chromosome chromosome);

	/**
	 * Returns a table model with a row for each variant of the track.
	 */
	public abstract VariantTableModel getTableModel();

}
