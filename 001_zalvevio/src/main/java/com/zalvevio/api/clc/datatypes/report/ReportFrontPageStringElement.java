package com.zalvevio.api.clc.datatypes.report;

import com.zalvevio.api.base.misc.ReportGraphicsEnvironment;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.bioinformatics.report.ReportFrontPageStringElementValue;

import java.awt.Font;
import java.io.ObjectStreamException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A <code>ReportFrontPageString</code> is a String that is displayed at the first page of the report.
 * 
 * 
 */
public final class ReportFrontPageStringElement extends AbstractReportElement {

    private static final long serialVersionUID = -5676474441143296696L;
    private String content;
    private Font font = new Font(xmlNames[0], Font.PLAIN, 12);
    private boolean onScreenVisibility = true;
    private static final String[] xmlNames = { decode(""), decode("") };

    /**
     * Decodes an XOR-obfuscated string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Create a new ReportFrontPageStringElement with no content
     */
    public ReportFrontPageStringElement() {

        super(null);
    }

    /**
     * Create a new ReportFrontPageStringElement with no origin link and the specified content.
     */
    public ReportFrontPageStringElement(String content) {

        super(null);
        this.content = content;
    }

    /**
     * Create a new ReportFrontPageStringElement with no origin link, specified font, specified content, and specified visibility
     */
    public ReportFrontPageStringElement(String content, boolean onScreenVisibility, Font font) {

        super(null);
        this.content = content;
        this.setonScreenVisibility(onScreenVisibility);
        this.setFont(font);
    }

    /**
     * Create a new ReportFrontPageStringElement with the specified origin link and content.
     */
    public ReportFrontPageStringElement(ClcObject originLink, String content) {

        super(originLink);
        this.content = content;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void acceptInner(ClcReportVisitor visitor) {
        visitor.visitFrontPageStringElement(this, content);
    }

    /**
     * Returns the Font used for displaying the content.
     */
    public Font getFont() {
        return font;
    }

    /**
     * Sets the Font used to display the content.
     */
    public void setFont(Font font) {
        this.font = font;

    }

    /**
     * Returns the current content of this ReportFrontPageString element
     * 
     * @return String - the content
     */
    public String getContent() {
        return content;
    }

    /**
     * Changed the content of the ReportFrontPageString element
     * 
     */
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void append(Element element, Document doc, int level, double zoomFactor, ReportGraphicsEnvironment rge) {

        Element el = doc.createElement(xmlNames[1]);
        element.appendChild(el);
        el.appendChild(doc.createTextNode(content));



    }

    /**
     * Returns true if this element should be visible on screen.
     */
    public boolean getonScreenVisibility() {
        return onScreenVisibility;
    }

    /**
     * Set whether this element should be visible on screen. Default is true.
     */
    public void setonScreenVisibility(boolean visibility) {
        onScreenVisibility = visibility;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zalvevio.data.Replaceable#writeReplace()
     */
    /**
     * {@inheritDoc}
     */
    @Override
    public Object writeReplace() throws ObjectStreamException {
        ReportFrontPageStringElementValue value = new ReportFrontPageStringElementValue();

        value.font = font;
        value.onScreenVisibility = onScreenVisibility;
        value.originLink = getOriginLink();
        value.content = getContent();
        return value;
    }

    /**
     * Restores the state written by {@link #writeReplace()}.
     */
	public void restoreState(Object value) 
	{		
		ReportFrontPageStringElementValue el = (ReportFrontPageStringElementValue) value;
		this.font = el.font;
		this.onScreenVisibility = el.onScreenVisibility;
		this.content = el.content;
		this.setOriginLink((ClcObject) el.originLink);
	}
}
