package com.zalvevio.api.clc.datatypes.report;

import com.zalvevio.api.base.misc.ReportGraphicsEnvironment;
import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.data.bioinformatics.report.ReportCompositeElementValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A report element that can contain other report elements.
 * 
 * 
 */
public class ReportCompositeElement extends AbstractReportElement {

    private static final String[] xmlNames = { decode(""), decode(""), decode("") };

    /**
     * Decodes an XOR-obfuscated string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final long serialVersionUID = -7843883715466203846L;
    /**
     * The report elements contained in this element.
     */
    private List<ReportElement> reportElements = new ArrayList<ReportElement>();
    /**
     * The caption of this element.
     */
    private String caption = "";

    /**
     * Whether this element should be visible on screen.
     */
    private boolean onScreenVisibility = true;

    /**
     * Creates an empty <code>ReportCompositeElement</code>.
     * 
     */
    public ReportCompositeElement() {
        super(null);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void acceptInner(ClcReportVisitor visitor) {

        visitor.visitComposite(this, reportElements.size(), caption);
        for(ReportElement e : reportElements) {
            e.accept(visitor); // Delegate
        }
    }

    @Override
    public void append(Element element, Document doc, int level, double zoomFactor, ReportGraphicsEnvironment rge) {

        Element newElement = doc.createElement(xmlNames[1]);
        newElement.setAttribute(xmlNames[2], Integer.toString(level));
        element.appendChild(newElement);
        if (caption != null && !caption.equals("")) {
            Element captionElement = doc.createElement(xmlNames[0]);
            newElement.appendChild(captionElement);
            captionElement.appendChild(doc.createTextNode(caption));
        }

        for (ReportElement el : reportElements) {
            el.setFontName(this.fontName);
            el.append(newElement, doc, level + 1, zoomFactor, rge);
        }

    }

    /**
     * Adds a report element to this composite element.
     * 
     * @param reportElement
     *            The report element to add
     */
    public void addReportElement(ReportElement reportElement) {

        reportElements.add(reportElement);
    }

    /**
     * Returns the contained elements.
     * 
     * @return ReportElement[] the elements in this composite element
     */
    public ReportElement[] getReportElements() {

        return reportElements.toArray(new ReportElement[reportElements.size()]);
    }

    /**
     * Returns the contained elements.
     * 
     * @return List the elements in this composite element.
     */
    public List<ReportElement> getReportElementList() {

        return Collections.unmodifiableList(reportElements);
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * Returns true if this element should be visible on screen.
     */
    public boolean getOnScreenVisibility() {
        return onScreenVisibility;
    }

    /**
     * Set whether this element should be visible on screen. Default is true.
     */

    public void setOnScreenVisibility(boolean onScreenVisibility) {
        this.onScreenVisibility = onScreenVisibility;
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
        ReportCompositeElementValue value = new ReportCompositeElementValue();
        value.caption = caption;
        value.reportElements = new ArrayList<ReportElement>(reportElements);
        value.fontName = fontName;
        value.onScreenVisibility = new Boolean(onScreenVisibility);
        return value;
    }

	/**
	 * Restores the state written by {@link #writeReplace()}.
	 */
	public void restoreState(Object value) 
	{		
		ReportCompositeElementValue el = (ReportCompositeElementValue) value;
		this.caption = el.caption;
		this.reportElements = new ArrayList<ReportElement>(el.reportElements);
		this.fontName = el.fontName;
		if (el.onScreenVisibility != null)
			this.onScreenVisibility = el.onScreenVisibility;
		else
			this.onScreenVisibility = true;
	}
}
