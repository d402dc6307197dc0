package com.zalvevio.server.model;

import com.zalvevio.client.thin.model.clcurl.ClcUrlParameter;

import javax.activation.DataHandler;

/**
 * A {@link ClcUrlParameter} for a local file: the file's content travels to the server as an attachment instead of
 * its url.
 */
public class ClcUrlParameterWithAttachment extends ClcUrlParameter {

	/** The content of the file; it travels as an attachment. */
	public DataHandler dataHandler;

	/**
	 * The no-argument constructor leaves dataHandler null until it is set.
	 */
	public ClcUrlParameterWithAttachment() {
	}
}
