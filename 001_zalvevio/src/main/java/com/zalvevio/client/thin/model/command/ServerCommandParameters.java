package com.zalvevio.client.thin.model.command;

import com.zalvevio.client.thin.model.executionenvironment.ServerGridExecutionEnvironment;

/**
 * The parameters of a server command; each kind of command has its own subclass.
 */
public abstract class ServerCommandParameters {

	// Where the server runs the command; null to run it on the server itself
	private ServerGridExecutionEnvironment executionEnvironment;

	/**
	 * Leaving this null, the default, runs the command on the server itself.
	 */
	public void setExecutionEnvironment(ServerGridExecutionEnvironment executionEnvironment) {
		this.executionEnvironment = executionEnvironment;
	}
}
