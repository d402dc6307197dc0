package com.zalvevio.api.base.util.clcurl.identifiers;

/**
 * A persisted object on a server: the host and port of the server and the entry of the object there.
 */
public class ClcServerEntry {

	private final String host;
	private final int port;
	private final ClcPersistenceEntry resource;

	/**
	 * Keeps the values as given, with no checks, so host and resource may be null and port may be
	 * any int.
	 */
	public ClcServerEntry(String host, int port, ClcPersistenceEntry resource) {
		this.host = host;
		this.port = port;
		this.resource = resource;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public ClcPersistenceEntry getResource() {
		return resource;
	}
}
