package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.editors.framework.AreaSplitType;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;

/**
 *  When this runnable is run the area holding 'editor' is
 *  split with 'splitType', unless that area has a parent area.
 */
class SplitAreaRunnable implements Runnable 
{

	/**
	 * Holds the handler, editor and split type until the event queue runs this.
	 */
	SplitAreaRunnable(WorkspaceEditorHandler workspaceEditorHandler, Editor editor, AreaSplitType type)
	{
		this.owner = workspaceEditorHandler;
		this.editor = editor;
		this.splitType = type;
	}
	
	public void run()
	{

		// Runs later than the request, so the editor may be closed by then; a null area means
		// there is nothing to split.
		EditorArea area = owner.getWorkspaceView().getEditorArea().getAreaForEditor(editor);
		
		if (area==null)
			return;

		// Only a top-level area is split; an area that already sits inside a split is left as it
		// is.
		if (area.getParentArea()!=null)
			return;
		
		area.splitArea(splitType,true);
		
	}
	
	final WorkspaceEditorHandler owner;
	final Editor editor;
	final AreaSplitType splitType;
}
