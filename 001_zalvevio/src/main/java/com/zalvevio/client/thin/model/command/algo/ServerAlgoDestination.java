package com.zalvevio.client.thin.model.command.algo;

import com.zalvevio.client.thin.model.clcurl.ClcUrlParameter;

/**
 * Where an algorithm run on the server saves its results.
 */
public class ServerAlgoDestination {

	/**
	 * Null until setDestination is called. The value is kept as given, not copied.
	 */
	private ClcUrlParameter destination;

	public ServerAlgoDestination() {
	}

	public void setDestination(ClcUrlParameter destination) {
		this.destination = destination;
	}
}
