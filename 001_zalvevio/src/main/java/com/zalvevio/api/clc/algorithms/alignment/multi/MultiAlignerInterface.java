/*
 * Declares a multiple-sequence aligner: three flags choose faster tree, distance and alignment
 * modes, and align turns a list of sequences into an Alignment.
 */
package com.zalvevio.api.clc.algorithms.alignment.multi;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

import java.util.List;

public interface MultiAlignerInterface
{
	public void setFastTree(boolean fastTree);

	public void setFastDistances(boolean fastDistances);

	public void setFastMultiAlignment(boolean fastMultiAlignment);
	
	public Alignment align(List<SequenceSource> sequences, boolean alignmentforrealz);
}
