package com.zalvevio.api.free.actions.publickeys;

/**
 * The keys of actions that plugins may look up with
 * {@code ActionManager.getAction(key)}.
 */
public final class PublicActionKeys {

	/**
	 * Plugins look the action up by this exact string, so the value must not change.
	 */
	public static final String READ_MAPPING_ACTION_KEY = "ReadMappingAction";

	private PublicActionKeys() {
	}
}
