package com.zalvevio.algorithms;

import com.zalvevio.api.base.translation.CodonFrequencyTable;
import com.zalvevio.api.base.util.Mapper;

/**
 * A mapper that maps a table-key to a codon frequency table.
 */
class TableKeyMapper implements Mapper<CodonTableDatabase.TableGroupIndex.TableKey, CodonFrequencyTable> {
	/** {@inheritDoc} */
	@Override
	public CodonFrequencyTable getMappingOf(CodonTableDatabase.TableGroupIndex.TableKey key) {
		// Each key carries its own table, so mapping needs no lookup.
		return key.getTable();
	}

	final CodonTableDatabase.TableGroupIndex owner;
	/**
	 * Keeps the index that this mapper belongs to.
	 */
	TableKeyMapper(CodonTableDatabase.TableGroupIndex owner) {
		this.owner = owner;
	}
}
