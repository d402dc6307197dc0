/*
 * Draws one track of a sequence view onto the shared Graphics2D: per-row lines, filled ranges,
 * residue glyphs, a line graph and small chevron markers. Rows stack vertically with a pitch of
 * nodeHeight + spacing, set by drawArc. Each row-based drawing method checks the row against the
 * visible vertical range recorded in internalDraw before drawing. Horizontal positions come from
 * the inherited pos2Canvas and residue2Canvas mappings. The graph path needs setGraphType first,
 * because it creates the line renderer that drawRange feeds and drawBackground completes.
 */
package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.AlphabetGlyphInfo;
import com.zalvevio.api.clc.plugins.editors.graphics.GraphicsTools;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.session.AbstractTrackSessionNode;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.session.RendererConfiguration;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.stamps.LineGraphRenderer;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.stamps.ScaleStamp;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

public final class AlphabetTrackNode extends AbstractTrackSessionNode<SequenceTrackCanvas> implements SequenceTrackCanvas {

    // static resources
    private static final Stroke THIN_STROKE = new BasicStroke(0.5f);

    // reusable drawing objects
    private final Line2D line = new Line2D.Double();
    private final Rectangle2D rect = new Rectangle2D.Double();
    private final ScaleStamp scaleStamp;
    private LineGraphRenderer lineGraphRenderer;

    // view coordinates
    private double nodeHeight;
    private double spacing;
    private double stepHeight;
    private double graphMax;
    private double offsetY;
    private double graphScale;
    private double visibleMin;
    private double visibleMax;

    // alphabet metrics
    private final Rectangle2D glyphRect = new Rectangle2D.Double();
    private final GeneralPath path = new GeneralPath();
    private double residueWidth;
    private Alphabet alphabet;
    private Font font;
    private AlphabetGlyphInfo glyphInfo;

    public AlphabetTrackNode(BaseTrackRenderer model, RendererConfiguration config) {
        super(model, config);
        scaleStamp = new ScaleStamp();
        addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                // Wheel events reach the model only while Alt is held; plain wheel motion is
                // ignored by this listener.
                if (e.isAltDown()) {
                    model.handleMouseWheel(e);
                }
            }
        });
    }

    @Override
    public boolean hasScales() {
        return true;
    }

    @Override
    protected void doLayoutInner() {
        // Residue width is nine units times the horizontal scale; e.g. scaleX 2 gives 18, used as
        // the width of symbol backgrounds.
        residueWidth = scaleX * 9.0;
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g2d, boolean advanced,
            DrawingLayer drawLayer, double start, double end, double visibleMin, double visibleMax) {
        // The visible range is stored before delegating, so row checks made while drawing use the
        // current draw's range.
        this.visibleMin = visibleMin;
        this.visibleMax = visibleMax;
        return super.internalDraw(g2d, advanced, drawLayer, start, end, visibleMin, visibleMax);
    }

    @Override
    public void drawArc(double height, int rowIndex, double nodeHeight, double spacing, double graphMax) {
        // Sets up the row geometry every other drawing method reads; e.g. nodeHeight 8 and spacing
        // 2 give a pitch of 10, and rowIndex 3 puts offsetY at 30.
        setMinY(0);
        setMaxY(height);
        this.nodeHeight = nodeHeight;
        this.spacing = spacing;
        this.graphMax = graphMax;
        stepHeight = nodeHeight + spacing;
        offsetY = rowIndex * stepHeight;
    }

    @Override
    public void drawText(String name, String start, String end) {
        // The stamp is placed at offsetY, so drawArc must have set the row first.
        scaleStamp.splitScaleStamp(g2d, this, offsetY, name, start, end);
    }

    @Override
    public void drawLine(Color color, Stroke stroke, int start, int end, double row) {
        if (!isVisible(row)) return;

        // Endpoints are clamped to the node's start and end fields, the left taken at the forward
        // edge of its position and the right at the backward edge, and the line runs through the
        // row's center.
        double rowCenter = rowCenter(row);
        line.setLine(pos2Canvas(Math.max(this.start, start), RenderPosition.DIRECTION_FORWARD), rowCenter,
                pos2Canvas(Math.min(this.end, end), RenderPosition.DIRECTION_BACKWARD), rowCenter);
        g2d.setColor(color);
        g2d.setStroke(stroke);
        g2d.draw(line);
    }

    @Override
    public void fillRect(Color color, int start, int end, double row) {
        if (!isVisible(row)) return;

        double x = pos2Canvas(start, RenderPosition.DIRECTION_FORWARD);
        // Rectangles are inset by half the spacing from the row top; e.g. row 2 with pitch 10 and
        // spacing 2 starts at y 21 and spans nodeHeight.
        double y = row * stepHeight + 0.5 * spacing;
        // A tighter check on the rectangle's own extent skips it when it lies fully above or below
        // the visible range.
        if (y + nodeHeight < visibleMin) return;
        if (visibleMax < y) return;
        // Width is at least one unit, so a range narrower than that at low zoom still shows.
        double width = Math.max(1.0d, pos2Canvas(end, RenderPosition.DIRECTION_BACKWARD) - pos2Canvas(start, RenderPosition.DIRECTION_FORWARD));
        rect.setRect(x, y, width, nodeHeight);
        g2d.setColor(color);
        g2d.fill(rect);
    }

    @Override
    public void drawSymbol(int position, byte symbol, boolean dot, Alphabet alphabet, Font font,
            Color textColor, Color backgroundColor, double row) {
        if (!isVisible(row)) return;

        // glyph metrics are cached per alphabet and font
        if (this.alphabet != alphabet || this.font != font) {
            this.alphabet = alphabet;
            this.font = font;
            glyphInfo = GraphicsTools.getCharGlyphInfo(font, g2d.getFontRenderContext(), alphabet);
        }

        double x = residue2Canvas(position);
        double y = row * stepHeight;
        if (backgroundColor != null) {
            // The background is centered on the residue's x and starts half a spacing below the
            // row top.
            glyphRect.setRect(x - residueWidth / 2.0, y + 0.5 * spacing, residueWidth, stepHeight);
            g2d.setColor(backgroundColor);
            g2d.fill(glyphRect);
        }
        if (textColor != null) {
            g2d.setColor(textColor);
            // -1 selects the gap glyph, the dot flag selects the dot glyph, and otherwise the
            // symbol indexes the glyph table, so any other negative byte or an index beyond the
            // table throws; all three share the baseline y + 7.0 plus the alphabet's vertical
            // offset.
            if (symbol == -1) {
                g2d.drawGlyphVector(glyphInfo.gapGlyph,
                        (float) (x + glyphInfo.gapOffsetX),
                        (float) (y + 7.0 + glyphInfo.offsetY));
            } else {
                if (dot) {
                    g2d.drawGlyphVector(glyphInfo.dotGlyph,
                            (float) (x + glyphInfo.dotOffsetX),
                            (float) (y + 7.0 + glyphInfo.offsetY));
                } else {
                    g2d.drawGlyphVector(glyphInfo.glyphs[symbol],
                            (float) (x + glyphInfo.offsetX[symbol]),
                            (float) (y + 7.0 + glyphInfo.offsetY));
                }
            }
        }
    }

    @Override
    public void setGraphType(int graphType, LineGraphRenderer.GraphTypeEnum viewType) {
        // The translation changes the shared Graphics2D and is not undone here, so graph
        // coordinates become relative to this row's offsetY; e.g. graphMax 40 and graphType 100
        // give graphScale 0.4, so a value of 50 in drawRange plots at 20.
        g2d.translate(0, offsetY);
        g2d.setStroke(LineGraphRenderer.GRAPH_STROKE_DEFAULT);
        graphScale = graphMax / graphType;
        lineGraphRenderer = new LineGraphRenderer(g2d, viewType, graphMax);
    }

    private boolean isVisible(double row) {
        // A row counts as visible while its center lies within one pitch of the visible range;
        // e.g. with pitch 10, row 3 has center 35 and is hidden when visibleMax is below 25 or
        // visibleMin is above 45.
        if (visibleMin > rowCenter(row) + stepHeight) return false;
        if (rowCenter(row) - stepHeight > visibleMax) return false;
        return true;
    }

    @Override
    public void drawRange(int position, int value) {
        // This needs setGraphType to have run, since the line renderer is null until then.
        lineGraphRenderer.drawTo((float) residue2Canvas(position), (float) (value * graphScale));
    }

    @Override
    public void drawBackground(Color background, Color lineColor, boolean solid) {
        lineGraphRenderer.finalize(background, lineColor, false, solid);
    }

    @Override
    public void setLineWidth(int row) {
        // Marker half-height tracks half the node height less 0.5, capped at 3.75; e.g. nodeHeight
        // 6 gives 2.5 and nodeHeight 10 gives 3.75.
        double displaySize = Math.min(3.75, (nodeHeight) / 2 - 0.5);
        double endWidth = displaySize + 0.5;
        path.reset();
        double posX = pos2Canvas(0, RenderPosition.DIRECTION_FORWARD);
        double posY = rowCenter(row);
        // The x coordinates are negated, so the chevron's open ends sit at -posX and its tip at
        // posX - endWidth; with posX 0 the tip lies endWidth left of the origin.
        path.moveTo(-(float) (posX), (float) (posY + displaySize));
        path.lineTo(-(float) (endWidth - posX), (float) (posY));
        path.lineTo(-(float) (posX), (float) (posY - displaySize));
        g2d.setColor(Color.BLACK);
        g2d.setStroke(THIN_STROKE);
        g2d.draw(path);
    }

    @Override
    public void setFontSize(int row) {
        double displaySize = Math.min(3.75, (nodeHeight) / 2 - 0.5);
        double vSize = displaySize + 0.5;
        path.reset();
        double posY = rowCenter(row);
        // The right-hand chevron sits at the backward edge of the current end position, and its
        // tip points right by vSize.
        double posX = pos2Canvas(currentPositionProvider.getEndPosition().position, RenderPosition.DIRECTION_BACKWARD);
        path.moveTo((float) (posX), (float) (posY + displaySize));
        path.lineTo((float) (posX + vSize), (float) (posY));
        path.lineTo((float) (posX), (float) (posY - displaySize));
        g2d.setColor(Color.BLACK);
        g2d.setStroke(THIN_STROKE);
        g2d.draw(path);
    }

    @Override
    public void setOffset(int row) {
        double displaySize = Math.min(3.75, (nodeHeight) / 2 - 0.5);
        // tag is the horizontal offset between the two chevrons; vSize, their depth, is capped at
        // tag, so the first tip reaches at most the second chevron's open ends.
        double tag = 2;
        double vSize = Math.min(displaySize + 0.5, tag);
        path.reset();
        double posX = pos2Canvas(0, RenderPosition.DIRECTION_FORWARD);
        double posY = rowCenter(row);
        // When vSize is at most tag + 1, both chevrons shift one unit left; the right-hand double
        // chevron applies the mirrored one-unit shift to the right.
        float compensate = (vSize <= tag + 1) ? -1f : 0;
        path.moveTo(-(float) (posX) + compensate, (float) (posY + displaySize));
        path.lineTo(-(float) (vSize - posX) + compensate, (float) (posY));
        path.lineTo(-(float) (posX) + compensate, (float) (posY - displaySize));
        path.moveTo(-(float) (posX + tag) + compensate, (float) (posY + displaySize));
        path.lineTo(-(float) (vSize - posX + tag) + compensate, (float) (posY));
        path.lineTo(-(float) (posX + tag) + compensate, (float) (posY - displaySize));
        g2d.setColor(Color.BLACK);
        g2d.setStroke(THIN_STROKE);
        g2d.draw(path);
    }

    @Override
    public void setAlpha(int row) {
        double displaySize = Math.min(3.75, (nodeHeight) / 2 - 0.5);
        double tag = 2;
        double vSize = Math.min(displaySize + 0.5, tag);
        path.reset();
        double posY = rowCenter(row);
        double posX = pos2Canvas(currentPositionProvider.getEndPosition().position, RenderPosition.DIRECTION_BACKWARD);
        float compensate = (vSize <= tag + 1) ? 1f : 0;
        path.moveTo((float) (posX) + compensate, (float) (posY + displaySize));
        path.lineTo((float) (posX + vSize) + compensate, (float) (posY));
        path.lineTo((float) (posX) + compensate, (float) (posY - displaySize));
        path.moveTo((float) (posX + tag) + compensate, (float) (posY + displaySize));
        path.lineTo((float) (posX + vSize + tag) + compensate, (float) (posY));
        path.lineTo((float) (posX + tag) + compensate, (float) (posY - displaySize));
        g2d.setColor(Color.BLACK);
        g2d.setStroke(THIN_STROKE);
        g2d.draw(path);
    }

    private double rowCenter(double row) {
        // Row centers sit half a pitch below each row top; e.g. pitch 10 puts row 3 at 35.
        return (row + 0.5) * stepHeight;
    }

    @Override
    public boolean isVisible() {
        // The track reports itself hidden whenever the horizontal scale is under 1.
        if (1.0 > scaleX) return false;
        return true;
    }

    @Override
    public double getScale() {
        // The reported scale is the vertical extent that drawArc sets through setMaxY.
        return this.getMaxY();
    }

}
