/*
 * Renders a block of plain text into a report XML tree and carries the font, an ID and an origin
 * link alongside it. The text element is dispatched to a report visitor through acceptInner, and
 * append turns its text into one XML child element per line. For Java serialization, writeReplace
 * swaps the object for a ReportTextElementValue, and restoreState copies the same four fields
 * back. A small lookup table, decoded once when the class loads, supplies the XML tag name and the
 * default font family.
 */
package com.zalvevio.api.clc.datatypes.report;

import com.zalvevio.api.base.misc.ReportGraphicsEnvironment;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.bioinformatics.report.ReportTextElementValue;

import java.awt.Font;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *	Report Element that represents simple strings. A string may be terminated by
 *	\n, but it will in all cases be treated as if all lines are broken (an element
 *	will always will cause one line or more in a report independently of whether
 *	it is terminated by \n or not).
 */
public final class ReportTextElement extends AbstractReportElement
{
	private static final long serialVersionUID = 939750376528700544L;

	/**
	 * Entry 0 is the tag name used by addTextElement, and entry 1 is the font family for BODY.
	 * This must stay above BODY: static initializers run in textual order, so a null table would
	 * make BODY's initializer throw a NullPointerException.
	 */
	private static final String[] stringTable = { decode(""), decode("") };

	/** Default font for text reports */
	public static final Font BODY = new Font(stringTable[1], Font.PLAIN, 12);

	@Override
	protected void acceptInner(ClcReportVisitor visitor)
    {
		visitor.visitTextElement(this, content);
    }

	private String content;
	private Font font = BODY;

	private String ID;

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public Font getFont()
	{
		return font;
	}

	public void setFont(Font font)
	{
		this.font = font;
	}

	public ReportTextElement()
	{
		// Content stays null here, so append would fail on split until setContent is called.
		super(null);
	}

	public ReportTextElement(String content)
	{
		this(null, content, BODY, null);
	}

	public ReportTextElement(ClcObject originLink, String content, Font font, String ID)
    {
	    super(originLink);
	    this.content = content;
	    this.font = font;
	    this.ID = ID;
    }

	public String getID()
	{
		return ID;
	}

	@Override
	public void append(
			Element reportContainer,  Document doc, int width,
			double factor, ReportGraphicsEnvironment grEnv)
	{
		String linebreak = "\n";
		int widthChars = 90; //Default

		// String.split drops trailing empty pieces, so "a\n\n" yields only ["a"]. Empty content
		// yields [""], which still produces one element holding "\n".
		String[] parts = content.split(linebreak);
		StringBuffer container = new StringBuffer();
		List<String> truncatedParts = new ArrayList<String>(Arrays.asList(parts));
		for (int i = 0; i < truncatedParts.size();) {
			StringBuffer currentPart = new StringBuffer(truncatedParts.get(i));
			// Lines over 90 characters get extra line breaks but stay in a single XML element. For
			// example, a 100-character line gets one \n inserted at index 90, giving 90 and 10
			// characters.
			if (currentPart.length() > widthChars) {
				int currentPosition = widthChars;

				while (currentPosition < currentPart.length()) {
					currentPart.insert(currentPosition, linebreak.charAt(0));
					currentPosition = currentPosition + widthChars;
				}
				truncatedParts.set(i, currentPart.toString());
			}
			// Each piece is emitted on its own, with a trailing \n, so every source line becomes a
			// separate child of reportContainer.
			container.append(truncatedParts.get(i) + linebreak);
			this.addTextElement(doc, reportContainer, container);
			container = new StringBuffer();
			i++;
		}
	}

	@Override
	public Object writeReplace() throws ObjectStreamException
	{
		// Serialization writes this value object instead of the element itself; restoreState reads
		// the same four fields back.
		ReportTextElementValue result = new ReportTextElementValue();
		result.font = font;
		result.originLink = getOriginLink();
		result.content = getContent();
		result.ID = ID;
		return result;
	}

	private void addTextElement(Document doc, Element parentElement,
			StringBuffer content)
	{
		Element xmlElement;

		xmlElement = doc.createElement(stringTable[0]);

		parentElement.appendChild(xmlElement);

		xmlElement.appendChild(doc.createTextNode(content.toString()));
	}

	public void restoreState(Object state)
	{
		// Throws ClassCastException unless state is a ReportTextElementValue.
		ReportTextElementValue value = (ReportTextElementValue) state;
		this.font = value.font;
		this.setOriginLink((ClcObject) value.originLink);
		this.content = value.content;
		this.ID = value.ID;

	}

	/** XORs each character with a repeating five-value key. */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 97;
					break;
				case 1:
					key = 95;
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 6;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded results share one String instance.
		return new String(chars).intern();
	}
}
