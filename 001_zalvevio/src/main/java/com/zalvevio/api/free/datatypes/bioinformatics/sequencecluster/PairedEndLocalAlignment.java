/*
 * Describes a local alignment built from a left and a right compound local alignment, giving for
 * each side its alignment index, sequence, original sequence and sequence length, plus the left
 * sequence's name length and a DoubleInt from getMainVoid.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;

public interface PairedEndLocalAlignment extends LocalAlignment{
	public CompoundLocalAlignment getLeftLocalAlignment();
	public int getLeftAlignmentIndex();
	public int getRightAlignmentIndex();
	public CompoundLocalAlignment getRightLocalAlignment();
	public BasicSequence getLeftSequence();
	public BasicSequence getOriginalLeftSequence();
	public BasicSequence getRightSequence();
    public BasicSequence getOriginalRightSequence();
	public int getLeftSequenceLength();
	public int getRightSequenceLength();
	public int getLeftSequenceNameLength();
	public DoubleInt getMainVoid(boolean step);
}
