package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.ClcKeyValue;
import com.zalvevio.api.free.datatypes.TypedClcTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

public interface FeatureTrackTableModel extends TypedClcTableModel
{

	/**
	 * Get the attribute key-value, where the feature is given by featureRow and the column within
	 * the attribute space is given by columnIndex
	 *
	 * @param featureRow The index of the feature in the feature track
	 * @param columnIndex the column number
	 */
	public abstract ClcKeyValue getKeyValue(int featureRow, int columnIndex);

	/**
	 * Get the feature.
	 *
	 * @param featureRow The index of the feature in the feature track
	 */
	public abstract Feature getFeature(int featureRow);

	/**
	 * Get the chromosome of the feature
	 *
	 * @param featureRow The index of the feature in the feature track
	 */
	public abstract Chromosome getChromosome(int featureRow);

}
