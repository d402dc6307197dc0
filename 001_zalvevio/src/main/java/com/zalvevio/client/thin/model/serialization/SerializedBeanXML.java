package com.zalvevio.client.thin.model.serialization;

/**
 * A bean in its XML form, as it travels between client and server.
 * 
 * @see com.zalvevio.api.server.facade.impl.helpers.BeanSerializationHelper
 */
public class SerializedBeanXML {

	/**
	 * Null until setXml is called.
	 */
	private String xml;

	public SerializedBeanXML() {
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}
}
