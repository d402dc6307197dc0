/*
 * Computes the alignments visible in one fetched range when getResult is called, not when the part
 * is created. It asks the owning session for the match index range and rounds it out to blocks of
 * 1000. On a circular sequence where the fetch starts inside the wrap length, it also adds the
 * wrapped matches and merges the two ranges when they overlap. The result is an unmodifiable view
 * over sublists of the session's alignment list.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.util.CollectionTools;
import com.zalvevio.api.base.util.JoinedCollections;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

import java.util.Collections;
import java.util.List;

class FetchResultPart implements ResultPart<List<ScatteredLocalAlignment>> {

	FetchResultPart(FetchTask fetchtask) {
		task = fetchtask;
	}

	/**
	 * Always reports complete, because the whole result is produced in one getResult call.
	 */
	public boolean isComplete() {
		return true;
	}

	public int getStart() {
		return task.start;
	}

	public int getEnd() {
		return task.end;
	}

	// widens the range to whole blocks of 1000, limited by the number of alignments
	private void checkWrap(DoubleInt doubleint) {
		if (doubleint != null) {
			doubleint.n1 = doubleint.n1 / 1000 * 1000;
			doubleint.n2 = Math.min(((doubleint.n2 + 1) / 1000 + 1) * 1000, task.owner.alignments.size());
		}
	}

	public List<ScatteredLocalAlignment> getResult() {
		// Parallel fetch tasks of one session lock the same global alignment, so their lookups run
		// one at a time.
		synchronized (task.owner.alignment) {
			List<ScatteredLocalAlignment> list1, list2, list3;
			if (task.activity.shouldStop()) {
				return Collections.emptyList();
			}
			DoubleInt range1 = task.owner.getMatches(task.start, task.end,
					task.owner.alignment);
			// An inverted range means no match, and null keeps checkWrap and subList from using
			// it.
			if (range1.n2 < range1.n1) {
				range1 = null;
			}
			checkWrap(range1);
			DoubleInt range2 = null;
			boolean linear = task.owner.symbolSource.isLinear();
			if (!linear) {
				// Wrapped matches are only added when the fetch starts within the wrap length.
				if (task.start < task.owner.alignment
						.getWrapLength(true)) {
					range2 = task.owner.alignment.getWrappedMatches(true);
					checkWrap(range2);
					// overlapping wrapped matches are merged into the main range
					if ((range1 != null) && (range2 != null)) {
						// An inverted wrapped range is dropped. Example: range1 0..3000 and range2
						// 2000..5000 overlap, so range1 becomes 0..5000 and range2 is dropped,
						// while disjoint ranges stay separate and are joined below.
						if (range2.n2 < range2.n1) {
							range2 = null;
						} else if ((range1.n1 <= range2.n1) && (range2.n1 <= range1.n2)) {
							range1 = new DoubleInt(range1.n1, Math.max(range1.n2,
									range2.n2));
							range2 = null;
						} else if ((range2.n1 <= range1.n1) && (range1.n1 <= range2.n2)) {
							range1 = new DoubleInt(range2.n1, Math.max(range1.n2,
									range2.n2));
							range2 = null;
						}
					}
				}
			}
			if (range1 != null) {
				// n2 is an exclusive end, so a rounded range 2000..3000 yields 1000 alignments.
				list1 = task.owner.alignments.subList(range1.n1, range1.n2);
			} else {
				list1 = null;
			}
			if (range2 != null) {
				list2 = task.owner.alignments.subList(range2.n1, range2.n2);
			} else {
				list2 = null;
			}
			if ((list1 != null) && (list2 != null)) {
				list3 = JoinedCollections.joinedList(list1, list2);
			} else if (list1 != null) {
				list3 = list1;
			} else if (list2 != null) {
				list3 = list2;
			} else {
				list3 = Collections.emptyList();
			}
			return CollectionTools.upcastUnmodifiableList(list3);
		}
	}

	final FetchTask task;

}
