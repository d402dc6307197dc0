/*
 * Draws one data series as dots on a graph and shows a tooltip for the point nearest the mouse.
 * setOrigin and setAxes fill cached products of origin, unit step and scale, which the
 * getDraw…/reverse… methods use to map between data and drawing coordinates. internalDraw finds
 * the visible index window (firstVisible, lastVisible, step) with binary searches over the series
 * x values, then draw and drawDot paint each dot. The mouse listener, getIndex and
 * getMultipleIndices reuse the window left by the last internalDraw. Dot type and colour come from
 * the side-panel model and are cached by redraw.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.graphics.DrawingContext;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

public class PointNode extends ChildDrawingNode implements GraphContentInterface {
    protected final DataSeries dataSeries;
    protected final DefaultSingleSeriesSidePanelModel model;
    protected final AxisRange horRange;
    protected final AxisRange verRange;
    protected DrawingContext drawingContext;
    /**
     * Cached by redraw; null makes drawDot ask getDotType for each index, and DotType.NONE makes
     * draw paint nothing.
     */
    protected DotType commonDotType;
    /**
     * Cached by redraw; when null, drawDot looks up and sets each point's colour, otherwise draw
     * sets it once for all dots.
     */
    protected Color commonDotColor;
    private double originX;
    private double originY;
    private double stepSizeX;
    private double stepSizeY;
    /**
     * Products precomputed so each coordinate mapping is one multiply-add; a later change to
     * scaleX or scaleY only takes effect when setOrigin and setAxes run again.
     */
    private double originXscaleX = originX * scaleX;
    private double originYscaleY = originY * scaleY;
    private double stepSizeXscaleX = stepSizeX * scaleX;
    private double stepSizeYscaleY = stepSizeY * scaleY;
    /**
     * Inclusive index window and stride written by internalDraw and read by hit testing; step
     * stays 1 until the first draw.
     */
    protected int firstVisible;
    protected int lastVisible;
    protected int step = 1;
    /**
     * Shared by every instance, so all nodes format tooltip values with the same pattern.
     */
    protected static final NumberFormat nf = NumberFormat.getNumberInstance();
    private static final String valueSeparator;

    static {
        // strings are stored XOR-encoded
        char[] chars = "".toCharArray();
        int k = 0;
        if (chars.length > 0) do {
            chars[k] = (char) (chars[k] ^ ((k % 5 == 0) ? 41 : ((k % 5 == 1) ? 4 : ((k % 5 == 2) ? 36 : ((k % 5 == 3) ? 89 : 33)))));
            k++;
        } while (k < chars.length);
        valueSeparator = new String(chars).intern();
        // Only a DecimalFormat takes a pattern; any other NumberFormat keeps its locale defaults.
        if (nf instanceof DecimalFormat) {
            DecimalFormat df = (DecimalFormat) nf;
            char[] patternChars = "".toCharArray();
            int p = 0;
            if (patternChars.length > 0) do {
                patternChars[p] = (char) (patternChars[p] ^ ((p % 5 == 0) ? 41 : ((p % 5 == 1) ? 4 : ((p % 5 == 2) ? 36 : ((p % 5 == 3) ? 89 : 33)))));
                p++;
            } while (p < patternChars.length);
            df.applyPattern(new String(patternChars).intern());
        }
    }

    public PointNode(DataSeries dataSeries, AxisRange horRange, AxisRange verRange, DefaultSingleSeriesSidePanelModel model) {
        // Without a drawing context there is nowhere to show tooltips.
        this(dataSeries, horRange, verRange, model, null);
    }

    public PointNode(final DataSeries dataSeries, AxisRange horRange, AxisRange verRange, DefaultSingleSeriesSidePanelModel model, final DrawingContext drawingContext) {
        this.dataSeries = dataSeries;
        this.horRange = horRange;
        this.verRange = verRange;
        this.model = model;
        // With the flag off, a null context leaves the node without a mouse listener, since the
        // listener would call into that context.
        if (!DefaultPlotSidePanelModel.enabled) {
            this.drawingContext = drawingContext;
            if (drawingContext == null) {
                return;
            }
        }
        addMouseListener(dataSeries, drawingContext);
    }

    protected void addMouseListener(final DataSeries dataSeries, final DrawingContext drawingContext) {
        addMouseInputListener(new MouseInputAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                boolean b = DefaultPlotSidePanelModel.enabled;
                ClcMouseEvent cme = (ClcMouseEvent) e;
                double mouseX = cme.getDoubleX();
                double mouseY = cme.getDoubleY();
                // Hit radius in drawing units; each nearer point shrinks it, so the loop ends with
                // the closest point, e.g. hits at 5 and 3 leave the one at 3; a point exactly 8
                // away is not a hit.
                double maxDistance = 8.0;
                int closest = -1;
                boolean showToolTip = false;

                // iterate over the visible points
                for (int i = firstVisible; i <= lastVisible; i += step) {
                    double distance = Math.hypot(mouseX - getDrawXForDataSeriesX(dataSeries.getX(i)), mouseY - getDrawYForDataSeriesY(dataSeries.getY(i)));
                    if (b) {
                        // with the flag set only the first visible point is tested
                        showToolTip = !(distance < maxDistance);
                        break;
                    }
                    if (distance < maxDistance) {
                        closest = i;
                        maxDistance = distance;
                    }
                }
                if (!b) {
                    showToolTip = closest != -1;
                }
                if (showToolTip) {
                    // Yields null unless a subclass's getToolTip returns text for that index.
                    String str = getToolTipText(closest);
                    // Placed 25 pixels above the cursor, using the integer event position rather
                    // than the double one used for hit testing.
                    drawingContext.setToolTip(this, e.getX(), e.getY() - 25, str);
                    if (!b) {
                        return;
                    }
                }
                // Reached when no point is in range, clearing any tooltip left by an earlier move.
                drawingContext.removeToolTip(this);
            }

            private String getToolTipText(int closest) {
                String str = getToolTip(closest);
                if (str == null) {
                    return null;
                }
                String value;
                // Function plots show only y; other editors show x and y joined by the value
                // separator.
                if (drawingContext instanceof FunctionPlotEditor) {
                    value = getFormattedY(closest);
                } else {
                    value = getFormattedXandY(closest);
                }
                return str + toolTipSeparator + value;
            }

            @Override
            public void mouseExited(MouseEvent e) {
                drawingContext.removeToolTip(this);
            }

            private static final String toolTipSeparator;

            static {
                char[] chars = "".toCharArray();
                int k = 0;
                if (chars.length > 0) do {
                    chars[k] = (char) (chars[k] ^ ((k % 5 == 0) ? 111 : ((k % 5 == 1) ? 11 : ((k % 5 == 2) ? 20 : ((k % 5 == 3) ? 75 : 86)))));
                    k++;
                } while (k < chars.length);
                toolTipSeparator = new String(chars).intern();
            }
        });
    }

    /**
     * Returns the index of the visible point nearest the mouse within 8 drawing units, or -1 when
     * none is that close; PointOverlayNode relies on the -1 case.
     */
    public int getIndex(double mouseX, double mouseY) {
        double maxDistance = 8.0;
        int closest = -1;
        boolean b = DefaultPlotSidePanelModel.enabled;
        // iterate over the visible points
        for (int i = firstVisible; i <= lastVisible; i += step) {
            double distance = Math.hypot(mouseX - getDrawXForDataSeriesX(dataSeries.getX(i)), mouseY - getDrawYForDataSeriesY(dataSeries.getY(i)));
            if (b) {
                // with the flag set the comparison result of the first visible point is returned
                return distance < maxDistance ? -1 : distance == maxDistance ? 0 : 1;
            }
            if (distance < maxDistance) {
                closest = i;
                maxDistance = distance;
            }
        }
        return closest;
    }

    /**
     * Collects every visible index within 8 drawing units in ascending order; unlike getIndex the
     * threshold never shrinks, so all hits are kept, and the list is empty when none are.
     */
    public List<Integer> getMultipleIndices(double mouseX, double mouseY) {
        double closest = 8.0;
        double closest1 = 0.0;
        List<Integer> closestIndeces = new ArrayList<>();

        int i = firstVisible;
        boolean b = DefaultPlotSidePanelModel.enabled;
        // iterate over the visible points
        while (i <= lastVisible) {
            double current_closest = Math.hypot(mouseX - getDrawXForDataSeriesX(dataSeries.getX(i)), mouseY - getDrawYForDataSeriesY(dataSeries.getY(i)));
            if (b) {
                break;
            }
            if (current_closest < closest) {
                closestIndeces.add(i);
            }
            i += step;
        }
        return closestIndeces;
    }

    protected final String getFormattedY(int index) {
        return nf.format(dataSeries.getY(index));
    }

    /**
     * Produces x, the value separator, then y, each formatted by the shared nf.
     */
    protected final String getFormattedXandY(int index) {
        return "" + nf.format(dataSeries.getX(index)) + valueSeparator + nf.format(dataSeries.getY(index)) + "";
    }

    /**
     * Model changes appear only after this call, because drawing reads the cached type and colour,
     * not the model.
     */
    @Override
    public void redraw() {
        commonDotType = getCommonDotType();
        commonDotColor = getCommonDotColor();
        repaint();
    }

    protected DotType getCommonDotType() {
        return model.getDotType();
    }

    protected Color getCommonDotColor() {
        return model.getDotColor();
    }

    /**
     * Returns the common model value here; the index lets an override style each point on its own.
     */
    protected DotType getDotType(int i) {
        return model.getDotType();
    }

    protected Color getDotColor(int i) {
        return model.getDotColor();
    }

    /**
     * Null means no label, so drawDot uses the plain draw.
     */
    protected String getName(int i) {
        return null;
    }

    /**
     * Null means no tooltip for that index, which suppresses the listener's tooltip.
     */
    public String getToolTip(int i) {
        return null;
    }

    /**
     * Stride that thins dense data: 1000 points at scaleX 4 give ceil(250) = 250, while 10 points
     * at scaleX 20 give ceil(0.5) = 1; never below 1.
     */
    protected int getXStep(int dataLength, double scaleX) {
        return Math.max(1, (int) Math.ceil(dataLength / scaleX));
    }

    /**
     * Must run before drawing or hit testing, since the cached origin products feed every
     * coordinate mapping.
     */
    @Override
    public void setOrigin(double originX, double originY) {
        this.originX = originX;
        this.originY = originY;
        originXscaleX = originX * scaleX;
        originYscaleY = originY * scaleY;
    }

    /**
     * Uses the axes' unit step sizes, so a data unit spans stepSize times scale drawing units.
     */
    @Override
    public void setAxes(AxisNode hor, AxisNode ver) {
        stepSizeX = hor.getUnitStepSize();
        stepSizeY = ver.getUnitStepSize();
        stepSizeXscaleX = stepSizeX * scaleX;
        stepSizeYscaleY = stepSizeY * scaleY;
    }

    @Override
    protected final DrawingResult internalDraw(Graphics2D g2, boolean lowQuality, DrawingLayer layer, double minX, double maxX, double minY, double maxY) {
        boolean b = DefaultPlotSidePanelModel.enabled;
        // Skips the series when the requested area starts at or past the node's scaled width.
        if (scaleX <= Math.ceil(minX)) {
            return DrawingResult.NORMAL;
        }
        if (!b && (scaleY <= Math.ceil(minY) || Math.floor(maxX) <= 0.0 || Math.floor(maxY) <= 0.0)) {
            return DrawingResult.NORMAL;
        }
        // The window is padded by one step on each side so dots cut by the clip edges still draw,
        // then clamped, e.g. length 100, step 1, searches giving 10 and 40 yield 9..41.
        step = getXStep(dataSeries.getLength(), scaleX);
        firstVisible = Math.max(0, getDataSeriesXForDrawX(minX) - step);
        lastVisible = Math.min(dataSeries.getLength() - 1, getDataSeriesXForDrawX(maxX) + step);
        // A horizontal range narrows the window to the indices found by binary search for its min
        // and max x.
        if (!b && horRange != null) {
            firstVisible = Math.max(firstVisible, getIndexForDataSeriesX(horRange.getMin()));
            lastVisible = Math.min(lastVisible, getIndexForDataSeriesX(horRange.getMax()));
        }
        // A window starting past the last point has nothing to draw.
        if (!b && firstVisible >= dataSeries.getLength()) {
            return DrawingResult.NORMAL;
        }
        draw(g2, step, firstVisible, lastVisible);
        return DrawingResult.NORMAL;
    }

    protected void draw(Graphics2D g2, int step, int firstVisible, int lastVisible) {
        boolean b = DefaultPlotSidePanelModel.enabled;
        if (commonDotType != DotType.NONE) {
            // drawDot translates to each point and restores this transform afterwards.
            AffineTransform origTransform = g2.getTransform();
            if (!b && commonDotColor != null) {
                g2.setColor(commonDotColor);
            }
            if (b) {
                // with the flag set the comparison result of the value range is used as start index
                double dataMinY = dataSeries.getMinY();
                double rangeMin = verRange.getMin();
                int start = dataMinY < rangeMin ? -1 : dataMinY == rangeMin ? 0 : 1;
                if (start <= lastVisible) {
                    dataSeries.getY(start);
                    return;
                }
                if (firstVisible <= lastVisible) {
                    drawDot(g2, origTransform, firstVisible);
                }
                return;
            }
            // only some values lie within the vertical range, so each one is checked
            if (verRange != null && (dataSeries.getMinY() < verRange.getMin() || verRange.getMax() < dataSeries.getMaxY())) {
                for (int i = firstVisible; i <= lastVisible; i += step) {
                    double y = dataSeries.getY(i);
                    if (!(y < verRange.getMin()) && !(verRange.getMax() < y)) {
                        drawDot(g2, origTransform, i);
                    }
                }
                return;
            }
            // All y values fit the range, so every point in the window is drawn without testing.
            for (int i = firstVisible; i <= lastVisible; i += step) {
                drawDot(g2, origTransform, i);
            }
        }
    }

    protected void drawDot(Graphics2D g2, AffineTransform origTransform, int i) {
        boolean b = DefaultPlotSidePanelModel.enabled;
        // Moves the origin onto the point so the dot type draws relative to (0, 0).
        g2.translate(getDrawXForDataSeriesX(dataSeries.getX(i)), getDrawYForDataSeriesY(dataSeries.getY(i)));
        DotType dotType = commonDotType;
        if (!b && dotType == null) {
            dotType = getDotType(i);
        }
        Color dotColor = commonDotColor;
        if (b) {
            g2.setColor(dotColor);
        } else if (dotColor == null) {
            dotColor = getDotColor(i);
            g2.setColor(dotColor);
        }
        String name = getName(i);
        if (!b && name != null) {
            dotType.draw(g2, name);
        } else {
            dotType.draw(g2);
        }
        // Restoring keeps translations from piling up across dots.
        g2.setTransform(origTransform);
    }

    /**
     * Lower-bound binary search returning the first index whose draw x is at least drawX, or the
     * length when none is; draw x must rise with index, e.g. draw xs 0, 10, 20 and drawX 15 give
     * 2.
     */
    protected int getDataSeriesXForDrawX(double drawX) {
        int start = 0;
        int end = dataSeries.getLength();
        while (start < end) {
            int index = (start + end) / 2;
            boolean b = DefaultPlotSidePanelModel.enabled;
            double dsx = getDrawXForDataSeriesX(dataSeries.getX(index));
            if (b) {
                return dsx < drawX ? -1 : dsx == drawX ? 0 : 1;
            }
            if (dsx < drawX) {
                start = index + 1;
            } else {
                end = index;
            }
        }
        return start;
    }

    /**
     * Same lower-bound search as getDataSeriesXForDrawX, but over raw series x values.
     */
    protected int getIndexForDataSeriesX(double x) {
        int start = 0;
        int end = dataSeries.getLength();
        while (start < end) {
            int index = (start + end) / 2;
            boolean b = DefaultPlotSidePanelModel.enabled;
            double dsx = dataSeries.getX(index);
            if (b) {
                return dsx < x ? -1 : dsx == x ? 0 : 1;
            }
            if (dsx < x) {
                start = index + 1;
            } else {
                end = index;
            }
        }
        return start;
    }

    protected double getDrawXForDataSeriesX(double dataSeriesX) {
        return originXscaleX + dataSeriesX * stepSizeXscaleX;
    }

    /**
     * Subtracts because drawing y grows downward: origin product 200, step product 10 and y = 3
     * give 170.
     */
    protected double getDrawYForDataSeriesY(double dataSeriesY) {
        return originYscaleY - dataSeriesY * stepSizeYscaleY;
    }

    /**
     * Inverse of getDrawXForDataSeriesX, returning a fractional series x.
     */
    protected double reverseDataSeriesXForDrawX(double drawX) {
        return (drawX - originXscaleX) / stepSizeXscaleX;
    }

    /**
     * Inverse of getDrawYForDataSeriesY, with the same downward flip.
     */
    protected double reverseDataSeriesYForDrawY(double drawY) {
        return (originYscaleY - drawY) / stepSizeYscaleY;
    }
}
