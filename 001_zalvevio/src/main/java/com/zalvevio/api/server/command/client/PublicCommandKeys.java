package com.zalvevio.api.server.command.client;

/**
 * Ids of the server commands that the client calls by name.
 */
public final class PublicCommandKeys {

	/** The command that installs and removes plugins on the server. */
	public static final String PLUGIN_MANAGEMENT_COMMAND_KEY = "PluginManagementCommand";

	/**
	 * Holds only constants; the private constructor keeps it from being instantiated.
	 */
	private PublicCommandKeys() {
	}
}
