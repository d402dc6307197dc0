package com.zalvevio.client.thin.model.command.algo;

import com.zalvevio.client.thin.model.command.ServerCommandParameters;
import com.zalvevio.client.thin.model.command.algo.parameter.AlgoParameterBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parameters of an algorithm run on the server: its input channels, its parameters by id, and the
 * destinations of its results.
 */
public class ServerCommandAlgoParameters extends ServerCommandParameters {

	/**
	 * These collections are final and returned themselves, so callers fill them in place.
	 */
	private final List<ServerAlgoChannelInput> serverAlgoInputChannels = new ArrayList<ServerAlgoChannelInput>();

	/**
	 * Keyed by parameter id. Insertion order is kept, and putting an existing id replaces its
	 * bean.
	 */
	private final Map<String, AlgoParameterBean> algoBeanParameters = new LinkedHashMap<String, AlgoParameterBean>();

	private final List<ServerAlgoDestination> serverAlgoDestinations = new ArrayList<ServerAlgoDestination>();

	// Whether the results of all inputs go into one output group
	private boolean useGroupedOutput;

	public ServerCommandAlgoParameters() {
	}

	public List<ServerAlgoChannelInput> getServerAlgoInputChannels() {
		return serverAlgoInputChannels;
	}

	public Map<String, AlgoParameterBean> getAlgoBeanParameters() {
		return algoBeanParameters;
	}

	public List<ServerAlgoDestination> getServerAlgoDestinations() {
		return serverAlgoDestinations;
	}

	/**
	 * False unless set.
	 */
	public void setUseGroupedOutput(boolean useGroupedOutput) {
		this.useGroupedOutput = useGroupedOutput;
	}
}
