package com.zalvevio.client.thin.model.command.algo;

import com.zalvevio.client.thin.model.clcurl.ClcUrlParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * An input channel of an algorithm run on the server: its name and the objects it reads.
 */
public class ServerAlgoChannelInput {

	private String name;

	/**
	 * Created once and returned itself, so callers add references to it in place. It is never
	 * null.
	 */
	private final List<ClcUrlParameter> channelInputObjectReferences = new ArrayList<ClcUrlParameter>();

	public ServerAlgoChannelInput() {
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ClcUrlParameter> getChannelInputObjectReferences() {
		return channelInputObjectReferences;
	}
}
