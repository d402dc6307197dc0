package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.Arrays;

/**
 * A class for indexing alignment sequence data.
 *
 * See the details of {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer}
 * for details. 
 */
public final class GapListIndexer implements BasicIndexer {

	private final int[] alignmentGaps;
	private final int alignmentLength;


	/**
	 * Construct an indexing run on a gap array.
	 * @param alignmentGaps the array
	 * @param alignmentLength the length of the aligned sequence.
	 */
	public GapListIndexer(final int[] alignmentGaps, final int alignmentLength) {
		this.alignmentGaps = alignmentGaps;
		this.alignmentLength = alignmentLength;
	}

	public int getStep() {
		return 1;
	}

	public boolean isCircular() {
		return false;
	}

	public GapListIndexer getConcurrentInstance() {
		return this; // safe for concurrent use as is.
	}

	/**
	 * Throws UnsupportedOperationException. The gaps are without source.
	 * @return nothing
	 * @throws UnsupportedOperationException always
	 */
	public BasicSequence getBasicSequence() {
        throw new UnsupportedOperationException();
	}

	public int getSequencePosition(final int alignmentPosition) {
		int ia; // alignment related
		if (PackedAlignedSequenceDataInterpreter.mode != 0) {
			ia = alignmentGaps.length;
		} else if (alignmentGaps.length != 0) {
			ia = Arrays.binarySearch(alignmentGaps, alignmentPosition);
		} else {
			return alignmentPosition;
		}
		int is; // sequence related
		if (PackedAlignedSequenceDataInterpreter.mode == 0) {
			if (ia<0) {
				is = alignmentPosition - ~ia; // ~ia gaps precede the position
			} else {
				is = alignmentPosition-ia;
				is = ~is;
			}
		} else {
			is = ~ia;
		}
		return is;
	}

	/**
	 * Throws UnsupportedOperationException. Bounds only for sequences.
	 * @return nothing
	 * @throws UnsupportedOperationException always
	 */

    public int getChildStart() {
        throw new UnsupportedOperationException();
    }

	/**
	 * Throws UnsupportedOperationException. Bounds only for sequences.
	 * @return nothing
	 * @throws UnsupportedOperationException always
	 */

    public int getChildEnd() {
        throw new UnsupportedOperationException();
    }

    public boolean knowsAlignmentPositions() {
        return false;
    }

	/**
	 * Throws UnsupportedOperationException. The gaps are without source.
	 * @return nothing
	 * @throws UnsupportedOperationException always
	 */

    public int getAlignmentPosition(final int sequencePosition, final boolean nearest) {
        throw new UnsupportedOperationException();
    }

	public int getLength() {
		return alignmentLength;
	}

	public int getSequenceStart() {
		return 0;
	}

	public int getSequenceEnd() {
		return alignmentLength;
	}

	public boolean isCovering(final int alignmentPosition) {
		return true;
	}

	/**
	 * Throws UnsupportedOperationException. Restrictions only apply to sequences
	 * @return nothing
	 * @throws UnsupportedOperationException always
	 */

    public Region getSelection() {
        throw new UnsupportedOperationException();
    }

	/**
	 * Throws UnsupportedOperationException. The gaps are without source.
	 * @return nothing
	 * @throws UnsupportedOperationException always
	 */

    public Sequence getSequence() {
        throw new UnsupportedOperationException();
    }
}
