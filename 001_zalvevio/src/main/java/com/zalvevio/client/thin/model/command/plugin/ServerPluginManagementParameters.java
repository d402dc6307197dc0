package com.zalvevio.client.thin.model.command.plugin;

import com.zalvevio.client.thin.model.command.ServerCommandParameters;
import com.zalvevio.server.model.SOAPBinaryData;

/**
 * The parameters of the command that manages the plugins of the server: what to do, and the plugin file.
 */
public class ServerPluginManagementParameters extends ServerCommandParameters {

	/**
	 * What the command does.
	 */
	public enum Operation {
		/**
		 * The only value, so a set operation is either this or null.
		 */
		INSTALL_PLUGIN
	}

	private Operation operation;

	/**
	 * Null until setCpaFileToInstall is called. The data is kept as given, not copied.
	 */
	private SOAPBinaryData cpaFileToInstall;

	public ServerPluginManagementParameters() {
	}

	public void setOperation(Operation operation) {
		this.operation = operation;
	}

	/**
	 * @param cpaFileToInstall
	 *          the plugin package to install
	 */
	public void setCpaFileToInstall(SOAPBinaryData cpaFileToInstall) {
		this.cpaFileToInstall = cpaFileToInstall;
	}
}
