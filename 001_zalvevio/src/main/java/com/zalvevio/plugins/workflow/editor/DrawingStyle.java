package com.zalvevio.plugins.workflow.editor;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A set of JGraphX style properties (mxConstants keys) used to draw a part of a workflow.
 */
public final class DrawingStyle {

	public static boolean stateFlag;
	public static boolean flag;

	private final Map<String, Object> style;

	public DrawingStyle(Map<String, Object> properties) {
		// Copied into a LinkedHashMap, so later changes to the caller's map do not reach this
		// style, and insertion order sets the order of toString.
		style = new LinkedHashMap<String, Object>(properties);
	}

	/**
	 * A new style with these properties added to, or replacing, the ones of this style.
	 */
	public DrawingStyle withProperties(Map<String, Object> properties) {
		// This style stays unchanged. A replaced key keeps its place: {a=1, b=2} with {b=3, c=4}
		// gives "a=1;b=3;c=4".
		DrawingStyle result = new DrawingStyle(style);
		result.style.putAll(properties);
		return result;
	}

	public Map<String, Object> getStyle() {
		return Collections.unmodifiableMap(style);
	}

	public Map<String, Object> getStyleMap() {
		return getStyle();
	}

	/**
	 * The style as a JGraphX cell style string: <code>key=value;key=value</code>.
	 */
	@Override
	public String toString() {
		// An empty style gives the empty string.
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : style.entrySet()) {
			if (sb.length() > 0) {
				sb.append(';');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}
}
