package com.zalvevio.framework.editor;

import com.zalvevio.api.free.editors.framework.Editor;

import java.util.List;

/**
 * Listens to the editors of an editor area: the current one, the list of them,
 * the flag and the index of the current one.
 */
public interface EditorListener {

	void editorChanged(Editor editor);

	void editorsChanged(List<Editor> editors);

	void flagChanged(boolean flag);

	void indexChanged(int index);
}
