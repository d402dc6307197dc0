package com.zalvevio.api.free.datatypes.bioinformatics.sequence.annotation;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AlignmentFlag;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.CompoundLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

/**
 * Provides functionality for the REVERSED annotation.
 *
 */ 
public final class ReverseTools {

	/**
	 * Tell if the given sequence has the REVERSED annotation.
	 */
	public static boolean isReversed(BasicSequence sequence) {
		return sequence.hasAnnotation(REVERSED);
	}

	public static boolean isReversed(ScatteredLocalAlignment alignment) {
		return isReversed(alignment.getBasicSequence());
	}

	
	public static boolean isReversed(CompoundLocalAlignment alignment) {
		return alignment.hasFlag(AlignmentFlag.SEQ_REVERSE_COMPLEMENTED);
	}
	
	public static boolean isReversedAtChild(ScatteredLocalAlignment alignment, int childAlignmentIndex) {
		if (alignment instanceof PairedEndLocalAlignment) {
			PairedEndLocalAlignment peA = (PairedEndLocalAlignment) alignment;
			if (childAlignmentIndex < peA.getRightAlignmentIndex()) {
				return isLeftReversed(peA);
			} else {
				return isRightReversed(peA);
			}
		}
		return isReversed(alignment);
	}
	
	public static boolean isLeftReversed(PairedEndLocalAlignment peA) {
		return isReversed(peA.getLeftLocalAlignment());
	}
	
	public static boolean isRightReversed(PairedEndLocalAlignment peA) {
		return isReversed(peA.getRightLocalAlignment());
	}
	
	/**
	 * Set or remove the REVERSED annotation.
	 */
	public static void setReversed(BasicSequence sequence, boolean reversed) {
		if (!reversed)
			sequence.removeAnnotation(REVERSED);
		else
			sequence.addAnnotation(REVERSED, null);
	}

	/**
	 * Creates a normal sequence from the given sequence. If the given sequence
	 * has the reversed annotation, the original sequence will be created,
	 * otherwise a straight clone of the given sequence will be returned.
	 */
	public static BasicSequence createCloneOfOriginal(BasicSequence sequence) {
		BasicSequence rc = sequence;
		if (isReversed(rc)) {
			rc = FACTORY.createReverseComplement(sequence);
			startNoUndoBlock(rc);
			setReversed(rc, false);
			endNoUndoBlock(rc);
		} else
			rc = FACTORY.createBasicSequence(sequence);

		return rc;
	}

	/**
	 * Reverse complements the given sequence and flips the REVERSED annotation
	 * of the sequence.
	 */
	public static void reverseComplement(BasicSequence sequence) {
		startNoUndoBlock(sequence);

		sequence.reverseComplement();
		setReversed(sequence, !isReversed(sequence));

		endNoUndoBlock(sequence);

	}

	/**
	 * Creates a reverse complemented version of the given sequence, and sets
	 * the REVERSED annotation to be true if the original sequence did not have
	 * this annotation, false otherwise.
	 */
	public static BasicSequence createReverseComplement(BasicSequence sequence) {
		BasicSequence rc = FACTORY.createReverseComplement(sequence);
		startNoUndoBlock(rc);
		setReversed(rc, !isReversed(sequence));
		endNoUndoBlock(rc);

		return rc;
	}

	private static void startNoUndoBlock(BasicSequence sequence) {
		if (sequence instanceof Sequence)
			((Sequence) sequence).startNoUndoBlock();
	}

	private static void endNoUndoBlock(BasicSequence sequence) {
		if (sequence instanceof Sequence)
			((Sequence) sequence).endNoUndoBlock();
	}

	public static final String REVERSED;
	public static final SequenceFactory FACTORY;

	static {
		char[] temp = "".toCharArray();StringBuilder sb = new StringBuilder();for(int i=0;i<temp.length;i++) {switch(i%5) {case 0:temp[i] ^= (char)23;break;case 1:temp[i] ^= (char)51;break;case 2:temp[i] ^= (char)73;break;case 3:temp[i] ^= (char)73;break;default:temp[i] ^= (char)61;}sb.append(temp[i]);}REVERSED = sb.toString().intern();				 // $NON-NLS-1$
		FACTORY = FactoryManager.getInstance().getSequenceFactory();
	}
}
