package com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * An instance of this interface provides actions for the names of sequences in sequence type editors.
 */
public interface SequenceTypeNameAction extends Cleanupable
{
	/**
	 * Sets the editor and the sequence whose name was clicked.
	 *
	 * @param editor the rendering context
	 * @param sequence the sequence
	 */
	public void setContext(SequenceTypeEditor editor, Sequence sequence);

	/**
	 * Cleans up and releases context and possible other allocated resources.
	 */
	@Override
	public void cleanup();
}
