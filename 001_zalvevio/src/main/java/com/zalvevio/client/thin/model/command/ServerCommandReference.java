/*
 * Pairs a server command's id, name and version with the parameters object to run it with. All
 * fields are final and set only by the constructor, but getCommandParameters returns the
 * parameters object itself, so changes made through it reach this reference.
 */
package com.zalvevio.client.thin.model.command;

/**
 * A command that the server offers, with the parameters to run it with.
 */
public class ServerCommandReference {

	private final String id;

	private final String name;

	private final double version;

	private final ServerCommandParameters commandParameters;

	public ServerCommandReference(String id, String name, double version, ServerCommandParameters commandParameters) {
		this.id = id;
		this.name = name;
		this.version = version;
		this.commandParameters = commandParameters;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getVersion() {
		return version;
	}

	public ServerCommandParameters getCommandParameters() {
		return commandParameters;
	}
}
