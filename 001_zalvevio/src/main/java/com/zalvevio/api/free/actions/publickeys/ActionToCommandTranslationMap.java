package com.zalvevio.api.free.actions.publickeys;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Translates the class keys of actions into the ids of the commands (the
 * algorithms or workflows) they run.
 */
public final class ActionToCommandTranslationMap {

	/**
	 * A concurrent map lets actions register and unregister from any thread. It rejects a null key
	 * or id with a NullPointerException.
	 */
	private static final Map<String, String> COMMAND_IDS = new ConcurrentHashMap<String, String>();

	private ActionToCommandTranslationMap() {
	}

	/**
	 * Registers the command run by the action, replacing any earlier one.
	 */
	public static void registerCommandIDforAction(String actionKey, String commandId) {
		COMMAND_IDS.put(actionKey, commandId);
	}

	/**
	 * Forgets the command of the action.
	 */
	public static void unregisterCommandIDforAction(String actionKey) {
		COMMAND_IDS.remove(actionKey);
	}
}
