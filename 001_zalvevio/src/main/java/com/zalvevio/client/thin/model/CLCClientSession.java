package com.zalvevio.client.thin.model;

/**
 * The session of a client logged in to a server.
 */
public class CLCClientSession {

	/**
	 * Immutable: all three values are fixed at construction.
	 */
	private final String serverName;

	private final int serverPort;

	private final String clientHost;

	/**
	 * @param serverName
	 *          the host name of the server
	 * @param serverPort
	 *          the port of the server
	 * @param clientHost
	 *          the server host as the client addresses it
	 */
	public CLCClientSession(String serverName, int serverPort, String clientHost) {
		this.serverName = serverName;
		this.serverPort = serverPort;
		// The client host is stored apart from serverName, and nothing here checks that the two
		// agree.
		this.clientHost = clientHost;
	}

	public String getServerName() {
		return serverName;
	}

	public int getServerPort() {
		return serverPort;
	}

	public String getClientHost() {
		return clientHost;
	}
}
