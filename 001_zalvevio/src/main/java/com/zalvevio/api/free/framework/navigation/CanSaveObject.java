package com.zalvevio.api.free.framework.navigation;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.ArrayList;
import java.util.List;

public interface CanSaveObject {

	/**
	 * Saves the given object and reports the outcome to the handler.
	 */
	boolean saveObject(ClcObject obj, SaveHandler handler, Activity activity);

	ClcAction[] getContextActions();

	/**
	 *
	 * @return null if it is possible to use this save in the current state, otherwise a textual description of why it is not possible to save something
	 */
	String canSaveInCurrentState();

	/**
	 * Forwards each notification to all sub handlers added with addSubHandler.
	 */
	abstract class SaveHandler {

		@SuppressWarnings("unchecked")
		public void objectSaved(ClcObject result) {
			for (SaveHandler sh : (List<SaveHandler>) saveStrategies)
				sh.objectSaved(result);
		}

		@SuppressWarnings("unchecked")
		public void savingFailed(ClcObject result) {
			for (SaveHandler sh : (List<SaveHandler>) saveStrategies)
				sh.savingFailed(result);
		}

		@SuppressWarnings("unchecked")
		public void savingIsDone() {
			for (SaveHandler sh : (List<SaveHandler>) saveStrategies)
				sh.savingIsDone();
		}

		public final void addSubHandler(SaveHandler child) {
			saveStrategies.add(child);
		}

		@SuppressWarnings("rawtypes")
		private final List saveStrategies = new ArrayList();
	}
}
