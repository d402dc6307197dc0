/*
 * Report element for a graphic identified by its origin link. Visiting hands that link to
 * visitGraphicsElement. XML output is left entirely to the ReportGraphicsEnvironment.
 * Serialization keeps only the font name and the origin link.
 */
package com.zalvevio.api.clc.datatypes.report;

import com.zalvevio.api.base.misc.ReportGraphicsEnvironment;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.bioinformatics.report.ReportGraphicsElementValue;

import java.io.ObjectStreamException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ReportGraphicsElement extends AbstractReportElement{

	private static final long serialVersionUID = -487172284123673349L;
	
	public ReportGraphicsElement(ClcObject originLink) {
		super(originLink);
	}
	
    public ReportGraphicsElement() {
        super(null);
    }

	@Override
	protected void acceptInner(ClcReportVisitor visitor) {
		visitor.visitGraphicsElement(this, getOriginLink());
	}

	@Override
	public void append(Element element, Document doc, int level, double zoomFactor, ReportGraphicsEnvironment rge) {
		// The nesting level is not passed on, so placement depends only on the environment and the
		// zoom factor.
		rge.append(this, element, doc, zoomFactor);
	}

    @Override
    public Object writeReplace() throws ObjectStreamException {
    	ReportGraphicsElementValue value = new ReportGraphicsElementValue();
		value.fontName = fontName;
        value.originLink = getOriginLink();
		return value;
	}

	public void restoreState(Object value) {		
		// Accepts only the value type written by writeReplace; any other object fails the cast
		// with ClassCastException.
		ReportGraphicsElementValue el = (ReportGraphicsElementValue) value;
		this.fontName = el.fontName;
		this.setOriginLink((ClcObject) el.originLink);
	}

}
