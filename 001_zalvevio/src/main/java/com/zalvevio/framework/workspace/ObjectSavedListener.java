/*
 * Counts objects that turn clean after a save, with one listener per dirty object, and tells the
 * save handler once that count equals the size of the whole dirty set.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListenerAdapter;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;

import java.util.Set;

/**
 *  Listen for a save of an object.
 */
class ObjectSavedListener extends ClcObjectListenerAdapter 
{
	ObjectSavedListener(WorkspaceEditorHandler workspaceEditorHandler, Set allDirtyObjects, CanSaveObject.SaveHandler saveHandler) 
	{
		this.owner = workspaceEditorHandler;
		this.allDirtyObjects = allDirtyObjects;
		this.saveHandler = saveHandler;
	}
	
	public void dirtyChanged(ClcObject obj, boolean dirty) 
	{
		super.dirtyChanged(obj, dirty);
		if (!dirty) 
		{
			// Detaching on the first clean event keeps a later dirty-then-clean cycle of the same
			// object from being counted again.
			obj.removeClcObjectListener(this);
			owner.savedCount++;
			// savedCount is shared on the owner by every listener, e.g. with three dirty objects
			// the third clean event fires savingIsDone.
			if (owner.savedCount == allDirtyObjects.size() && saveHandler != null) 
			{
				saveHandler.savingIsDone();
			}
		}
	}
	
	final WorkspaceEditorHandler owner;
	final Set allDirtyObjects;
	final CanSaveObject.SaveHandler saveHandler;
}
