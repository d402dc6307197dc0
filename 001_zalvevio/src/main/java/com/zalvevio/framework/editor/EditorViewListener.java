package com.zalvevio.framework.editor;

import com.zalvevio.api.free.editors.framework.Editor;

import java.util.List;

/**
 * Listens to an editor view: its editors, the selected one, whether it is split and
 * where the divider of the split is.
 */
public interface EditorViewListener {

	void editorsChanged(List<Editor> editors);

	void editorSelected(Editor editor);

	void splitChanged(boolean split);

	/**
	 * Called with the new location; the model keeps no location of its own.
	 */
	void dividerLocationChanged(int location);
}
