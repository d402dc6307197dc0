/*
 * Runnable that hands the editor to the owning action's setupEditor, so the setup can be passed
 * around as a task.
 */
package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.free.editors.framework.Editor;

/**
 *	Sets up the given result editor
 */
class CalcResultEditorSetup implements Runnable
{
	final Editor editor;
	final CalcProcessResultHandler task;
	
	CalcResultEditorSetup(final CalcProcessResultHandler task, final Editor editor) {
		this.task = task;
		this.editor = editor;
	}
	
	@Override
	public void run() {
		this.task.process.action.setupEditor(this.editor);
	}
}
