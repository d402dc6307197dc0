package com.zalvevio.api.base.misc;

import com.zalvevio.api.free.datatypes.report.ReportElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *	Interface for classes responsible for rendering drawings
 *	into XML vector graphical DOM fragments.
 */
public interface ReportGraphicsEnvironment
{

	/**
	 * Appends the the given report element to the xml document
	 *
	 * @param re ReportElement
	 * @param parent Element
	 * @param doc Document
	 * @param afactor double
	 */
	public void append(ReportElement re, Element parent, Document doc, double afactor);
}
