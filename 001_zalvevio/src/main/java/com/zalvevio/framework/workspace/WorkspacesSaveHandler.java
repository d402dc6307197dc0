/*
 * Merges the saves of several workspaces into one outcome for an outer handler: success goes out
 * once after one savingIsDone per workspace, failure only for the first failed object, using a
 * SingleBool that can be shared.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.base.math.misc.SingleBool;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;

import java.util.Collection;

class WorkspacesSaveHandler extends CanSaveObject.SaveHandler {

	WorkspacesSaveHandler(WorkspaceNavigator workspaceNavigator, Collection workspaceList, CanSaveObject.SaveHandler saveHandler, SingleBool savingFailed) {
		this.owner = workspaceNavigator;
		this.workspaceList = workspaceList;
		this.saveHandler = saveHandler;
		this.savingFailed = savingFailed;
	}

	public void savingIsDone() 
	{
		super.savingIsDone();
		owner.savedCount++;
		// savedCount lives on the navigator and must start at zero per round; e.g. with three
		// workspaces the third completion notifies the outer handler.
		if (owner.savedCount == workspaceList.size())
			saveHandler.savingIsDone();
	}
	
	public void savingFailed(ClcObject notSaved)
	{
		super.savingFailed(notSaved);
		if (!savingFailed.b)
		{
			savingFailed.b = true;
			saveHandler.savingFailed(notSaved);
		}
	}

	
	final WorkspaceNavigator owner;
	final Collection workspaceList;
	final CanSaveObject.SaveHandler saveHandler;
	final SingleBool savingFailed;

}
