package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;

/**
 *	A save handler that keeps track of created objects as they are being saved.
 */
class CalcResultSaveHandler extends CanSaveObject.SaveHandler
{
	final CalcProcessResultHandler task;
	
	CalcResultSaveHandler(final CalcProcessResultHandler task) {
		this.task = task;
	}
	
	@Override
	public void objectSaved(final ClcObject clcObject) {
		super.objectSaved(clcObject);
		// Runs after the base handler, so outputIds holds the ids of all results of the process
		// that were saved.
		task.process.outputIds.add(clcObject.getId());
	}
}
