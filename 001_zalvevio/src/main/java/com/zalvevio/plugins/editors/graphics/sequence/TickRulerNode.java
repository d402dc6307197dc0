package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.GlyphVector;
import java.awt.geom.GeneralPath;
import java.text.NumberFormat;

/**
 * TickRulerNode is responsible for showing the numbers with small vertical lines below them to indicate the sequence scale.
 */
public class TickRulerNode extends SequentialChildNode {

    private SequenceTypeEditor editor;

    /**
     * Number format used.
     */
    private final NumberFormat numberFormat = NumberFormat.getIntegerInstance();

    /**
     * Indexer.
     */
    private BasicIndexer indexer = null;

    /**
     * Constructs a new TickRulerNode.
     *
     * @param sp the PositionProvider responsible for returning the position corresponding to the first coordinate of the node.
     * @param ep the PositionProvider responsible for returning the position corresponding to the last coordinate of the node.
     * @param editor
     */
    public TickRulerNode(PositionProvider sp, PositionProvider ep, SequenceTypeEditor editor) {
        super(sp, ep, -32.5, -7.5);
        this.editor = editor;
    }

    /**
     * Constructs a new TickRulerNode.
     *
     * @param sp      the PositionProvider responsible for returning the position corresponding to the first coordinate of the node.
     * @param ep      the PositionProvider responsible for returning the position corresponding to the last coordinate of the node.
     * @param editor
     * @param indexer
     */
    public TickRulerNode(PositionProvider sp, PositionProvider ep, SequenceTypeEditor editor, BasicIndexer indexer) {
        this(sp, ep, editor);
        this.indexer = indexer;
    }

    /**
     * Draw image to the specified graphics2d.
     *
     * @param g2d        the graphics2D to draw on.
     * @param startCoord start
     * @param endCoord   end
     * @param xOffset    the starting x value
     * @return Normal, all okay.
     */
    @Override
    protected DrawingResult internalDraw(Graphics2D g2d, boolean selected, DrawingLayer drawLayer, int startCoord, int endCoord, double xOffset) {
        int skipChecks = SequencePartPosition.skipChecks ? 1 : 0;
        int tickStart = editor.getLayoutModel().getTickStart();
        // drawn before the rows of a block, whose drawing leaves its own colour
        g2d.setColor(Color.BLACK);
        if (skipChecks == 0 && indexer != null) {
            startCoord = RegionTools.convertFromAlignmentCoordinates(startCoord, indexer);
            endCoord = RegionTools.convertFromAlignmentCoordinates(endCoord, indexer);
        }
        Font currentFont = editor.getTextLayoutModel().getFont();
        int nonBoldStyle = currentFont.getStyle() & (~Font.BOLD);
        Font nonBoldFont = currentFont.deriveFont(nonBoldStyle).deriveFont(9.0F);
        int increment = 20;
        if (skipChecks == 0) {
            // grow the tick spacing until ticks are at least 10 units apart
            while (this.scaleX * increment < 10.0) {
                increment = increment * 5 / 2;
                if (this.scaleX * increment < 10.0) {
                    increment *= 2;
                }
                if (this.scaleX * increment < 10.0) {
                    increment *= 2;
                }
            }
            startCoord = (int) (startCoord - 5.0 / this.scaleX);
            int viewStart = this.currentPositionProvider.getStartPosition().position;
            if (startCoord < viewStart) {
                startCoord = viewStart;
            }
        }
        int endPos = (int) (endCoord + 5.0 / this.scaleX);
        boolean ticksOnPositiveStrand = false;
        if (skipChecks == 0) {
            int viewEnd = this.currentPositionProvider.getEndPosition().position;
            if (endPos > viewEnd) {
                endPos = viewEnd;
            }
            ticksOnPositiveStrand = this.editor.getLayoutModel().isTicksOnPositiveStrand();
        }
        GeneralPath gp = new GeneralPath();
        // ticks after the tick start
        if (skipChecks == 0 && tickStart < endPos) {
            int startPosition = startCoord - tickStart;
            startPosition = startPosition - startPosition % increment + (increment - 1);
            if (startPosition < 0) {
                startPosition %= increment;
                if (startPosition < 0) {
                    startPosition += increment;
                }
            }
            for (; startPosition + tickStart < endPos; startPosition += increment) {
                int px = startPosition + tickStart;
                if (this.indexer != null) {
                    px = RegionTools.convertFirstPosition(px, this.indexer);
                }
                double pos2x = this.currentPositionProvider.getCenterCoordinate(px, this.scaleX);
                gp.moveTo((float) (pos2x - xOffset), -10.0F);
                gp.lineTo((float) (pos2x - xOffset), -16.5F);
                int labelValue = startPosition + 1;
                if (!ticksOnPositiveStrand) {
                    labelValue = -labelValue;
                }
                GlyphVector labelVector = nonBoldFont.createGlyphVector(g2d.getFontRenderContext(), numberFormat.format(labelValue));
                drawLabel(g2d, xOffset, labelVector, pos2x, -20.0);
            }
            g2d.draw(gp);
        }
        // ticks before the tick start
        int lowerBound = skipChecks == 0 ? startCoord : endPos;
        if (tickStart >= lowerBound) {
            int endPosition = endPos - tickStart;
            endPosition = endPosition - endPosition % increment - increment;
            if (skipChecks == 0 && endPosition >= 0) {
                endPosition %= increment;
                if (endPosition >= 0) {
                    endPosition -= increment;
                }
            }
            while (endPosition + tickStart >= startCoord) {
                int px = endPosition + tickStart;
                if (skipChecks == 0 && this.indexer != null) {
                    px = RegionTools.convertFirstPosition(px, this.indexer);
                }
                double pos2x = this.currentPositionProvider.getCenterCoordinate(px, this.scaleX);
                gp.moveTo((float) (pos2x - xOffset), -10.0F);
                gp.lineTo((float) (pos2x - xOffset), -16.5F);
                int labelValue = endPosition;
                if (skipChecks != 0) {
                    labelValue = endPos;
                } else if (!ticksOnPositiveStrand) {
                    labelValue = -labelValue;
                }
                GlyphVector labelVector = nonBoldFont.createGlyphVector(g2d.getFontRenderContext(), "" + labelValue);
                drawLabel(g2d, xOffset, labelVector, pos2x, -20.0);
                endPosition -= increment;
                if (skipChecks != 0) {
                    break;
                }
            }
            g2d.draw(gp);
        }
        if (skipChecks != 0 || tickStart == 0 || startCoord > tickStart || tickStart >= endPos) {
            return DrawingResult.NORMAL;
        }
        // tick at the tick start itself
        int firstTick = tickStart;
        if (indexer != null) {
            firstTick = RegionTools.convertFirstPosition(firstTick, this.indexer);
        }
        double startX = this.currentPositionProvider.getCenterCoordinate(firstTick, this.scaleX);
        gp.moveTo((float) (startX - xOffset), -10.0F);
        gp.lineTo((float) (startX - xOffset), -16.5F);
        GlyphVector gv = nonBoldFont.createGlyphVector(g2d.getFontRenderContext(), "1");
        drawLabel(g2d, xOffset, gv, startX, -20.0);
        g2d.draw(gp);
        return DrawingResult.NORMAL;
    }

    /**
     * Draws the number label above the vertical line.
     *
     * @param g2d               the graphics context.
     * @param xOffset           the currently visible startposition (so the line can be drawn at the position in the patch minus the xOffset).
     * @param gv                the GlyphVector to draw.
     * @param tickMarkXPositions the position (coordinates of the line).
     * @param tickMarkYPositions the y position.
     */
    private void drawLabel(Graphics2D g2d, double xOffset, GlyphVector gv, double tickMarkXPositions, double tickMarkYPositions) {
        int skipChecks = SequencePartPosition.skipChecks ? 1 : 0;
        double labelLength = (float) gv.getLogicalBounds().getWidth();
        double labelStart = tickMarkXPositions - labelLength / 2.0;
        double labelEnd = labelStart + labelLength;
        double endCoordinate = this.currentPositionProvider.getEndCoordinate(this.scaleX);
        if (skipChecks == 0) {
            // keep the label inside the node
            if (labelEnd > endCoordinate) {
                labelStart = this.currentPositionProvider.getEndCoordinate(this.scaleX) - labelLength;
            }
            if (labelStart < 0.0) {
                labelStart = 0.0;
            }
        } else if (labelEnd < endCoordinate) {
            labelStart = 0.0;
        }
        g2d.drawGlyphVector(gv, (float) (labelStart - xOffset), (float) tickMarkYPositions);
    }
}
