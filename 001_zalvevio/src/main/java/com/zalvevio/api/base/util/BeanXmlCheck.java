package com.zalvevio.api.base.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Set;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Keeps a java.beans.XMLDecoder, which creates any class and calls any method a document names, to what
 * java.beans.XMLEncoder writes of the program's own objects: the program's classes, strings, primitives and
 * their boxes, collections, colors and fonts, filled through their properties and collection methods.
 */
public final class BeanXmlCheck {

	private static final Set<String> ELEMENTS = Set.of("java", "object", "void", "array", "null", "class", "string", "char",
			"boolean", "byte", "short", "int", "long", "float", "double");
	private static final Set<String> ATTRIBUTES = Set.of("version", "class", "method", "property", "index", "id", "idref", "length", "code");
	private static final Pattern CLASSES = Pattern.compile("com\\.zalvevio\\.[\\w.$]+|boolean|byte|short|char|int|long|float|double"
			+ "|java\\.beans\\.XMLDecoder|java\\.awt\\.(Color|Font)|java\\.lang\\.(Object|String|Boolean|Byte|Short|Character|Integer|Long|Float|Double|Enum)"
			+ "|java\\.util\\.(ArrayList|LinkedList|Vector|HashMap|LinkedHashMap|TreeMap|Hashtable|HashSet|LinkedHashSet|TreeSet|Collections)");
	private static final Pattern METHODS = Pattern.compile("add|put|set|get|remove|valueOf|(empty|singleton|synchronized|unmodifiable)\\w*");
	// getters that lead from an object or a class to reflection (a field's set, a class loader)
	private static final Pattern REFLECTIVE_PROPERTIES = Pattern.compile("class|classLoader|module|accessible|(declared)?(fields|Fields|methods|Methods|constructors|Constructors)");

	private BeanXmlCheck() {
	}

	/**
	 * Reads the document from the stream and closes the stream.
	 *
	 * @return the document; an empty one, on which the decoder fails as on a broken file, when the document names
	 *         anything else or cannot be read
	 */
	public static InputStream checked(InputStream in) {
		try (InputStream stream = in) {
			byte[] document = stream.readAllBytes();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.newSAXParser().parse(new ByteArrayInputStream(document), new DefaultHandler() {
				private StringBuilder className;

				@Override
				public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
					boolean allowed = className == null && ELEMENTS.contains(name);
					for (int i = 0; i < attributes.getLength(); i++) {
						String attribute = attributes.getQName(i);
						allowed &= ATTRIBUTES.contains(attribute) && (!attribute.equals("class") || CLASSES.matcher(attributes.getValue(i)).matches())
								&& (!attribute.equals("method") || METHODS.matcher(attributes.getValue(i)).matches())
								&& (!attribute.equals("property") || !REFLECTIVE_PROPERTIES.matcher(attributes.getValue(i)).matches());
					}
					if (!allowed) {
						throw new SAXException(name);
					}
					className = name.equals("class") ? new StringBuilder() : null;
				}

				@Override
				public void characters(char[] ch, int start, int length) {
					if (className != null) {
						className.append(ch, start, length);
					}
				}

				@Override
				public void endElement(String uri, String localName, String name) throws SAXException {
					if (className != null && !CLASSES.matcher(className).matches()) {
						throw new SAXException(name);
					}
					className = null;
				}
			});
			return new ByteArrayInputStream(document);
		} catch (Exception e) {
			return new ByteArrayInputStream(new byte[0]);
		}
	}
}
