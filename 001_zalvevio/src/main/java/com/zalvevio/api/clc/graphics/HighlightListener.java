package com.zalvevio.api.clc.graphics;

/**
 * Told when an object is highlighted in an editor.
 */
public interface HighlightListener {

	/**
	 * @param editor the editor in which the highlight changed
	 * @param source the source that made the highlight
	 * @param target the highlighted object, or null when the highlight was removed
	 */
	public void objectHighLighted(GraphicsEditor editor, Object source, Object target);
}
