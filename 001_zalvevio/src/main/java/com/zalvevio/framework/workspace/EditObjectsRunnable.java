/*
 * Opens every object in a given list in the workspace that is current when run() executes, with
 * one edit call per object.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.Iterator;
import java.util.List;

class EditObjectsRunnable implements Runnable{

		final List objects;
		final EditOutputReferencesAction action;
		EditObjectsRunnable(EditOutputReferencesAction action, List objs) {
			this.action = action;
			this.objects = objs;			
		}
		
		public void run() {		
			Iterator itObj = objects.iterator();
			while(itObj.hasNext()){
				ClcObject object = (ClcObject) itObj.next();
				// The current workspace is looked up again for each object rather than cached.
				action.actionGroup.flags.editorListener.getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[]{object});
			}
		}
		
	}
