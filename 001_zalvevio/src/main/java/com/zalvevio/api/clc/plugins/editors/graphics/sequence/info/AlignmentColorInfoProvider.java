package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;

import java.awt.Color;

/**
 * An interface for figuring out colors to put on the sequence.
 * @see ColorCalculator
 */
public interface AlignmentColorInfoProvider extends ColorInfoProvider {
	
	/**
	 * Gets the optimal foreground color for the position specified in the object.
	 * Null can be returned if no sensible color can be determined.
	 * 
	 * @param multiIndexer The object on which the value is calculated.
	 * @param sequence An index indicating which sequence should be used.
	 * @param alignmentPosition An index pointing to the position in the alignment.
	 * @param isGap True iff the position corresponds to a gap position in the position specified by the sequence index.
	 * @return A color or null. Null can be returned if no sensible color can be determined.
	 */
	Color getFgColor(MultiIndexer multiIndexer, SequencePart sequence, int alignmentPosition, boolean isGap); 
	
	/**
	 * Gets the optimal background color for the position specified in the object.
	 * Null can be returned if no sensible color can be determined.
	 * @param multiIndexer The object on which the value is calculated.
	 * @param sequence An index indicating which sequence should be used.
	 * @param alignmentPosition An index pointing to the position in the alignment.
	 * @param isGap True iff the position corresponds to a gap position in the position specified by the sequence index.
	 * @return A color or null. Null can be returned if no sensible color can be determined.
	 */
	Color getBgColor(MultiIndexer multiIndexer, SequencePart sequence, int alignmentPosition, boolean isGap); 
	
}
