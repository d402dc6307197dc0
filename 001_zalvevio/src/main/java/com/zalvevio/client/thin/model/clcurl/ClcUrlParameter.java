package com.zalvevio.client.thin.model.clcurl;

/**
 * A reference, by its url, to a resource that a server command reads or writes.
 */
public class ClcUrlParameter {

	private String clcUrl;

	private String resourceName;

	/**
	 * Both fields start null and are set only through the setters. The url is not checked.
	 */
	public ClcUrlParameter() {
	}

	public String getClcUrl() {
		return clcUrl;
	}

	public void setClcUrl(String clcUrl) {
		this.clcUrl = clcUrl;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}
}
