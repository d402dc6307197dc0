/*
 * Turns each variant into a table row of type, alteration string and zygosity, followed by its
 * annotations, and gives its region from the alteration's start and end. The headers of the three
 * own-value columns are blanked. getDefaultColumns marks only the first SHOWN_COLUMNS indexes as
 * shown, which leaves the annotation columns after them hidden by default.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.ClcKeyValue;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.SequenceAlteration;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Table of the variants of a variant track: chromosome, region, type, change, zygosity and the
 * annotations. The annotation columns are hidden by default.
 */
class VariantTableModelImpl extends AbstractTrackTableModel<Variant> implements VariantTableModel {

	/** The keys of the variant's own values; their columns are named blank. */
	private static final String TYPE_KEY = "variant.type";
	private static final String CHANGE_KEY = "variant.change";
	private static final String ZYGOSITY_KEY = "variant.zygosity";
	/**
	 * The base class's fixed columns plus the three own-value columns: type, change and zygosity.
	 */
	private static final int SHOWN_COLUMNS = FIXED_COLUMNS + 3;

	VariantTableModelImpl(VariantTrack track) {
		super(track);
	}

	@Override
	protected Map<String, Object> getRow(Variant variant) {
		// Insertion order puts the three own values ahead of the annotations in every row.
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		SequenceAlteration alteration = variant.getSequenceAlteration();
		row.put(TYPE_KEY, alteration.getType());
		row.put(CHANGE_KEY, alteration.getAlterationString());
		row.put(ZYGOSITY_KEY, variant.getZygosity());
		for (Iterator<ClcKeyValue> it = variant.getAnnotationIterator(); it.hasNext();) {
			ClcKeyValue annotation = it.next();
			String key = String.valueOf(annotation.getKey());
			// The first value for a key wins, so no annotation can overwrite an own value or an
			// earlier annotation with the same key.
			if (!row.containsKey(key)) {
				row.put(key, annotation.getValue());
			}
		}
		return row;
	}

	@Override
	public String getColumnName(int column) {
		String name = super.getColumnName(column);
		return TYPE_KEY.equals(name) || CHANGE_KEY.equals(name) || ZYGOSITY_KEY.equals(name) ? "" : name;
	}

	@Override
	protected Region getRegion(Variant variant) {
		SequenceAlteration alteration = variant.getSequenceAlteration();
		// Built from the alteration's start and end on each call.
		return new Region(alteration.getStart(), alteration.getEnd());
	}

	public Variant getVariant(int row) {
		return getItem(row);
	}

	public boolean[] getDefaultColumns() {
		boolean[] shown = new boolean[getColumnCount()];
		// The loop is bounded by both the column count and SHOWN_COLUMNS, so a table with fewer
		// columns shows them all. With 12 columns and SHOWN_COLUMNS at 5, indexes 0 to 4 are true
		// and 5 to 11 stay false.
		for (int i = 0; i < shown.length && i < SHOWN_COLUMNS; i++) {
			shown[i] = true;
		}
		return shown;
	}
}
