package com.zalvevio.client.thin.model.command.direct;

import com.zalvevio.client.thin.model.command.ServerCommandOutput;
import com.zalvevio.client.thin.model.exceptions.ThinException;
import com.zalvevio.client.thin.model.serialization.SerializedBeanXML;

/**
 * The output of a direct server command: the serialized return value of the method, or the exception it threw.
 */
public class DirectCommandOutput extends ServerCommandOutput {

	private final SerializedBeanXML methodReturnValue;

	private final ThinException methodException;

	/**
	 * The getter treats a null exception as a normal return. The constructor accepts any pair,
	 * including both null.
	 */
	public DirectCommandOutput(SerializedBeanXML methodReturnValue, ThinException methodException) {
		this.methodReturnValue = methodReturnValue;
		this.methodException = methodException;
	}

	public SerializedBeanXML getMethodReturnValue() {
		return methodReturnValue;
	}

	/**
	 * @return the exception the method threw, or null when it returned
	 */
	public ThinException getMethodException() {
		return methodException;
	}
}
