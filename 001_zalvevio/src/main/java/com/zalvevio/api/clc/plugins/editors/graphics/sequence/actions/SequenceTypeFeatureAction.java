package com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * An instance of this interface provides actions for sequence type editors.
 */
public interface SequenceTypeFeatureAction extends Cleanupable
{

/**
 * Sets the editor, sequence and clicked feature for this action.
 *
 * @param editor the rendering context
 * @param sequence the sequence
 * @param featureInfo the clicked feature
 */
	public void setContext(SequenceTypeEditor editor, Sequence sequence, FeatureInfo featureInfo);

	/**
	 * Cleans up and releases context and possible other allocated resources.
	 */
	@Override
	public void cleanup();
}
