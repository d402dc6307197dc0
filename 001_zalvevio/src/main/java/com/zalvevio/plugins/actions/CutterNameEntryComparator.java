/*
 * Orders map entries that pair a sequence cutter with its restriction hits by the cutter's name
 * alone, so sorting a list of such entries yields them in alphabetical cutter order.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class CutterNameEntryComparator implements Comparator<Map.Entry<SequenceCutter, List<RestrictionHit>>> {

	CutterNameEntryComparator(){}

	@Override
	public int compare(Map.Entry<SequenceCutter, List<RestrictionHit>> arg0,
			Map.Entry<SequenceCutter, List<RestrictionHit>> arg1) {
		// Uses case-sensitive String.compareTo, so uppercase names sort before lowercase ones, and
		// two entries whose cutters share a name compare as 0 whatever their hit lists.
		return arg0.getKey().getName().compareTo(arg1.getKey().getName());
	}

}
