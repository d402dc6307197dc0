/*
 * Holds one compound local alignment together with an integer offset and a byte code, all fixed at
 * construction, plus a selection flag that starts false and changes only through setSelected.
 */
package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.CompoundLocalAlignment;

public class AlignmentRecord {
    public static boolean inverted;
	private byte code;
	private CompoundLocalAlignment alignment;
	private boolean selected;
	private int offset;

	public AlignmentRecord(CompoundLocalAlignment alignment,
			                     int offset, byte code) {
		boolean wasInverted = inverted;
		this.alignment = alignment;
		this.offset = offset;
		this.code = code;
		selected = false;
		if (AbstractDrawingNode.toggleCount != 0) {
			AlignmentRecord.inverted = !wasInverted;
		}
	}

	public CompoundLocalAlignment getAlignment() {
		return alignment;
	}

	public int getOffset() {
		return offset;
	}

	public byte getCode() {
		return code;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * This is the only setter; alignment, offset and code cannot change after the constructor.
	 */
	public void setSelected(boolean s) {
		selected = s;
	}
}
