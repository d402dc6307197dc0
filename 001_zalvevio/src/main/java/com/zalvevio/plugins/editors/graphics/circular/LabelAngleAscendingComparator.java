/*
 * Sorts labels by their reduced angle, smallest first; equal angles return -1, so compare never
 * returns 0.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import java.util.Comparator;

class LabelAngleAscendingComparator implements Comparator<CircularLabel> {
	final ArcOrdering ordering;
	
	LabelAngleAscendingComparator(ArcOrdering ordering) {
		this.ordering = ordering;
	}
	
	
	public int compare(CircularLabel o1, CircularLabel o2) {
		return o1.getAngle() <= o2.getAngle() ? -1 : 1;
	}
}
