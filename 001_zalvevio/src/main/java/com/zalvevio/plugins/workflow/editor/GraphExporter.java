package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.util.IOUtil;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.mxgraph.canvas.mxGraphics2DCanvas;
import com.mxgraph.canvas.mxICanvas;
import com.mxgraph.io.mxCodec;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.mxCellRenderer;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.util.mxXmlUtils;
import com.mxgraph.view.mxGraph;
import org.w3c.dom.Node;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Exports a workflow graph as a PDF file, an image or an XML string.
 */
public final class GraphExporter {

    private static final String pdfExtension = decode(""); //$NON-NLS-1$
    
    
    private GraphExporter() {}
    
    /**
     * Reverses the XOR encoding of a stored string constant.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public static void writePdf(final File file, final WorkflowGraph textarea) throws IOException {
        final File fileWithExtension = GraphExporter.withExtension(file, GraphExporter.pdfExtension);
        final FileOutputStream fos = new FileOutputStream(fileWithExtension);   
        try {
            final mxGraph mxGraph = (mxGraph) textarea;
            final mxRectangle bounds = mxGraph.getGraphBounds();
            final Rectangle rectangle = new Rectangle((float) bounds.getWidth(), (float) bounds.getHeight());
            final Document document = new Document(rectangle);
            final PdfWriter pdfWriter = PdfWriter.getInstance(document, fos);
            document.open();
            final PdfCanvasFactory factory = new PdfCanvasFactory(pdfWriter.getDirectContent());
            final mxICanvas canvas = mxCellRenderer.drawCells(mxGraph, null, 1.0, null, factory);
            ((mxGraphics2DCanvas) canvas).getGraphics().dispose();
            document.close();
            
        } catch (DocumentException de) {
            
            throw new IOException(de.getLocalizedMessage());
            
        } finally {
            IOUtil.silentClose(fos);
        }
    }
    
    public static BufferedImage createImage(final WorkflowGraph textarea, final ElementView view)  {
        mxGraphComponent comp = (mxGraphComponent) view.getView();
        mxGraph mxGraph = (mxGraph) textarea;
        mxICanvas canvas = comp.getCanvas();
        return mxCellRenderer.createBufferedImage(mxGraph, null, 1.0, Color.WHITE, true, null, (mxGraphics2DCanvas) canvas);
    }
    
    /**
     * Creates and returns a string containing an XML representation of the 
     * graph's model.
     * 
     * @return A {@code String} containing the XML representation of the 
     * graph's model.
     */
    public static String toXml(WorkflowGraph textarea) {
        final mxCodec codec = new mxCodec();
        mxGraph mxGraph = (mxGraph) textarea;
        final Object model = mxGraph.getModel();
        final Node encoded = codec.encode(model);
        return mxXmlUtils.getXml(encoded);
    }
    
    /**
     * Always returns a file with passed extension.
     * If the passed file already had the extension it is returned. Otherwise 
     * an appropriate new file is returned (it has potentially not yet been 
     * written to disk).
     */
    private static File withExtension(final File file, final String extension) {
        File fileWithValidExtension = file;
        if (!(fileWithValidExtension.getName().toLowerCase().endsWith(extension))) {
            fileWithValidExtension = new File(file.getAbsolutePath()+extension);
        }
        return fileWithValidExtension;
    }
    
    /**
     * Factory that returns a canvas to draw the graph on using the appropriate
     * PdfContentByte instance.
     */
    private static final class PdfCanvasFactory extends mxCellRenderer.CanvasFactory {

        private final PdfContentByte content;


        private PdfCanvasFactory(PdfContentByte content) {
            super();
            this.content = content;
        }


        public mxICanvas createCanvas(final int width, final int height) {
            Graphics2D g2 = this.content.createGraphics(width, height);
            return new mxGraphics2DCanvas(g2);
        }
    }
}
