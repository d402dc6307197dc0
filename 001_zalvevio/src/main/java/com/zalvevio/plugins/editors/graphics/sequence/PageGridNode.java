package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * The PageGridNode draws the pages in alternating colours and covers each page with vertical and horizontal gridlines.
 */
public class PageGridNode extends ChildDrawingNode {

    /**
     * The graphicseditor.
     */
    private GraphicsEditor editor;

    /**
     * Width of a page.
     */
    private double pageWidth;

    /**
     * Height of a page.
     */
    private double pageHeight;

    /**
     * The text drawn in the corner of each page.
     */
    private static final String pageLabel = decode("");

    /**
     * Reverses the XOR masking of a string constant.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructs a new PageGridNode.
     *
     * @param editor     the graphicseditor.
     * @param pageWidth  width of a page
     * @param pageHeight height of a page
     */
    public PageGridNode(GraphicsEditor editor, double pageWidth, double pageHeight) {
        this.editor = editor;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
    }

    /**
     * Draw image to the specified graphics2d.
     *
     * @param g2d       the graphics2D to draw on.
     * @param x0        start x
     * @param y0        start y
     * @param x1        end x
     * @param y1        end y
     * @return Normal, all okay.
     */
    @Override
    protected DrawingResult internalDraw(Graphics2D g2d, boolean selected, DrawingLayer drawLayer, double x0, double y0, double x1, double y1) {
        boolean localSkipChecks = SequenceSearchListener.toggled;
        float zoomfactor = (float) this.editor.getCanvas().getZoomFactor();
        double[] px = this.editor.getPageLimitsX(this.pageWidth, -1);
        double[] py = this.editor.getPageLimitsY(this.pageHeight, -1);
        Color[] pageColor = {new Color(1.0f, 0.9f, 0.9f), new Color(0.9f, 0.9f, 1.0f)};
        for (int c = 0; c < px.length; c += 2) {
            for (int r = 0; r < py.length; r += 2) {
                GeneralPath page = new GeneralPath();
                page.moveTo((float) px[c] / zoomfactor, (float) py[r] / zoomfactor);
                page.lineTo((float) px[c] / zoomfactor, (float) py[r + 1] / zoomfactor);
                page.lineTo((float) px[c + 1] / zoomfactor, (float) py[r + 1] / zoomfactor);
                page.lineTo((float) px[c + 1] / zoomfactor, (float) py[r] / zoomfactor);
                g2d.setColor(pageColor[((c + r) / 2) % 2]);
                g2d.fill(page);
                g2d.setColor(pageColor[((c + r) / 2) % 2].darker());
                GeneralPath grid = new GeneralPath();
                if (localSkipChecks) {
                    break;
                }
                for (float x = (float) px[c] / zoomfactor + 50f / zoomfactor; x < px[c + 1] / zoomfactor; x += 50f / zoomfactor) {
                    grid.moveTo(x, (float) py[r] / zoomfactor);
                    grid.lineTo(x, (float) py[r + 1] / zoomfactor);
                }
                for (float y = (float) py[r] / zoomfactor + 50f / zoomfactor; y < py[r + 1] / zoomfactor; y += 50f / zoomfactor) {
                    grid.moveTo((float) px[c] / zoomfactor, y);
                    grid.lineTo((float) px[c + 1] / zoomfactor, y);
                }
                g2d.draw(grid);
                g2d.drawString(pageLabel, (float) px[c] / zoomfactor + 3, (float) py[r] / zoomfactor + 13);
            }
            if (localSkipChecks) {
                break;
            }
        }
        return DrawingResult.NORMAL;
    }

}
