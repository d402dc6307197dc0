package com.zalvevio.api.server.facade.impl.helpers;

import com.zalvevio.client.thin.model.serialization.SerializedBeanXML;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Turns beans into their XML form for the transport to and from the server, and back.
 */
public class BeanSerializationHelper {

	private BeanSerializationHelper() {
	}

	/**
	 * Serializes the bean (which may be null) into a new instance of the given serialized form.
	 */
	public static <T extends SerializedBeanXML> T createFrom(Class<T> serializationType, Object bean) {
		T serialized;
		try {
			// The serialized type needs a no-argument constructor. If it has none, the reflective
			// failure is rethrown as IllegalArgumentException naming the type.
			serialized = serializationType.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(serializationType.getName(), e);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Writes UTF-8 with an XML declaration and no indentation. The bytes are turned back into
		// text with the same charset below.
		XMLEncoder encoder = new XMLEncoder(out, StandardCharsets.UTF_8.name(), true, 0);
		try {
			encoder.writeObject(bean);
		} finally {
			// Closing ends and flushes the document, so the buffer is complete only after this
			// line.
			encoder.close();
		}
		serialized.setXml(new String(out.toByteArray(), StandardCharsets.UTF_8));
		return serialized;
	}

	/**
	 * Restores the bean from its serialized form.
	 * 
	 * @return the bean, or null when the form holds none
	 */
	public static Object createFrom(SerializedBeanXML serialized) {
		if (serialized == null || serialized.getXml() == null) {
			return null;
		}
		// Passes no owner and no exception listener. Classes are resolved through the calling
		// thread's context class loader.
		XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(serialized.getXml().getBytes(StandardCharsets.UTF_8)), null, null,
				Thread.currentThread().getContextClassLoader());
		try {
			return decoder.readObject();
		} finally {
			decoder.close();
		}
	}
}
