package com.zalvevio.api.base.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.zalvevio.api.base.math.misc.Pair;

/**
 * Helpers for the html that table cells and labels hold.
 */
public final class HtmlTools {

	/**
	 * Group 1 is the href value without its quotes, ending at a quote, '>' or whitespace. Group 2
	 * is the shown text up to the first "</a>", and DOTALL lets it span lines.
	 */
	private static final Pattern LINK = Pattern.compile("<a\\s+[^>]*href\\s*=\\s*[\"']?([^\"'>\\s]*)[\"']?[^>]*>(.*?)</a>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/**
	 * A letter must follow "<" and an optional "/", so text such as "a < b" or "<3" is not taken
	 * as html.
	 */
	private static final Pattern TAG = Pattern.compile("<\\s*/?\\s*[a-zA-Z][^>]*>");

	private HtmlTools() {
	}

	/**
	 * @return an html link to the url showing the text
	 */
	public static String getHyperlink(String url, String text) {
		return "<a href=\"" + url + "\">" + text + "</a>";
	}

	/**
	 * @return true if the text holds an html link
	 */
	public static boolean isURL(String text) {
		return text != null && LINK.matcher(text).find();
	}

	/**
	 * @return the url (left) and the shown text (right) of the first html link in the text, or null if there
	 *         is none
	 */
	public static Pair<String, String> getUrlString(String text) {
		// The text must not be null here, unlike in isURL; Pattern.matcher throws on null.
		Matcher m = LINK.matcher(text);
		if (!m.find()) {
			return null;
		}
		return Pair.of(m.group(1), StringTools.removeHtml(m.group(2)));
	}

	/**
	 * @return true if the text holds html tags
	 */
	public static boolean isHtml(String text) {
		return text != null && TAG.matcher(text).find();
	}

	/**
	 * @return the text without html tags and entities
	 */
	public static String removeHtml(String text) {
		return StringTools.removeHtml(text);
	}
}
