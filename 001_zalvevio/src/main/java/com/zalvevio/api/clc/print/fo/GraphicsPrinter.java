/*
 * Turns the active graphics editor's canvas into paginated output: an on-screen preview, page
 * images, SVG documents and a PDF. Each path first builds a page collection from the page-setup
 * model. That collection is either a single view page or full-canvas paging. The editor's scroll
 * pane then paints one page at a time, shifted by the left and top margins, and header, footer and
 * page-number text is centred around it. The PDF path renders every page into its own in-memory
 * document and then concatenates them into the caller's stream. getPageCount, paintSVG, createSVG,
 * getPageImage and drawPage all read pageCollection, so initViewPage or initFullCanvasPaging must
 * run before any of them.
 */
package com.zalvevio.api.clc.print.fo;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.graphics.framework.ClcScrollPane;
import com.zalvevio.api.clc.graphics.framework.print.PageCollection;
import com.zalvevio.api.clc.graphics.framework.print.PrintParameters;
import com.zalvevio.api.clc.print.PageSetupModel;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.clc.print.fo.render.GraphicsPreviewRenderer;
import com.zalvevio.api.clc.print.fo.viewer.PreviewDialog;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.batik.dom.svg.SVGDOMImplementation;
import org.apache.batik.svggen.DOMGroupManager;
import org.apache.batik.svggen.SVGGeneratorContext;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.FopFactory;
import org.w3c.dom.Element;

/**
 * Printer class for graphics outputs.
 */
public class GraphicsPrinter extends AbstractPrinter
{

    /**
     * Scale handed to every PrintParameters built here, so view paging and full-canvas paging use
     * the same value.
     */
    private static final double DEFAULT_SCALE = 0.5;

    /**
     * Texts decoded once at class load; indices 0 to 3 form the progress messages in renderPDF,
     * and indices 4 and 5 are the namespace and qualified name arguments of createDocument in
     * createSVG.
     */
    private static final String[] TEXTS = {
            decode("", 61, 25, 43, 12, 120),
            decode("", 61, 25, 43, 12, 120),
            decode("", 61, 25, 43, 12, 120),
            decode("", 61, 25, 43, 12, 120),
            decode("", 61, 25, 43, 12, 120),
            decode("", 61, 25, 43, 12, 120)
    };

    /**
     * Decoded texts passed as the font name and encoding arguments of BaseFont.createFont when PDF
     * header and footer text is written.
     */
    private static final String[] FONT_TEXTS = {
            decode("", 34, 95, 10, 75, 48),
            decode("", 34, 95, 10, 75, 48)
    };

    /**
     * Its scroll pane does all page splitting and painting for every output path.
     */
    private AbstractGraphicsEditor editor;

    /**
     * The settings used when sending the result to the printer
     */
    private PrintSetting printSetting;

    /**
     * Stays null until one of the two init methods runs, and is replaced each time either of them
     * runs again.
     */
    private PageCollection pageCollection = null;

    public GraphicsPrinter(WorkbenchManager manager, PrintSetting printerSetting, ClcObject clcObject)
    {
        super(clcObject, manager);
        // The cast requires the workbench's current editor to be a graphics editor; any other
        // editor makes construction fail with a ClassCastException.
        this.editor = (AbstractGraphicsEditor) manager.getEditorManager().getCurrentEditor();
        this.printSetting = printerSetting;
    }

    /**
     * Decodes a stored text by XOR-ing each character with a repeating five-part key.
     */
    private static String decode(String text, int key0, int key1, int key2, int key3, int key4) {
        // Character i is XORed with the key picked by i mod 5, so index 7 uses key2; applying the
        // same keys again restores the input.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning returns the pooled canonical instance of the decoded string.
        return new String(chars).intern();
    }

    
    /**
     * The FOP user agent gets this printer's preview renderer as its renderer override, so the
     * preview dialog draws pages through this class rather than through a standard FOP renderer.
     */
    private PreviewDialog createPreview(PageSetupModel model) {
        FOUserAgent options = new FOUserAgent(FopFactory.newInstance());

        // Setup PDF->Image
        GraphicsPreviewRenderer graphicsPreviewRenderer = new GraphicsPreviewRenderer(this);
        options.setRendererOverride(graphicsPreviewRenderer);
        graphicsPreviewRenderer.setPreviewDialogDisplayed(false);
        // The renderer and the user agent refer to each other: the agent uses the renderer as its
        // override, and the renderer is given the agent.
        graphicsPreviewRenderer.setUserAgent(options);

        // Display results
        PreviewDialog previewDialog = new PreviewDialog(manager.getMainFrame(), options, null, this);
        previewDialog.setSize(1000,800);
        return previewDialog;
    }


    /***********************************************
     * Page paints
     **********************************************/

    public int getPageCount()
    {
        // The count reflects the most recently built collection, so it changes when the paging
        // mode is rebuilt.
        return pageCollection.getPageCount();
    }

    /**
     * Paints straight into the SVG generator with no margin shift and no header, footer or page
     * number, unlike renderPage and renderPDF.
     */
    public void paintSVG( SVGGraphics2D graphics2D, int pageNumber, ClcScrollPane scrollPaine )
    {
        scrollPaine.paintGraphics(graphics2D, pageCollection.getPage(pageNumber));
    }
    
    
    
    /**
     * Re-exposes the SVGGraphics2D DOM group manager accessors under public names so createSVG can
     * install its own manager, and carries a flag that the installed manager reads.
     */
    public class ClcSVGGraphics2D extends SVGGraphics2D{

        private boolean clipless = false;
        public ClcSVGGraphics2D( SVGGeneratorContext generatorContext, boolean textAsShapes )
        {
            super(generatorContext, textAsShapes);
        }

        public DOMGroupManager getDomGroupManager2(){
            return this.getDOMGroupManager();
        }
        public void setDomGroupManager2(DOMGroupManager domManager){
            setDOMGroupManager(domManager);
        }

        public boolean isClipless()
        {
            return clipless;
        }

        public void setClipless( boolean clipless )
        {
            this.clipless = clipless;
        }
    }
    
    
    /**
     * Every call builds a fresh SVG DOM document and generator, so pages never share a tree; the
     * returned graphics object holds the generated DOM for the caller.
     */
    public SVGGraphics2D createSVG( int pageIndex )
    {
        SVGGeneratorContext svgGeneratorContext = SVGGeneratorContext.createDefault(
                SVGDOMImplementation.getDOMImplementation().createDocument(TEXTS[4], TEXTS[5], null));

        // Passing false for textAsShapes keeps text as SVG text elements instead of outlines.
        ClcSVGGraphics2D svgGraphics2D = new ClcSVGGraphics2D(svgGeneratorContext, false);

        // The replacement is built from this graphics object's own graphic context and DOM tree
        // manager, so elements still land in the same tree; its override hands every element on to
        // the default behaviour.
        DOMGroupManager domGroupManager = new DOMGroupManager(svgGraphics2D.getGraphicContext(), svgGraphics2D.getDOMTreeManager()) {

            @Override
            public void addElement( Element elem, short element_type ) {
                    if (svgGraphics2D.isClipless()) {

                    }
                super.addElement(elem, element_type);
            }
        };
        // This has to happen before painting, because elements drawn earlier would go through the
        // previous group manager.
        svgGraphics2D.setDomGroupManager2(domGroupManager);

        // Painting reads the current pageCollection, so an init method must have run first.
        paintSVG(svgGraphics2D, pageIndex, editor.getScrollPane());
        return svgGraphics2D;
    }



    /***********************************************
     * Renders
     **********************************************/


    @Override
    public PreviewDialog renderPreview() {

        // Determine page count
        if (printSetting == PrintSetting.VIEW) {
            // The VIEW setting pages only the visible view; every other setting splits the whole
            // canvas.
            initViewPage();
        } else {
            initFullCanvasPaging();
        }

        PreviewDialog previewDialog = createPreview(model);
        return previewDialog;
    }


    /**
     * Renders every page with header/footer text to PDF and concatenates the pages.
     */
    @Override
    public void renderPDF(final OutputStream os, final TextObservable observable, Activity activity) {

        // Cancellation is checked before any work, before each page and before concatenation;
        // stopping returns before concatenation, so nothing is written to os.
        if (activity.shouldStop()) {
            return;
        }
        observable.setText(TEXTS[3]);

        // The PDF path always uses full-canvas paging, whatever the print setting, and replaces
        // any collection built earlier for a preview.
        initFullCanvasPaging();
        int numRendersExpected = pageCollection.getPageCount();

        // One stream slot per page, filled in page order and handed to the concatenation step.
        ByteArrayInputStream[] pdfBytes = new ByteArrayInputStream[numRendersExpected];
        try {

            // Render each page of graphics to its own PDF document
            for (int pageIndex = 0; pageIndex < pageCollection.getPageCount(); pageIndex++) {
                if (activity.shouldStop()) {
                    return;
                }
                String pageNumber = String.valueOf(pageIndex + 1);
                // Page index 2 of 5 yields "3" and "5" placed between the decoded texts.
                observable.setText(TEXTS[2] + pageNumber + TEXTS[0] + pageCollection.getPageCount() + TEXTS[1]);

                // The paper size is converted from millimetres to document units, and each
                // per-page PDF is given exactly that page size.
                float docHeight = (float) (model.getUnitsFromMM(paperHeight));
                float docWidth = (float) (model.getUnitsFromMM(paperWidth));

                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                //create a new document
                Document document = new Document(new Rectangle(docWidth, docHeight));

                // The writer is attached before the document is opened so that it receives all of
                // the document's output.
                PdfWriter writer = PdfWriter.getInstance(document, baos);
                document.open();

                PdfContentByte cb = writer.getDirectContent();
                // The Java2D view of the PDF content has its origin at the top left with y
                // pointing down, so the same painting code used on screen works here.
                Graphics2D g2d = cb.createGraphics(docWidth, docHeight);

                // Shifts the origin by the left and top margins so that page content starts inside
                // them.
                g2d.translate(model.getUnitsFromMM(model.getMarginLeftMM()), model.getUnitsFromMM(model.getMarginTopMM()));
                editor.getScrollPane().paintGraphics(g2d, pageCollection.getPage(pageIndex));

                // Disposing the graphics writes the Java2D drawing into the PDF content stream
                // before the page events and closing.
                g2d.dispose();

                // add page numbers and header/footers
                writer.setPageEvent(new PdfPageEventHelper () {
                    BaseFont bf = null;

                    public void onEndPage(PdfWriter pdfWriter, Document document) {
                        try {
                            bf = BaseFont.createFont(FONT_TEXTS[0], FONT_TEXTS[1], false);
                        } catch (DocumentException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Page footer
                        float offsetY = 0f;
                        String footerText = getModifiedText(model.getFooterText());
                        if (footerText != null && footerText.length() > 0) {
                            float footerTextWidth = bf.getWidthPoint(footerText, 8);
                            cb.beginText();
                            cb.setFontAndSize(bf, 8);
                            // The text is centred horizontally: on a 595-unit-wide page, text 95
                            // units wide starts at x = 250.
                            cb.setTextMatrix((docWidth - footerTextWidth) /2, (float) model.getUnitsFromMM(model.getMarginBottomMM())/2f);
                            cb.showText(footerText);
                            cb.endText();
                            offsetY = 13f;
                        }
                        // Page numbers
                        if(model.isShowPageNumber()){
                            String pageText = String.valueOf(pageNumber);
                            float pageTextWidth = bf.getWidthPoint(pageText, 8);
                            cb.beginText();
                            cb.setFontAndSize(bf, 8);
                            // When a footer was drawn, the page number sits 13 points below it;
                            // without a footer it takes the footer's place.
                            cb.setTextMatrix((docWidth - pageTextWidth) /2, ((float) model.getUnitsFromMM(model.getMarginBottomMM())/2f)-offsetY);
                            cb.showText(pageText);
                            cb.endText();
                        }

                        // Page header
                        String headerText = getModifiedText(model.getHeaderText());
                        float headerTextWidth = bf.getWidthPoint(headerText, 8);
                        cb.beginText();
                        cb.setFontAndSize(bf, 8);
                        // The header baseline sits half the top margin below the top edge,
                        // measured from the bottom as docHeight minus that amount.
                        cb.setTextMatrix((docWidth - headerTextWidth) /2, docHeight - ((float) model.getUnitsFromMM(model.getMarginTopMM())/2f) );
                        cb.showText(headerText);
                        cb.endText();
                    }
                });

                writer.close();
                document.close();

                baos.close();
                // The bytes are taken only after closing, so each stream holds one complete
                // single-page PDF.
                pdfBytes[pageIndex] = new ByteArrayInputStream(baos.toByteArray());
                baos = null;

                // Requests a collection on page indices 0, 10, 20 and so on while many in-memory
                // documents accumulate.
                if (pageIndex % 10 == 0) {
                    Runtime.getRuntime().gc();
                }
            }
            if (activity.shouldStop()) {
                return;
            }

            // Concatenate pages
            ConcatPDF.concatPDF(pdfBytes, os, observable, activity);

        } catch( RuntimeException expt ) {
            throw expt;
        } catch( Exception expt ) {
            expt.printStackTrace();
        }

    }


    public void initViewPage() {
        // One page across and one page down, covering the graphics size at the default scale.
        PrintParameters printParameters = new PrintParameters(1, 1, graphicsWidth, graphicsHeight,
                DEFAULT_SCALE, model.isAllowMultiplePagesPerSheet() );
        pageCollection = editor.getScrollPane().createViewPage(printParameters);
    }


    public void initFullCanvasPaging() {
        // With fit-to-pages off in a direction, 0 is passed instead of the model's page count for
        // that direction.
        int horizontalPages = model.isFitToPagesX() ? model.getHorizontalPages() : 0;
        int verticalPages = model.isFitToPagesY() ? model.getVerticalPages() : 0;

        PrintParameters printParameters = new PrintParameters(horizontalPages, verticalPages, graphicsWidth, graphicsHeight,
                DEFAULT_SCALE, model.isAllowMultiplePagesPerSheet() );

        pageCollection = editor.getScrollPane().createFullCanvasPaging(printParameters, editor);
    }


    /**
     * Determine whether the "Fit to pages" checkboxes should be visible. They are not visible in the View case.
     *
     * @return true if they should be visible, false if they should not be visible.
     */
    @Override
    public boolean showFitToPages() {
        return printSetting != PrintSetting.VIEW;  // hide for view
    }



    /**
     * The image is the paper size in units times scale, truncated, so 595 units at 0.5 gives 297
     * pixels; the graphics is scaled by the same factor so renderPage can draw in unscaled page
     * units.
     */
    public BufferedImage getPageImage(int pageIndex, double scale) {
        Dimension pageSize = getPageImageSize(scale);
        BufferedImage image = new BufferedImage(pageSize.width, pageSize.height, BufferedImage.TYPE_3BYTE_BGR);

        Graphics2D g2D = image.createGraphics();
        g2D.scale(scale, scale);
        renderPage(g2D, pageIndex, scale);
        return image;
    }


    /**
     * Draws at full size onto the caller's graphics with its transform left unchanged.
     */
    public void drawPage(final Graphics2D g2D, int pageNo) {
        renderPage(g2D, pageNo, 1);
    }

    /**
     * Clears the page to white, paints the content shifted by the margins, and then restores the
     * transform so that header, footer and page number are placed relative to the page corner.
     */
    private void renderPage(final Graphics2D g2D, int pageIndex, double scale) {

        float pageHeight = (float) model.getUnitsFromMM(paperHeight);
        float pageWidth = (float) model.getUnitsFromMM(paperWidth);

        g2D.setBackground(Color.WHITE);
        g2D.clearRect(0, 0, (int)pageWidth, (int)pageHeight);

        // The transform is cloned so that the translate below cannot alter the saved copy that is
        // restored after painting.
        AffineTransform orgTrans = (AffineTransform) g2D.getTransform().clone();
        g2D.translate(model.getUnitsFromMM( model.getMarginLeftMM() ), model.getUnitsFromMM( model.getMarginTopMM() ) );

        editor.getScrollPane().paintGraphics(g2D, pageCollection.getPage(pageIndex));
        g2D.setTransform(orgTrans);

        // The clip is reset to the whole page so text drawn in the margins is not limited by any
        // clip left from painting the content.
        g2D.setClip(0, 0, (int)pageWidth, (int)pageHeight);
        g2D.setColor(Color.BLACK);

        FontRenderContext frc = g2D.getFontRenderContext();

        String headerText = getModifiedText(model.getHeaderText());
        if (headerText != null && headerText.length() > 0) {
            TextLayout layout = new TextLayout(headerText, g2D.getFont(), frc);
            Rectangle2D bounds = layout.getBounds();
            // Java2D y grows downward, so the header baseline is half the top margin plus the text
            // height below the top edge.
            g2D.drawString(headerText, (float) ((pageWidth - bounds.getWidth())/2), (float) (((double) model.getUnitsFromMM( model.getMarginTopMM() ))/2 + bounds.getHeight()));
        }

        String footerText = getModifiedText(model.getFooterText());
        // The footer bounds are kept so the page number can be placed relative to the footer.
        Rectangle2D bounds = null;
        if (footerText != null && footerText.length() > 0) {
            TextLayout layout = new TextLayout(footerText, g2D.getFont(), frc);
            bounds = layout.getBounds();
            g2D.drawString(footerText, (float) ((pageWidth - bounds.getWidth()) / 2), (float) (pageHeight - ((double) model.getUnitsFromMM( model.getMarginBottomMM() )) / 2 - bounds.getHeight()));
        }

        if(!model.isShowPageNumber()){
            return;
        }
        // With a footer, the page number moves down by the footer height plus 5 (footer height 9
        // gives 14); without a footer it takes the footer's place.
        double insertPageY = bounds == null ? 0 : bounds.getHeight()+5;
        String pageNo = (pageIndex + 1) + "";
        TextLayout layout = new TextLayout(pageNo, g2D.getFont(), frc);
        bounds = layout.getBounds();
        g2D.drawString(pageNo, (float) ((pageWidth - bounds.getWidth()) / 2), (float) (pageHeight + insertPageY - ((double) model.getUnitsFromMM( model.getMarginBottomMM() )) / 2 - bounds.getHeight()));
    }


    /**
     * Both sides are truncated toward zero after scaling, so a page of 842 by 595 units at 0.5
     * gives 421 by 297.
     */
    public Dimension getPageImageSize(double scale) {
        int height = (int)(model.getUnitsFromMM( paperHeight ) * scale);
        int width = (int)(model.getUnitsFromMM( paperWidth ) * scale);

        return new Dimension(width, height);
    }

    public Dimension getPageImageSize() {
        return getPageImageSize(1.0);
    }

}
