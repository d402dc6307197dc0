package com.zalvevio.api.clc.print.fo;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.print.PageSetupModel;
import com.zalvevio.api.clc.print.PageSetupable;
import com.zalvevio.api.clc.print.fo.render.PreviewRenderer;
import com.zalvevio.api.clc.print.fo.viewer.PreviewDialog;
import com.zalvevio.api.clc.print.fo.viewer.Renderable;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.MimeConstants;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base of the printers: a printer describes what it prints as an XML document, which an XSL
 * stylesheet turns into XSL-FO; FOP lays the FO out for the preview, the printer and PDF files.
 * The page size, margins, header and footer come from the page setup.
 */
public abstract class AbstractPrinter {

    public static boolean flag;

    private static final Logger logger = Logger.getLogger(AbstractPrinter.class.getName());

    /** Size of the piped buffers between the steps of a printout. */
    private static final int PIPE_SIZE = 1 << 16;

    protected final WorkbenchManager manager;
    protected final ClcObject object;
    protected final PageSetupModel model;
    /** Paper size in mm. */
    protected final float paperWidth;
    protected final float paperHeight;
    /** Size of the printable area, in the units of the page setup. */
    protected final double graphicsWidth;
    protected final double graphicsHeight;

    /**
     * A printer for the object of the current editor.
     */
    public AbstractPrinter(WorkbenchManager manager) {
        // With no editor open the object is null; getRoot and getModifiedText then use an empty
        // name.
        this(currentObject(manager), manager);
    }

    public AbstractPrinter(ClcObject object, WorkbenchManager manager) {
        this.manager = manager;
        this.object = object;
        // Without a PageSetupable action, a new PageSetupModel with its own defaults is used, so
        // user changes to the page setup are not seen.
        this.model = findPageSetup(manager);
        // The page setup is copied here once, so later changes to it do not affect this printer.
        this.paperWidth = model.getPaperWidth();
        this.paperHeight = model.getPaperHeight();
        this.graphicsWidth = model.getGraphicsWidth();
        this.graphicsHeight = model.getGraphicsHeight();
    }

    private static ClcObject currentObject(WorkbenchManager manager) {
        Editor editor = manager.getEditorManager().getCurrentEditor();
        return editor == null ? null : editor.getObject();
    }

    private static PageSetupModel findPageSetup(WorkbenchManager manager) {
        for (ClcAction action : manager.getActionManager().getAllActions()) {
            if (action instanceof PageSetupable) {
                return ((PageSetupable) action).getPageSetupModel();
            }
        }
        return new PageSetupModel();
    }

    /**
     * A dialog that previews the printout.
     */
    public abstract PreviewDialog renderPreview();

    /**
     * Writes the printout as PDF.
     */
    public abstract void renderPDF(OutputStream out, TextObservable status, Activity activity);

    /**
     * Writes the printout as PDF, reporting a failure of the rendering as an IOException.
     */
    public void toPdf(OutputStream out, TextObservable status, Activity activity) throws IOException {
        // createPDF reports FOP failures as IllegalStateException; they reach callers as
        // IOException, with the cause kept.
        try {
            renderPDF(out, status, activity);
        } catch (RuntimeException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * Whether the print options offer to fit the printout to a number of pages.
     */
    public boolean showFitToPages() {
        return false;
    }

    /**
     * Lays the printout out and sends it to a printer the user picks.
     */
    public void print() {
        print(null);
    }

    /**
     * Prints as {@link #print()} does, then runs whenDone (if any) on the print thread, also when
     * printing fails.
     */
    public void print(final Runnable whenDone) {
        // The layout is not started here. startPrinterJob lays the pages out on the new thread, so
        // the caller is not held up.
        final PreviewDialog dialog = renderPreview();
        new Thread(new Runnable() {
            public void run() {
                try {
                    dialog.startPrinterJob(true);
                    dialog.dispose();
                } finally {
                    // In finally, so whenDone also runs when startPrinterJob throws.
                    if (whenDone != null) {
                        whenDone.run();
                    }
                }
            }
        }, "").start();
    }

    /**
     * Shows the printout in a preview dialog.
     */
    public void preview() {
        renderPreview().setVisible(true);
    }

    /**
     * Makes the root element of the document that describes the printout, with the page setup as
     * attributes, and adds it to the document.
     */
    protected Element getRoot(Document doc) {
        // Lengths carry a unit for XSL-FO, e.g. a paperWidth of 210.0 becomes "210.0mm".
        Element root = doc.createElement("printout");
        root.setAttribute("name", object == null ? "" : object.getName());
        root.setAttribute("paperWidth", paperWidth + "mm");
        root.setAttribute("paperHeight", paperHeight + "mm");
        root.setAttribute("marginTop", model.getMarginTopMM() + "mm");
        root.setAttribute("marginBottom", model.getMarginBottomMM() + "mm");
        root.setAttribute("marginLeft", model.getMarginLeftMM() + "mm");
        root.setAttribute("marginRight", model.getMarginRightMM() + "mm");
        // Header and footer may be null in the model; they are written as "" rather than passed to
        // setAttribute as null.
        root.setAttribute("header", nullToEmpty(getModifiedText(model.getHeaderText())));
        root.setAttribute("footer", nullToEmpty(getModifiedText(model.getFooterText())));
        root.setAttribute("showPageNumber", String.valueOf(model.isShowPageNumber()));
        doc.appendChild(root);
        return root;
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * A header or footer text with its fields filled in: {name} becomes the name of the printed object,
     * {date} today's date.
     */
    protected String getModifiedText(String text) {
        // Null stays null, so nullToEmpty in getRoot is what turns it into "".
        if (text == null) {
            return null;
        }
        String name = object == null ? "" : object.getName();
        // The date is taken at each call, in the default locale's date style; e.g. "{name},
        // {date}" becomes "Report1, " followed by today's date.
        return text.replace("{name}", name == null ? "" : name)
                .replace("{date}", DateFormat.getDateInstance().format(new Date()));
    }

    /**
     * Turns the XML document read from xml into XSL-FO with the stylesheet of the given resource name,
     * on a thread of its own.
     */
    protected PipedInputStream createFO(final String stylesheet, final InputStream xml) {
        try {
            final PipedOutputStream out = new PipedOutputStream();
            // The pipe is connected before the thread starts. The caller must read it on another
            // thread, or the writer blocks once 64 KB are buffered.
            PipedInputStream in = new PipedInputStream(out, PIPE_SIZE);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // A relative name resolves against this class's package, so the stylesheet
                        // must lie in com/zalvevio/api/clc/print/fo.
                        InputStream xsl = AbstractPrinter.class.getResourceAsStream(stylesheet);
                        if (xsl == null) {
                            throw new IOException("" + stylesheet);
                        }
                        Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(xsl));
                        Result result = new StreamResult(out);
                        transformer.transform(new StreamSource(xml), result);
                    } catch (Exception e) {
                        // Failures are only logged; the reader then sees the FO end early.
                        logger.log(Level.WARNING, "", e);
                    } finally {
                        // Closing out always lets the reader reach end of stream instead of
                        // waiting for more data. This thread also owns xml and closes it.
                        closeQuietly(out);
                        closeQuietly(xml);
                    }
                }
            }, "").start();
            return in;
        } catch (IOException e) {
            // Connecting fails only when out is already connected, which a new stream is not.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A preview dialog over the pages that FOP lays out from the XSL-FO read from fo.
     */
    protected PreviewDialog createPreview(final InputStream fo) {
        final FopFactory fopFactory = FopFactory.newInstance();
        FOUserAgent userAgent = fopFactory.newFOUserAgent();
        PreviewRenderer renderer = new PreviewRenderer();
        renderer.setUserAgent(userAgent);
        // The override makes FOP render the pages into the PreviewRenderer instead of into an
        // output format.
        userAgent.setRendererOverride(renderer);
        // Nothing is laid out yet; PreviewDialog calls renderTo when it first shows or prints. fo
        // can be read only once, because transformFO closes it.
        Renderable renderable = new Renderable() {
            public void renderTo(FOUserAgent agent) throws FOPException {
                // The agent passed in is the dialog's user agent, which carries the renderer
                // override set above.
                Fop fop = fopFactory.newFop(agent);
                transformFO(fo, new SAXResult(fop.getDefaultHandler()));
            }
        };
        return new PreviewDialog(manager.getMainFrame(), userAgent, renderable, this);
    }

    /**
     * Writes the XSL-FO read from fo as PDF to out.
     */
    protected void createPDF(InputStream fo, OutputStream out) {
        try {
            FopFactory fopFactory = FopFactory.newInstance();
            Fop fop = fopFactory.newFop(MimeConstants.MIME_PDF, fopFactory.newFOUserAgent(), out);
            transformFO(fo, new SAXResult(fop.getDefaultHandler()));
        } catch (FOPException e) {
            // toPdf turns this into an IOException.
            throw new IllegalStateException("", e);
        }
    }

    private static void transformFO(InputStream fo, Result result) throws FOPException {
        try {
            // An identity transform copies the FO stream into FOP's SAX handler.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.transform(new StreamSource(fo), result);
        } catch (Exception e) {
            throw new FOPException(e);
        } finally {
            // fo is closed on success and on failure. A writer still filling a pipe behind it then
            // fails instead of waiting forever.
            closeQuietly(fo);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        try {
            // An exception from close would replace the one the caller's try block is throwing; c
            // must not be null.
            c.close();
        } catch (IOException ignored) {
        }
    }
}
