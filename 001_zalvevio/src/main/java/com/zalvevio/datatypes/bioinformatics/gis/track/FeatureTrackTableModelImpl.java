/*
 * Turns each feature of a feature track into a table row and supplies its region, through the
 * getRow and getRegion hooks of AbstractTrackTableModel. Each row holds the feature's type and
 * name first, then its annotations in iterator order. The headers of the type and name columns are
 * blanked, so only annotation columns show their keys.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.ClcKeyValue;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrackTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Table of the features of a feature track: chromosome, region, type, name and the annotations.
 */
class FeatureTrackTableModelImpl extends AbstractTrackTableModel<Feature> implements FeatureTrackTableModel {

	/** The keys of the feature's own values; their columns are named blank. */
	private static final String TYPE_KEY = "feature.type";
	private static final String NAME_KEY = "feature.name";

	FeatureTrackTableModelImpl(FeatureTrack track) {
		super(track);
	}

	@Override
	protected Map<String, Object> getRow(Feature feature) {
		// A LinkedHashMap keeps insertion order, so every row lists type, then name, then
		// annotations in the order the iterator yields them.
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put(TYPE_KEY, feature.getType());
		row.put(NAME_KEY, feature.getName());
		for (Iterator<ClcKeyValue> it = feature.getAnnotationIterator(); it.hasNext();) {
			ClcKeyValue annotation = it.next();
			// String.valueOf turns a null key into the text "null" instead of failing.
			String key = String.valueOf(annotation.getKey());
			// The first value for a key wins. An annotation keyed "feature.type" or
			// "feature.name", or a repeated annotation key, cannot overwrite a value already in
			// the row.
			if (!row.containsKey(key)) {
				row.put(key, annotation.getValue());
			}
		}
		return row;
	}

	@Override
	public String getColumnName(int column) {
		String name = super.getColumnName(column);
		// Only the two own-value keys get an empty header; every other column keeps its key as its
		// name.
		return TYPE_KEY.equals(name) || NAME_KEY.equals(name) ? "" : name;
	}

	@Override
	protected Region getRegion(Feature feature) {
		return feature.getRegion();
	}

	public Feature getFeature(int row) {
		return getItem(row);
	}
}
