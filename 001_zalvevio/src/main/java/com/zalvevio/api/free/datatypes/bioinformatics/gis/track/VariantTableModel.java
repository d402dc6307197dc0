package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.ClcKeyValue;
import com.zalvevio.api.free.datatypes.TypedClcTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;

/**
 * A {@link TypedClcTableModel} with columns corresponding to fields in {@link Variant}, rows corresponding to variant
 * features, as well as any additional columns contained in {@link VariantTableModel#getKeyValue(int, int)}.
 *
 */
public interface VariantTableModel
	extends TypedClcTableModel
{
	/**
	 * @param rowIndex
	 * @return variant at {@code rowIndex}
	 */
	public Variant getVariant(int rowIndex);

	/**
	 * @param rowIndex
	 * @param columnIndex
	 * @return additional information for 'click on label'
	 */
	public ClcKeyValue getKeyValue(int rowIndex, int columnIndex);

	/**
	 * @param rowIndex
	 * @return chromosome at {@code rowIndex}
	 */
	public Chromosome getChromosome(int rowIndex);

	/**
	 * Returns a boolean array indicating the default columns to show in the table view.
	 * @return an array of booleans (one per each column) specifying whether the column is shown or not.
	 */
	public boolean[] getDefaultColumns();
}
