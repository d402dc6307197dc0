package com.zalvevio.api.clc.datatypes.report;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.report.ReportVisitor;

/**
 * A {@link ReportVisitor} that the report and its elements call back with their contents: first the
 * report, then each element in order, a composite element before its own elements and a table
 * element before each of its rows.
 */
public interface ClcReportVisitor extends ReportVisitor {

	/**
	 * @param elementCount the number of top level elements that will be visited next
	 */
	void visitReport(AbstractReport report, int elementCount);

	/**
	 * @param elementCount the number of elements of the composite that will be visited next
	 */
	void visitComposite(ReportCompositeElement element, int elementCount, String caption);

	/**
	 * Each leaf element gets one call carrying its content, in the visiting order given above.
	 */
	void visitFrontPageStringElement(ReportFrontPageStringElement element, String content);

	void visitGraphicsElement(ReportGraphicsElement element, ClcObject originLink);

	void visitLinkElement(ReportLinkElement element, String url);

	void visitStringElement(ReportStringElement element, String content);

	void visitTextElement(ReportTextElement element, String content);

	/**
	 * @param rowCount the number of rows that {@link #visitTableRow(String[])} will be given next
	 */
	void visitTableElement(ReportTableElement element, String[] columnNames, int rowCount, String caption);

	/**
	 * This is called once per row after visitTableElement, as many times as the rowCount given
	 * there.
	 */
	void visitTableRow(String[] row);
}
