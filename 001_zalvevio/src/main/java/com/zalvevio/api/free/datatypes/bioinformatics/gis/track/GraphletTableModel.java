package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.ClcKeyValue;
import com.zalvevio.api.free.datatypes.TypedClcTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

public interface GraphletTableModel extends TypedClcTableModel
{

	/**
	 * Get the attribute key-value, where the graphlet is given by featureRow and the column within
	 * the attribute space is given by columnIndex
	 *
	 * @param featureRow The index of the graphlet in the track
	 * @param columnIndex the column number
	 */
	public abstract ClcKeyValue getKeyValue(int featureRow, int columnIndex);

	/**
	 * Get the chromosome of the graphlet
	 *
	 * @param featureRow The index of the graphlet in the track
	 */
	public abstract Chromosome getChromosome(int featureRow);

	/**
	 * Get the region (e.g. start and end position) of the graphlet
	 * @param featureRow The index of the graphlet in the track
	 */
	public Region getRegion(int featureRow);
}
