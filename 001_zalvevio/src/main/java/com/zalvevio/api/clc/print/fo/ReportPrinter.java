/*
 * Turns the report into a print document and feeds it to the printer pipeline. The report's
 * elements append themselves under a clcReport element, which carries the default font and size
 * and sits under the root that getRoot supplies. The finished DOM is serialized on a separate
 * thread into a pipe. Both the preview and PDF output pass the reading end through createFO with
 * the report stylesheet. PDF output checks the activity between stages and stops early when asked.
 */
package com.zalvevio.api.clc.print.fo;

import com.zalvevio.api.base.misc.ReportGraphicsEnvironment;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.datatypes.report.ReportGraphicsElement;
import com.zalvevio.api.clc.editors.report.ReportGraphicsEngine;
import com.zalvevio.api.clc.print.fo.viewer.PreviewDialog;
import com.zalvevio.api.free.datatypes.report.Report;
import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Prints a report: the report elements append themselves to a &lt;clcReport&gt; document (graphics
 * through the report graphics engine), which the report stylesheet turns into XSL-FO.
 */
public class ReportPrinter extends AbstractPrinter implements ReportGraphicsEnvironment {

    private static final Logger logger = Logger.getLogger(ReportPrinter.class.getName());

    /** The stylesheet that turns a report document into XSL-FO. */
    private static final String REPORT_STYLESHEET = "report.xsl";
    private static final String DEFAULT_FONT = "Helvetica";
    private static final int DEFAULT_FONT_SIZE = 10;

    private final Report report;

    public ReportPrinter(Report report) {
        super(report, WorkbenchManager.getSharedInstance());
        this.report = report;
    }

    @Override
    public PreviewDialog renderPreview() {
        // The pipe returned by createDOM is read by createFO, and the preview is built from that
        // result.
        return createPreview(createFO(REPORT_STYLESHEET, createDOM()));
    }

    @Override
    public void renderPDF(OutputStream out, TextObservable status, Activity activity) {
        // The activity is checked before each stage, so a stop skips every stage after it and this
        // method writes nothing to out.
        if (activity.shouldStop()) {
            return;
        }
        status.setText("");
        PipedInputStream dom = createDOM();
        if (activity.shouldStop()) {
            return;
        }
        status.setText("");
        PipedInputStream fo = createFO(REPORT_STYLESHEET, dom);
        if (activity.shouldStop()) {
            return;
        }
        status.setText("");
        createPDF(fo, out);
    }

    @Override
    public void append(ReportElement re, Element parent, Document doc, double afactor) {
        // Graphics elements are drawn by the engine with the shared manager. Other elements append
        // themselves and receive this printer as their environment, so any nested elements they
        // append come back through this method. The factor is passed on unchanged.
        if (re instanceof ReportGraphicsElement) {
            ReportGraphicsEngine.append(manager, (ReportGraphicsElement) re, parent, doc, afactor);
        } else {
            re.append(parent, doc, 0, afactor, this);
        }
    }

    /**
     * Builds the report DOM on the calling thread, then returns the reading end of a pipe whose
     * writer serializes that DOM in the background.
     */
    private PipedInputStream createDOM() {
        try {
            final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = getRoot(doc);
            Element reportNode = doc.createElement("clcReport");
            reportNode.setAttribute("fontFamily", DEFAULT_FONT);
            reportNode.setAttribute("fontsize", String.valueOf(DEFAULT_FONT_SIZE));
            root.appendChild(reportNode);
            for (ReportElement element : report.getReportElements()) {
                // Top-level elements start with factor 1.0, and each one is appended in the
                // report's own order.
                append(element, reportNode, doc, 1.0);
            }
            final PipedOutputStream out = new PipedOutputStream();
            // The pipe buffers 1 << 16 = 65536 bytes. Once the buffer is full, the writer blocks
            // until the reader drains it, so reading and writing must happen on different threads.
            PipedInputStream in = new PipedInputStream(out, 1 << 16);
            // Serializing on this thread would block as soon as the buffer filled, because the
            // caller only starts reading after this method returns.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Transformer transformer = TransformerFactory.newInstance().newTransformer();
                        // A transformer made without a stylesheet copies the DOM unchanged as XML
                        // text.
                        transformer.transform(new DOMSource(doc), new StreamResult(out));
                    } catch (Exception e) {
                        // A failure is only logged, so the reader sees the stream end early rather
                        // than an exception.
                        logger.log(Level.WARNING, "", e);
                    } finally {
                        try {
                            // Closing in finally lets the reader reach end of stream even after a
                            // failure.
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }, "").start();
            return in;
        } catch (ParserConfigurationException e) {
            // Checked exceptions are wrapped. An IOException can only come from connecting the
            // pipe.
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
