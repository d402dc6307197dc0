/*
 * Draws one data series as a column chart whose bars sit beside those of other series at each
 * category of a discrete horizontal axis. The owner calls setAxes and setOrigin, then redraw.
 * redraw copies line and dot styles from the series model and rebuilds one filled RectangleNode
 * child for each visible point whose top lies above the zero line. internalDraw then paints a dot
 * marker at the top centre of each column, using the style that redraw captured, so redraw must
 * run before the first paint.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.graphics.components.RectangleNode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

public class ColumnNode extends ChildDrawingNode
                                    implements GraphContentInterface
{
    private Color columnColor;
    private Color dotColor;
    private LineWidth lineWidth = LineWidth.MEDIUM;
    private LineType lineType = LineType.LINE;
    private DotType dotType = DotType.NONE;
    private DataSeries dataSeries;
    private double originY;
    private FunctionPlotSidePanelModel plotModel;
    private FunctionSingleSeriesSidePanelModel model;
    private RectangleNode columnRect;
    private double columnWidth;
    private double offsetX;
    private DiscreteAxisNode xAxis;
    private AxisNode yAxis;

    public ColumnNode(FunctionPlotSidePanelModel aPlotModel, DataSeries aDataSeries,
                                                FunctionSingleSeriesSidePanelModel aModel, double aColumnWidth, int nofColumns, int columnNbr)
    {
        super();

        plotModel = aPlotModel;
        dataSeries = aDataSeries;
        model = aModel;
        columnWidth = aColumnWidth;
        // Places this series' column next to the category position, measured in column widths.
        // With 3 columns, numbers 0, 1 and 2 give -1.5, -0.5 and 0.5, so the group spans -1.5 to
        // 1.5 widths and is centred on the category.
        offsetX = columnNbr - (double)nofColumns / 2.0;
    }

    public void redraw()
    {
        removeAllChildren();

        columnColor = model.getLineColor();
        dotType = model.getDotType();
        dotColor = model.getDotColor();
        lineWidth = model.getLineWidth();
        lineType = model.getLineType();

        Stroke dotOutlineStroke = lineType.createStroke(lineWidth);

        int left = (int)plotModel.getHorRange().getMin();
        int right = (int)plotModel.getHorRange().getMax();
        // Half the stroke width, divided by the scale so it is in the same unscaled units as the
        // rectangle. It insets the column so its outline stays inside the column slot and above
        // the baseline.
        double dh = lineWidth.getWidth() / 2.0 / scaleY;
        double dw = lineWidth.getWidth() / 2.0 / scaleX;
        // Baseline at the vertical axis' zero tick, also lifted by half the stroke.
        double penY = originY + yAxis.getZeroTickPosition() - dh;

        // Only indices that are both in the plot's horizontal range and in the series (0 to length
        // minus 1) are visited; the loop bounds clamp both ends.
        for (int x = Math.max(left, 0), end = Math.min(right + 1, dataSeries.getLength()); x < end; x++)
        {
            double xx = xAxis.getPosition(x - left);
            double yy = dataSeries.getY(x);
            double y = originY - yy * yAxis.getUnitStepSize();
            if (DefaultPlotSidePanelModel.skip) return;
            // Screen y grows downward, so a column is built only when the point's top lies above
            // the baseline. The column's top edge is clamped to no less than 0, which keeps tall
            // values within the plot area.
            if (y < penY)
            {

                // Draw column

                columnRect = new RectangleNode(xx + offsetX * columnWidth + dw, xx + (offsetX + 1.0) * columnWidth - dw, penY, Math.max(0.0, y + dh));
                columnRect.setFillColor(columnColor);
                columnRect.setFrameColor(columnColor);
                columnRect.setStroke(dotOutlineStroke);
                addChild(columnRect);
            }

            if (DefaultPlotSidePanelModel.skip) break;
        }

        repaint();
    }

    /**
     * Only y is kept; horizontal placement comes from the axis positions.
     */
    public void setOrigin(double x, double y)
    {
        originY = y;
    }

    public void setAxes(AxisNode horAxis, AxisNode verAxis)
    {
        // The horizontal axis must be a DiscreteAxisNode, or this cast throws ClassCastException.
        xAxis = (DiscreteAxisNode) horAxis;
        yAxis = (AxisNode) verAxis;
    }

    protected DrawingResult internalDraw(Graphics2D g2d, boolean selected, DrawingLayer drawingMode, double left, double right, double top, double bottom)
    {
        AffineTransform old = g2d.getTransform();

        // Draw Dots

        g2d.setColor(dotColor);

        int leftIdx = (int)plotModel.getHorRange().getMin();
        int rightIdx = (int)plotModel.getHorRange().getMax();

        for (int x = Math.max(leftIdx, 0), end = Math.min(rightIdx + 1, dataSeries.getLength()); x < end; x++)
        {
            // Centre of the column, half a width past its left edge, converted to device units
            // because the dot is drawn directly on g2d.
            double xx = (xAxis.getPosition(x - leftIdx) + (offsetX + 0.5) * columnWidth) * scaleX;
            double yy = dataSeries.getY(x);
            double y = (originY - yy * yAxis.getUnitStepSize()) * scaleY;
            if (DefaultPlotSidePanelModel.skip) break;
            // Dots whose y is negative, above the top of the drawing area, are not drawn.
            if (0.0 <= y)
            {
                g2d.translate(xx, y);
                dotType.draw(g2d);
                // Restoring the saved transform keeps each translation from adding to the next
                // one.
                g2d.setTransform(old);
            }

            if (DefaultPlotSidePanelModel.skip) break;
        }

        return DrawingResult.NORMAL;
    }

}
