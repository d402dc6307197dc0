/*
 * Success and failure both release the object's reader lock and then go through countFinished, so
 * one counter tracks every finished save whatever its outcome.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.gui.dialog.BusyWindow;

/**
 *  When a save is done or fails, release the reader lock
 *  on the object.
 *  After all saves are done, close the busy window.
 */
class ReaderLockSaveHandler extends CanSaveObject.SaveHandler {
	
	ReaderLockSaveHandler(
			WorkspaceEditorHandler wseh,
			PermissionToolsBasic.ReaderLock readerLock2, int objNIPSize,
			final BusyWindow busyWindow) 
	{
		this.owner = wseh;
		this.readerLock = readerLock2;
		this.objNIPSize = objNIPSize;
		this.busyWindow = busyWindow;
	}
	
	public void objectSaved(ClcObject savedObject) {
		super.objectSaved(savedObject);
		readerLock.release(savedObject);
		countFinished();
	}
	
	public void savingFailed(ClcObject okObject) {
		super.savingFailed(okObject);
		readerLock.release(okObject);
		countFinished();
	}
	
	private void countFinished() {
		finishedCount++;
		// Equality is tested, e.g. with objNIPSize 3 the busy window is disposed on the third
		// finish; later callbacks push the count past 3 and never dispose it again.
		if (finishedCount==objNIPSize) {
			busyWindow.dispose();
		}
	}
	
	final PermissionToolsBasic.ReaderLock readerLock;
	final int objNIPSize;
	private int finishedCount = 0;
	final BusyWindow busyWindow;
	final WorkspaceEditorHandler owner;
}
