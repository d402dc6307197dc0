package com.zalvevio.client.thin.model.command.plugin;

import com.zalvevio.client.thin.model.command.ServerCommandReference;

/**
 * The reference of the command that manages the plugins of the server.
 */
public class ServerPluginManagementCommandReference extends ServerCommandReference {

	public ServerPluginManagementCommandReference(String id, String name, double version,
			ServerPluginManagementParameters commandParameters) {
		super(id, name, version, commandParameters);
	}

	@Override
	public ServerPluginManagementParameters getCommandParameters() {
		// This cast cannot fail, because the constructor accepts only
		// ServerPluginManagementParameters and the field is final.
		return (ServerPluginManagementParameters) super.getCommandParameters();
	}
}
