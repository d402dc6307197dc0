/*
 * Pairs a scattered local alignment with an integer index. Both are set by the package-private
 * constructor, and no member shown changes them afterwards.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

public class ScatteredLocalAlignmentWrapper {
	private ScatteredLocalAlignment sla;
	private int index;

	ScatteredLocalAlignmentWrapper(int index, ScatteredLocalAlignment sla) {
		this.index=index;
		this.sla=sla;
	}
	public int getIndex() {
		return index;
	}
	
	public ScatteredLocalAlignment getRead() {
		return sla;
	}
}
