/*
 * Implements the four EditorListener callbacks shown as empty methods, so a subclass overrides
 * only the notifications it needs.
 */
package com.zalvevio.framework.editor;

import com.zalvevio.api.free.editors.framework.Editor;

import java.util.List;

public class EditorListenerAdapter implements EditorListener{

	@Override
	public void editorChanged(Editor editor) {
	}

	@Override
	public void editorsChanged(List<Editor> editors) {
	}
	
	@Override
	public void flagChanged(boolean new_flag)
	{
	}

	@Override
	public void indexChanged(int index)
	{
	}

}
