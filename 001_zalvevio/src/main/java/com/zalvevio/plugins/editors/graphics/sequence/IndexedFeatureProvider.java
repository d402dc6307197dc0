/*
 * Finds the runs of layer positions that have no counterpart in the underlying sequence within the
 * visible range, and returns each run as a FeatureInfo spanning it. A plain offset mapping is
 * answered directly; otherwise addFeatures bisects the range, using findRange and searchBoundary
 * to widen a missed position into its whole run. A negative getSequencePosition result encodes a
 * miss as -(insertion point)-1.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModelIF;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class IndexedFeatureProvider extends AbstractFeatureInfoSource {
	private final BasicIndexer indexer;
	
	public IndexedFeatureProvider(BasicIndexer indexer) {
		this.indexer = indexer;
	}
	
	@Override
	public List<FeatureInfo> getFeatures(FeatureShowModelIF model, FeatureStrandMode mode, int layerStart, int layerEnd, double scale) {
		int start = indexer.getChildStart();
		int end = indexer.getChildEnd();
		int parentStart = indexer.getSequenceStart();
		int parentEnd = indexer.getSequenceEnd();
		// Equal spans and a matching first position mean the child is the sequence shifted by a
		// constant, so only the parts outside [parentStart, parentEnd) are reported, and nothing
		// when both ranges coincide.
		if(end-start == parentEnd-parentStart && indexer.getSequencePosition(parentStart) == start) {
			if(start == parentStart && end == parentEnd) {
				return Collections.emptyList();
			} else {
				return CreateList.of(
						createFeature(0, parentStart),
						createFeature(parentEnd, indexer.getLength())
				);
			}
		}
		List<FeatureInfo> features = new LinkedList<FeatureInfo>();		
		// Runs narrower than delta positions are dropped; at scale 0.05 this is ceil(4.0) = 4.
		int delta = (int) Math.ceil(0.2 / scale);
		int start2 = indexer.getSequencePosition(layerStart);
		if (start2 < 0) start2 = -start2 - 1;
		int end2 = indexer.getSequencePosition(layerEnd - 1);
		// end2 is exclusive: a hit is advanced by one, while a miss's insertion point already lies
		// past the range.
		if (end2 < 0) end2 = -end2 - 1; else end2++;
		addFeatures(features, delta, layerStart, start2, layerEnd, end2);
		return features; 
	}

	private void addFeatures(List<FeatureInfo> features, int delta, int start, int start2, int end, int end2) {
		if(start >= end) return;
		// A span can hold a run of at least delta misses only if it is longer than its sequence
		// span by that much, so otherwise the branch is pruned.
		if(end-start < end2-start2+delta) return;
		// The unsigned shift keeps the midpoint right even when start+end overflows int.
		int mid = (start+end)>>>1;
		int mid2 = indexer.getSequencePosition(mid);
		if(mid2 < 0) {
			// mid falls inside a run of misses: recurse left of the run, record it if wide enough,
			// then continue right of it from the same insertion point.
			Range range = findRange(mid);
			mid2 = -mid2-1;
			addFeatures(features, delta, start, start2, range.start, mid2);
			mid = range.end;
			if(range.end-range.start >= delta) features.add(createFeature(range.start, range.end));
		} else {
			addFeatures(features, delta, start, start2, mid, mid2);
			mid++;
			mid2++;
		}
		addFeatures(features, delta, mid, mid2, end, end2);
	}

	private Range findRange(int mid) {
		int min = searchBoundary(mid, -1);
		int max = searchBoundary(mid, +1) + 1;
		return new Range(min, max);
	}

	// gallops away from mid in the given direction until the sequence position changes,
	// then bisects back to the last index that still maps to the same position
	private int searchBoundary(int mid, int dir) {
		int sign = 1;
		if(dir < 0) sign = -1;
		int mid2 = indexer.getSequencePosition(mid);
		int cnt = mid;
		boolean narrowing = false;
		int current = mid2;
		while(true) {
			if(narrowing) {
				cnt = (current == mid2) ? cnt + dir : cnt - dir;
				dir /= 2;
			} else if(current == mid2) {
				cnt += dir;
				dir *= 2;
			} else {
				narrowing = true;
				dir /= 2;
				cnt -= dir;
			}
			// Indices outside the layer count as a different position, so galloping stops at
			// either end.
			current = cnt<0 ? Integer.MIN_VALUE : cnt>=indexer.getLength() ? Integer.MIN_VALUE : indexer.getSequencePosition(cnt);
			if(dir == 0) {
				if(current != mid2) {
					cnt -= sign;
				}
				return cnt;
			}
		}
	}

	private FeatureInfo createFeature(int startIncl, int endExcl) {
		return new FeatureInfo(null, new Region(startIncl, endExcl), null, 0);
	} 
	
	private class Range {
		public int start;
		public int end;
		public Range(int start, int end) {
			this.start = start;
			this.end = end;
		}
	}

}
