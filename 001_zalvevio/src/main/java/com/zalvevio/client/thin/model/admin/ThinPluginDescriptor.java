package com.zalvevio.client.thin.model.admin;

/**
 * Describes a plugin installed on the server.
 */
public class ThinPluginDescriptor {

	/**
	 * Fixed at construction and not checked, so it may be null.
	 */
	private final String id;

	public ThinPluginDescriptor(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
