package com.zalvevio.server.model;

import javax.activation.DataHandler;

/**
 * Binary data sent to or from the server as an attachment, with its name.
 */
public class SOAPBinaryData {

	/** The data; it travels as an attachment. */
	public DataHandler dataHandler;

	private String dataName;

	/**
	 * The no-argument constructor leaves both fields null.
	 */
	public SOAPBinaryData() {
	}

	public void setDataName(String dataName) {
		this.dataName = dataName;
	}
}
