package com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;

/**
 * An instance of this interface provides actions for the canvas of sequence type editors.
 */
public interface SequenceTypeCanvasAction extends Cleanupable
{
	/**
	 * Sets the editor whose canvas the action works on.
	 *
	 * @param editor the rendering context
	 */
	public void setContext(SequenceTypeEditor editor);

	/**
	 * Cleans up and releases context and possible other allocated resources.
	 */
	@Override
	public void cleanup();
}
