package com.zalvevio.client.thin.model.command.direct;

import com.zalvevio.client.thin.model.command.ServerCommandParameters;
import com.zalvevio.client.thin.model.serialization.SerializedBeanXML;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of a direct server command: the serialized arguments of the method to call, and the form in
 * which the return value is wanted.
 */
public class DirectCommandParameters extends ServerCommandParameters {

	/**
	 * Kept in the order the arguments are added. The list is returned itself and filled in place.
	 */
	private final List<SerializedBeanXML> methodArguments = new ArrayList<SerializedBeanXML>();

	/**
	 * Null unless set through the setter. The value is kept as given.
	 */
	private SerializedBeanXML preferredReturnSerializationPolizy;

	public DirectCommandParameters() {
	}

	public List<SerializedBeanXML> getMethodArguments() {
		return methodArguments;
	}

	public void setPreferredReturnSerializationPolizy(SerializedBeanXML preferredReturnSerializationPolizy) {
		this.preferredReturnSerializationPolizy = preferredReturnSerializationPolizy;
	}
}
