package com.zalvevio.api.base.util;

import java.awt.Font;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import com.zalvevio.api.base.tools.Platform;

/**
 * Static helpers for formatting, wrapping, padding and cleaning strings.
 */
public final class StringTools {

	/**
	 * An optionally signed integer (no anchors, so it may be part of a larger pattern).
	 */
	public static final Pattern INTEGER = Pattern.compile("[-+]?\\d+");

	/**
	 * A number as {@link Double#valueOf(String)} reads it: optional sign, decimal digits with optional
	 * fraction and exponent, NaN or Infinity, optional type suffix.
	 */
	public static final Pattern JAVA_DOUBLE_PATTERN = Pattern
			.compile("[-+]?(NaN|Infinity|((\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?))[fFdD]?");

	/**
	 * The total width of lines made by {@link #formatWrapped(String, int, boolean)}.
	 */
	private static final int LINE_WIDTH = 80;

	/**
	 * Indexed by the number; its length sets which numbers getNumberAsString turns into words.
	 */
	private static final String[] NUMBER_WORDS = { "", "", "", "", "", "", "", "",
			"", "", "", "", "" };

	private StringTools() {
	}

	public static boolean isEmptyOrNull(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmptyOrNull(s);
	}

	/**
	 * @return the string without leading and trailing white space, null for null
	 */
	public static String trim(String s) {
		return s == null ? null : s.trim();
	}

	public static String capitalizeFirstLetter(String s) {
		if (isEmptyOrNull(s)) {
			return s;
		}
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	/**
	 * @return a string of the given length made of the character
	 */
	public static String createStringOf(int length, char c) {
		// A negative length gives an empty string instead of an exception.
		char[] chars = new char[Math.max(0, length)];
		Arrays.fill(chars, c);
		return new String(chars);
	}

	/**
	 * @return the string repeated the given number of times
	 */
	public static String fillUp(String s, int count) {
		StringBuilder sb = new StringBuilder();
		// A count of zero or less gives "".
		for (int i = 0; i < count; i++) {
			sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * @return the string preceded by the given number of spaces
	 */
	public static String indent(String s, int spaces) {
		return createStringOf(spaces, ' ') + s;
	}

	/**
	 * @return the string padded with spaces on the right to the width (longer strings are kept whole)
	 */
	public static String formatToWidth(String s, int width) {
		// String.valueOf turns null into "null", so (null, 6) gives "null" followed by two spaces.
		s = String.valueOf(s);
		return s.length() >= width ? s : s + createStringOf(width - s.length(), ' ');
	}

	/**
	 * @return the string padded with spaces on the left to the width (longer strings are kept whole)
	 */
	public static String formatToWidthRightAdjust(String s, int width) {
		s = String.valueOf(s);
		return s.length() >= width ? s : createStringOf(width - s.length(), ' ') + s;
	}

	/**
	 * @return the string padded with spaces on the right or cut to exactly the width
	 */
	public static String formatToWidthTruncated(String s, int width) {
		s = String.valueOf(s);
		// ("abcdef", 4) gives "abcd"; ("ab", 4) gives "ab" plus two spaces.
		return s.length() > width ? s.substring(0, width) : formatToWidth(s, width);
	}

	/**
	 * Pads html text on the right with non-breaking spaces so that its visible text fills the width.
	 */
	public static String formatHTMLToWidth(String html, int width) {
		// Width is counted on the visible text. "<b>a&amp;b</b>" has 3 visible characters, so
		// width 5 adds two "&nbsp;"; a negative count adds none.
		return html + fillUp("&nbsp;", width - removeHtml(html).length());
	}

	/**
	 * Pads html text on the left with non-breaking spaces so that its visible text fills the width.
	 */
	public static String formatHTMLToWidthRightAdjust(String html, int width) {
		return fillUp("&nbsp;", width - removeHtml(html).length()) + html;
	}

	/**
	 * @return the string cut to at most maxLength characters, ending in "..." when it was cut
	 */
	public static String truncate(String s, int maxLength) {
		if (s == null || s.length() <= maxLength) {
			return s;
		}
		// With maxLength 3 or less there is no room for "...", so the string is cut plainly.
		if (maxLength <= 3) {
			return s.substring(0, maxLength);
		}
		// ("abcdefgh", 6) gives "abc...", exactly 6 characters.
		return s.substring(0, maxLength - 3) + "...";
	}

	/**
	 * Wraps text into lines that fill the rest of an 80 column line after an indentation (as in flat file
	 * formats where a label column precedes the text). Continuation lines are indented; the first line only
	 * when indentFirstLine is true.
	 */
	public static String formatWrapped(String text, int indent, boolean indentFirstLine) {
		// The width stays at least 1 even when the indent reaches 80. An indent of 10 gives lines
		// of 70.
		List<String> lines = wrap(text == null ? "" : text, Math.max(1, LINE_WIDTH - indent));
		String pad = createStringOf(indent, ' ');
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			if (i > 0) {
				sb.append(Platform.getLineSeparator());
			}
			if (i > 0 || indentFirstLine) {
				sb.append(pad);
			}
			sb.append(lines.get(i));
		}
		return sb.toString();
	}

	/**
	 * @return the text broken at word boundaries into lines of at most the width, joined by the separator
	 */
	public static String wrapWholeWord(String text, int width, String separator) {
		return join(wrap(text, width), separator);
	}

	/**
	 * Breaks the text into lines at each occurrence of the given string.
	 *
	 * @param keep
	 *            true to keep the string at the start of the new line
	 */
	public static String wrapAtChar(String text, String at, boolean keep) {
		if (text == null || isEmptyOrNull(at)) {
			return text;
		}
		StringBuilder sb = new StringBuilder();
		int from = 0;
		// The search starts at 1, so a match at the very start stays in the first line and no
		// empty first line is made.
		int ix = text.indexOf(at, 1);
		while (ix > 0) {
			sb.append(text, from, ix).append(Platform.getLineSeparator());
			// With keep, the delimiter starts the next line: "a;b;c" gives "a", ";b", ";c".
			// Without it the lines are "a", "b", "c".
			from = keep ? ix : ix + at.length();
			// The next search starts after the whole delimiter, so overlapping matches are not
			// split.
			ix = text.indexOf(at, ix + at.length());
		}
		sb.append(text.substring(from));
		return sb.toString();
	}

	/**
	 * @return the text with a newline inserted wherever a line would pass the width (at word boundaries)
	 */
	public static String insertLineBreaks(String text, int width) {
		return join(wrap(text, width), "\n");
	}

	/**
	 * @return html for a label: the text wrapped to the width with line breaks
	 */
	public static String getLabelText(String text, int width) {
		return "<html>" + join(wrap(text == null ? "" : text, width), "<br>") + "</html>";
	}

	/**
	 * @return a tool tip text for the value: null for no or empty value, html as it is, other text wrapped
	 *         into html lines of at most 80 characters
	 */
	public static String getTooltipText(Object value) {
		if (value == null) {
			return null;
		}
		String text = value.toString();
		if (text.length() == 0) {
			return null;
		}
		// Text already starting with "<html>", in any case, is passed on unescaped and unwrapped.
		if (text.regionMatches(true, 0, "<html>", 0, 6)) {
			return text;
		}
		List<String> lines = new ArrayList<String>();
		// Each paragraph is wrapped on its own, so existing line breaks stay; both "\n" and "\r\n"
		// are accepted.
		for (String paragraph : text.split("\r?\n")) {
			// The text is escaped before wrapping, so the widths count an entity as several
			// characters; a "<" counts as 4.
			lines.addAll(wrap(escapeHtml(paragraph), LINE_WIDTH));
		}
		return "<html>" + join(lines, "<br>") + "</html>";
	}

	/**
	 * @return the number as a word for small numbers (zero to twelve), in digits otherwise
	 */
	public static String getNumberAsString(int n) {
		// Negative numbers, and numbers at or past the table length, are written in digits.
		return n >= 0 && n < NUMBER_WORDS.length ? NUMBER_WORDS[n] : Integer.toString(n);
	}

	/**
	 * @return the count (with grouping) followed by the noun, with the plural suffix added unless the count
	 *         is one; for example 1 read, 1,200 reads
	 */
	public static String getCountString(long count, String noun, String pluralSuffix) {
		// Grouping follows the default locale. Only a count of exactly 1 is singular; 0 takes the
		// plural.
		return NumberFormat.getIntegerInstance().format(count) + " " + noun + (count == 1 ? "" : pluralSuffix);
	}

	/**
	 * @return the count formatted by the format, followed by the noun, in plural form (an added "s") unless the
	 *         count is one
	 */
	public static String getCountString(long count, String noun, NumberFormat format) {
		return format.format(count) + " " + noun + (count == 1 ? "" : "");
	}

	/**
	 * @return the string with the characters that the font cannot display replaced by '?'
	 */
	public static String getDisplayableString(String s, Font font) {
		// canDisplayUpTo gives -1 when the font can show the whole string, so it is returned as it
		// is.
		if (s == null || font.canDisplayUpTo(s) == -1) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Each UTF-16 char is tested on its own.
			sb.append(font.canDisplay(c) ? c : '?');
		}
		return sb.toString();
	}

	/**
	 * @return the text without html tags and with the common entities replaced by their characters
	 */
	public static String removeHtml(String html) {
		if (html == null) {
			return null;
		}
		String s = removeHtmlTag(html);
		// "&amp;" is replaced last, so "&amp;lt;" ends as the text "&lt;" and not as "<".
		s = s.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"");
		return s.replace("&amp;", "&");
	}

	/**
	 * @return the text without html tags
	 */
	public static String removeHtmlTag(String html) {
		return html == null ? null : html.replaceAll("<[^>]*>", "");
	}

	/**
	 * @return the string without a leading and a trailing double quote (each removed if present)
	 */
	public static String removeQuotes(String s) {
		if (s == null) {
			return null;
		}
		int start = s.startsWith("\"") ? 1 : 0;
		// The length test keeps a lone quote from being removed twice: "\"" gives "" rather than
		// throwing.
		int end = s.length() > start && s.endsWith("\"") ? s.length() - 1 : s.length();
		return s.substring(start, end);
	}

	/**
	 * @return the string without its surrounding double quotes if it both starts and ends with one
	 */
	public static String removeQuotesOnlyIfPresentInBothEnds(String s) {
		// At least two characters are needed, so a single quote is never taken as both ends.
		if (s != null && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
			return s.substring(1, s.length() - 1);
		}
		return s;
	}

	/**
	 * @return the string without newline characters
	 */
	public static String removeBackSlashNs(String s) {
		return s == null ? null : s.replace("\r", "").replace("\n", "");
	}

	/**
	 * @return the parts of the string between the separators (empty parts included)
	 */
	public static String[] split(String s, char separator) {
		List<String> parts = splitAsList(s, separator);
		return parts.toArray(new String[parts.size()]);
	}

	/**
	 * @return the parts of the string between the separators (empty parts included)
	 */
	public static List<String> splitAsList(String s, char separator) {
		List<String> parts = new ArrayList<String>();
		int from = 0;
		int ix;
		// Empty parts are kept: "a,,b" gives "a", "", "b"; "" gives one empty part; a trailing
		// separator gives a trailing "".
		while ((ix = s.indexOf(separator, from)) >= 0) {
			parts.add(s.substring(from, ix));
			from = ix + 1;
		}
		parts.add(s.substring(from));
		return parts;
	}

	public static String concatenateWithSeparator(String separator, Iterator<String> strings) {
		StringBuilder sb = new StringBuilder();
		while (strings.hasNext()) {
			sb.append(strings.next());
			if (strings.hasNext()) {
				sb.append(separator);
			}
		}
		return sb.toString();
	}

	public static String concatenateSortedWithSeparator(String separator, Set<String> strings) {
		// A sorted copy is made in natural order; the given set is left as it is.
		return concatenateWithSeparator(separator, new TreeSet<String>(strings).iterator());
	}

	/**
	 * @return the first elements of the list (at most maxElements, each cut to maxLength characters),
	 *         separated by commas, ending in ", ..." when elements were left out
	 */
	public static String asString(List<?> list, int maxElements, int maxLength) {
		StringBuilder sb = new StringBuilder();
		// A list of 5 with maxElements 3 gives "a, b, c, ...".
		int n = Math.min(list.size(), maxElements);
		for (int i = 0; i < n; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(truncate(String.valueOf(list.get(i)), maxLength));
		}
		if (list.size() > n) {
			sb.append(", ...");
		}
		return sb.toString();
	}

	private static String escapeHtml(String s) {
		// "&" is escaped first, so the entities made for "<" and ">" are not escaped again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String join(List<String> lines, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(lines.get(i));
		}
		return sb.toString();
	}

	/**
	 * Breaks text into lines of at most the width, at the last space that fits (not within leading spaces),
	 * or inside a word longer than the width. The spaces at a break are dropped.
	 */
	private static List<String> wrap(String text, int width) {
		List<String> lines = new ArrayList<String>();
		// A width of at least 1 means each round removes at least one character.
		width = Math.max(1, width);
		String rest = text;
		while (rest.length() > width) {
			int lead = 0;
			while (lead < rest.length() && rest.charAt(lead) == ' ') {
				lead++;
			}
			// The space found may sit exactly at the width: "aaa bbb" at width 3 cuts at 3 and
			// gives "aaa", dropping the space.
			int cut = rest.lastIndexOf(' ', width);
			// When no space lies past the leading spaces, cutting there would give an empty or
			// blank line, so the cut falls hard at the width, inside the word.
			if (cut <= lead) {
				cut = width;
			}
			lines.add(rest.substring(0, cut));
			int next = cut;
			// All spaces at the break are skipped, so the next line does not start with them.
			while (next < rest.length() && rest.charAt(next) == ' ') {
				next++;
			}
			rest = rest.substring(next);
		}
		// Empty text still gives one empty line, so callers always get at least one line.
		if (rest.length() > 0 || lines.isEmpty()) {
			lines.add(rest);
		}
		return lines;
	}
}
