/*
 * Serves pages for preview and printing by handing each request to a GraphicsPrinter: page count,
 * page images at the inherited scaleFactor, and drawing. The same object acts as the Pageable and
 * as the Printable for every page. Page formats are built from the printer's image size, with
 * width and height swapped for wide pages.
 */
package com.zalvevio.api.clc.print.fo.render;

import com.zalvevio.api.clc.print.fo.GraphicsPrinter;
import com.zalvevio.api.clc.print.fo.viewer.PreviewDialog;
import com.zalvevio.api.clc.print.fo.viewer.Renderable;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.HashMap;
import java.util.LinkedList;

import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FOUserAgent;

public class GraphicsPreviewRenderer extends PreviewRenderer implements Printable, Pageable {

    protected PreviewDialog frame;
    protected Renderable renderable;
    protected HashMap pageImages = new HashMap();
    protected HashMap pageScaleFactors = new HashMap();
    private LinkedList transformedPages = new LinkedList();
    private GraphicsPrinter printer = null;

    public GraphicsPreviewRenderer(GraphicsPrinter printer) {
        this.printer = printer;
    }

    @Override
    public void setUserAgent(FOUserAgent userAgent) {
        super.setUserAgent(userAgent);
    }

    @Override
    public void setRenderable(Renderable renderable) {
        this.renderable = renderable;
    }

    @Override
    public Dimension getPageImageSize(int pageIndex) throws FOPException {
        // The page index is ignored, so every page gets the same size at the current scaleFactor.
        return printer.getPageImageSize(scaleFactor);
    }

    @Override
    public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
        // One object prints every page because print receives the page index itself.
        return this;
    }

    @Override
    public int getPageIndex(int index) {
        return index;
    }

    /**
     * Returns null for an index at or past the page count. For a wide image, such as 842 by 595,
     * the paper is set to 595 by 842 and LANDSCAPE orientation. setPaper stores a copy, so it is
     * called again once the paper has been sized.
     */
    @Override
    public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
        if(pageIndex >= getNumberOfPages())
            return null;
        PageFormat pageFormat = new PageFormat();
        Paper paper = new Paper();
        pageFormat.setPaper(paper);
        double width = printer.getPageImageSize().getWidth();
        double height = printer.getPageImageSize().getHeight();
        if(width > height) {
            paper.setImageableArea(0, 0, height, width);
            paper.setSize(height, width);
            pageFormat.setOrientation(PageFormat.LANDSCAPE);
            pageFormat.setPaper(paper);
        } else {
            paper.setImageableArea(0, 0, width, height);
            paper.setSize(width, height);
            pageFormat.setPaper(paper);
            pageFormat.setOrientation(PageFormat.PORTRAIT);
        }
        return pageFormat;
    }

    @Override
    public BufferedImage getPageImage(int pageIndex) throws FOPException {
        return printer.getPageImage(pageIndex, scaleFactor);
    }

    @Override
    public int getNumberOfPages() {
        return printer.getPageCount();
    }

    public void transformSinglePage(int pageIndex) {
        transformSinglePage(pageIndex, false);
    }

    public void transformSinglePage(int pageIndex, boolean keepDOM) {
    }

    @Override
    public void clearTransformedPages() {
        transformedPages.clear();
    }

    @Override
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // NO_SUCH_PAGE for an index that is negative or at least the page count tells the print
        // system there are no more pages.
        if (pageIndex < 0) {
            return NO_SUCH_PAGE;
        }
        if (pageIndex >= getNumberOfPages()) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2d = (Graphics2D)g;
        printer.drawPage(g2d, pageIndex);
        return Printable.PAGE_EXISTS;
    }

    @Override
    public Rectangle2D getPageSize(int pageIndex) throws FOPException {
        Dimension size = printer.getPageImageSize();
        // Both dimensions are multiplied by 1000, so a 595 by 842 image gives a 595000 by 842000
        // rectangle.
        return new Rectangle2D.Double(0, 0, size.width*1000, size.height*1000);
    }
}
