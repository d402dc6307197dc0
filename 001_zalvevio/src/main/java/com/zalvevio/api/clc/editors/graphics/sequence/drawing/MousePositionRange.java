package com.zalvevio.api.clc.editors.graphics.sequence.drawing;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

/**
 * The sequence positions under the mouse in a sequence view: the boundaries between residues
 * from firstPos to lastPos (a boundary p lies before residue p) in one part of the view. A range
 * of a single boundary carries the side of a space it is on.
 */
public class MousePositionRange {

	private final AbstractDrawingNode context;
	private final SequencePart sequencePart;
	private final Region.Strand strand;
	private final int firstPos;
	private final int lastPos;
	private final RenderPosition.RenderPositionDirection direction;

	/**
	 * A range of the boundaries from firstPos to lastPos on a strand.
	 */
	public MousePositionRange(AbstractDrawingNode context, SequencePart sequencePart, Region.Strand strand, int firstPos, int lastPos) {
		this.context = context;
		this.sequencePart = sequencePart;
		this.strand = strand;
		// The ends are stored in order, so firstPos <= lastPos holds whichever way the mouse
		// moved.
		this.firstPos = Math.min(firstPos, lastPos);
		this.lastPos = Math.max(firstPos, lastPos);
		// A range of boundaries has no side of a space; only a single boundary carries one.
		this.direction = RenderPosition.DIRECTION_NO;
	}

	/**
	 * A range of the boundaries from firstPos to lastPos, on no particular strand.
	 */
	public MousePositionRange(AbstractDrawingNode context, SequencePart sequencePart, int firstPos, int lastPos) {
		this(context, sequencePart, Region.STRAND_UNDEFINED, firstPos, lastPos);
	}

	/**
	 * A single boundary, on the given side of a space.
	 */
	public MousePositionRange(AbstractDrawingNode context, SequencePart sequencePart, Region.Strand strand, int position,
			RenderPosition.RenderPositionDirection direction) {
		this.context = context;
		this.sequencePart = sequencePart;
		this.strand = strand;
		this.firstPos = position;
		this.lastPos = position;
		this.direction = direction;
	}

	public AbstractDrawingNode getContext() {
		return context;
	}

	public SequencePart getSequencePart() {
		return sequencePart;
	}

	/** @return the locator of the sequence the range is on. */
	public SequenceLocator locator() {
		return sequencePart.locator();
	}

	public Region.Strand getStrand() {
		return strand;
	}

	public int getFirstPos() {
		return firstPos;
	}

	public int getLastPos() {
		return lastPos;
	}

	public RenderPosition.RenderPositionDirection getDirection() {
		return direction;
	}

	/** @return whether the start boundary of the interval is under the mouse. */
	public boolean containsFirstPosition(Interval interval) {
		int start = interval.getFirstPos().getMin();
		// Both ends count: a boundary at firstPos or at lastPos is under the mouse.
		return firstPos <= start && start <= lastPos;
	}

	/** @return whether the end boundary (after the last residue) of the interval is under the mouse. */
	public boolean containsLastPosition(Interval interval) {
		int end = interval.getLastPos().getMax();
		return firstPos <= end && end <= lastPos;
	}

	/**
	 * @return the residues under the mouse: those between the boundaries, or for a single boundary
	 *         the residue on the side it belongs to (before it when backward, else after it).
	 */
	public Region asRegion() {
		// A range on an undefined strand gives a region on the plus strand.
		Region.Strand s = strand == Region.STRAND_UNDEFINED ? Region.STRAND_PLUS : strand;
		// Several boundaries give the residues between them. E.g. boundaries 3 to 6 cover residues
		// 3, 4 and 5.
		if (firstPos < lastPos) {
			return new Region(firstPos, lastPos, s);
		}
		// Boundary 0 has no residue before it, so a backward boundary there falls through to the
		// residue after it.
		if (direction == RenderPosition.DIRECTION_BACKWARD && firstPos > 0) {
			return new Region(firstPos - 1, firstPos, s);
		}
		return new Region(firstPos, firstPos + 1, s);
	}
}
