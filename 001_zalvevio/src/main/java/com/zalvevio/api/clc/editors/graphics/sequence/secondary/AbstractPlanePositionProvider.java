package com.zalvevio.api.clc.editors.graphics.sequence.secondary;

import java.awt.Shape;

/**
 * The base of position providers for a run of residues laid out in the plane: it holds the
 * residues (firstResidue to lastResidue) and the positions between them (firstPosition to
 * lastPosition) it covers, and cuts the shape requests down to them.
 */
public abstract class AbstractPlanePositionProvider implements PlanePositionProvider {

	private final int firstResidue;
	private final int firstPosition;
	private final int lastResidue;
	private final int lastPosition;

	protected AbstractPlanePositionProvider(int firstResidue, int firstPosition, int lastResidue, int lastPosition) {
		this.firstResidue = firstResidue;
		this.firstPosition = firstPosition;
		this.lastResidue = lastResidue;
		this.lastPosition = lastPosition;
	}

	public int getFirstResidue() {
		return firstResidue;
	}

	public int getFirstPosition() {
		return firstPosition;
	}

	public int getLastResidue() {
		return lastResidue;
	}

	public int getLastPosition() {
		return lastPosition;
	}

	/**
	 * An empty provider covers no residue, so getIntersectionShape always returns null for it.
	 */
	public boolean isEmpty() {
		return lastResidue < firstResidue;
	}

	/**
	 * @throws IndexOutOfBoundsException when the position is not covered by this provider
	 */
	protected void checkPosition(int position) {
		// Both bounds are inclusive.
		if (position < firstPosition || lastPosition < position) {
			throw new IndexOutOfBoundsException("" + position + "" + firstPosition + ".." + lastPosition);
		}
	}

	/**
	 * @throws IndexOutOfBoundsException when the residue is not covered by this provider
	 */
	protected void checkResidue(int residue) {
		if (residue < firstResidue || lastResidue < residue) {
			throw new IndexOutOfBoundsException("" + residue + "" + firstResidue + ".." + lastResidue);
		}
	}

	/**
	 * @return the shape of the residues from firstResidue to lastResidue that this provider
	 *         covers, or null when it covers none of them. The shape reaches from the position
	 *         before the first residue to the one after the last, widened by the general extension
	 *         and, at the ends of the sequence, by the end extension.
	 */
	public Shape getIntersectionShape(int firstResidue, int lastResidue, ShapeRenderSettings renderSettings) {
		// Cuts the request down to the covered residues, and the extensions apply to the cut
		// range. E.g. covering 10..20, a request for 5..15 gives 10..15.
		int first = Math.max(firstResidue, this.firstResidue);
		int last = Math.min(lastResidue, this.lastResidue);
		if (last < first) {
			return null;
		}
		double start = first - renderSettings.generalShapeExtension;
		// The shape ends after the last residue, at last + 1. E.g. residues 10..15 with an
		// extension of 0.2 span 9.8 to 16.2.
		double end = last + 1 + renderSettings.generalShapeExtension;
		// The end extension applies only where the cut range meets the first or last residue of
		// the whole sequence, not at the edge of this provider.
		if (first == 0) {
			start -= renderSettings.sequenceEndExtension;
		}
		if (last == renderSettings.sequenceLength - 1) {
			end += renderSettings.sequenceEndExtension;
		}
		return getShape(first, last, start, end, renderSettings);
	}

	/**
	 * @return the shape of the residues from firstResidue to lastResidue, all covered by this
	 *         provider, between the (extended) positions.
	 */
	protected abstract Shape getShape(int firstResidue, int lastResidue, double firstPosition, double lastPosition,
			ShapeRenderSettings renderSettings);
}
