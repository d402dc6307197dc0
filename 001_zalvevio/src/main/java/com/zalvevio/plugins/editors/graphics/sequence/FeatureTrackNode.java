/*
 * Renders the features of a sequence as stacked boxes, one row per rank carried by each
 * FeatureInfo that the provider returns for a position range at the current zoom. doLayout
 * rebuilds the render settings from the layout model and sizes the node from the highest rank over
 * the whole sequence. Both internalDraw and featureAt then rely on those settings and on centerOf
 * to turn a rank into a y coordinate. A mouse adapter maps each event to a feature through
 * featureAt and forwards it to the listener.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.FeatureMotionListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureNameMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModelIF;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureRenderSettings;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

/**
 * Draws the features of a sequence as a track of boxes along the sequence, one line per rank so
 * that overlapping features do not cover each other: each interval a box, pointed at its end on
 * the strand of the feature when the settings ask for arrows, the intervals of one feature joined
 * by a line. The feature layout model decides whether features, arrows, gradients and names are
 * shown. Mouse events on a feature go to the feature listener.
 */
public class FeatureTrackNode extends SequentialChildNode {

    /**
     * Vertical pixels left between the boxes of neighbouring ranks.
     */
    private static final double RANK_GAP = 3.0;

    private final SequenceTypeEditor editor;
    private final FeatureShowModelIF showModel;
    private final FeatureProvider provider;
    private final FeatureStrandMode strandMode;
    private final SequenceProvider sequenceProvider;
    private final FeatureLayoutModel layoutModel;
    /**
     * Not final: it is rebuilt in the constructor and on each doLayout, so drawing and hit-testing
     * use the settings of the last layout.
     */
    private FeatureRenderSettings settings;
    private final FeatureMotionListener listener;

    public FeatureTrackNode(SequenceTypeEditor editor, FeatureShowModelIF showModel, PositionProvider letterPositionProvider,
            PositionProvider linePositionProvider, FeatureProvider provider, FeatureStrandMode strandMode,
            SequenceProvider sequenceProvider, FeatureLayoutModel layoutModel, FeatureMotionListener listener) {
        super(letterPositionProvider, linePositionProvider);
        this.editor = editor;
        this.showModel = showModel;
        this.provider = provider;
        this.strandMode = strandMode;
        this.sequenceProvider = sequenceProvider;
        this.layoutModel = layoutModel;
        this.settings = renderSettings();
        this.listener = listener;
        // Every handler forwards only when a feature is under the pointer and a listener exists;
        // clicks and popups are consumed in that case, while moves and drags are not.
        addMouseInputListener(new MouseInputAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                FeatureInfo info = featureAt(e);
                if (info != null && FeatureTrackNode.this.listener != null) {
                    FeatureTrackNode.this.listener.mouseMoved(getSequence(), info, e);
                }
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                FeatureInfo info = featureAt(e);
                if (info != null && FeatureTrackNode.this.listener != null) {
                    FeatureTrackNode.this.listener.mouseDragged(getSequence(), info, e);
                }
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                FeatureInfo info = featureAt(e);
                if (info != null && FeatureTrackNode.this.listener != null) {
                    FeatureTrackNode.this.listener.mouseClicked(getSequence(), info, e);
                    e.consume();
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // The popup check runs on both press and release because AWT reports the popup
                // trigger on either one, depending on the platform.
                popup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                popup(e);
            }

            private void popup(MouseEvent e) {
                if (!e.isPopupTrigger()) {
                    return;
                }
                FeatureInfo info = featureAt(e);
                if (info != null && FeatureTrackNode.this.listener != null) {
                    FeatureTrackNode.this.listener.popup(getSequence(), info, e);
                    e.consume();
                }
            }
        });
    }

    /** @return the render settings as the feature layout model sets them now */
    private FeatureRenderSettings renderSettings() {
        // With no layout model, the defaults of FeatureRenderSettings stay in place and only the
        // font is set.
        FeatureRenderSettings renderSettings = new FeatureRenderSettings();
        if (layoutModel != null) {
            renderSettings.frontEndType = layoutModel.showArrows() ? FeatureRenderSettings.ARROW_END : FeatureRenderSettings.BLUNT_END;
            renderSettings.gradient = layoutModel.showGradients();
            renderSettings.nameMode = layoutModel.getFeatureNameMode();
            // Labels are drawn only for a name mode other than NONE; a null mode also turns them
            // off.
            renderSettings.drawLabel = renderSettings.nameMode != null && renderSettings.nameMode != FeatureNameMode.NONE;
        }
        renderSettings.font = editor.getTextLayoutModel().getFont();
        return renderSettings;
    }

    private boolean showFeatures() {
        // Without a layout model, features are shown.
        return layoutModel == null || layoutModel.showFeatures();
    }

    private Sequence getSequence() {
        return sequenceProvider.getSequence();
    }

    private List<FeatureInfo> getFeatures(int min, int max) {
        // An empty list is returned when no position provider is set yet, the range is empty or
        // inverted, or features are hidden, so callers can loop without checks.
        if (currentPositionProvider == null || max <= min || !showFeatures()) {
            return Collections.emptyList();
        }
        double width = currentPositionProvider.getPositionWidth(scaleX);
        // The reciprocal of one position's pixel width: 4 px per position gives 0.25, and a zero
        // width falls back to 1.
        double bpPerPix = width > 0 ? 1.0 / width : 1.0;
        return provider.getFeatures(showModel, strandMode, min, max, bpPerPix);
    }

    private int getLength() {
        Sequence sequence = getSequence();
        return sequence == null ? 0 : sequence.getLength();
    }

    /** @return the room above each box for its name */
    private double labelHeight() {
        // Room is reserved for labels only when labels are drawn and a font is known; otherwise it
        // is 0.
        return settings.drawLabel && settings.font != null ? settings.font.getSize2D() : 0;
    }

    private double rowHeight() {
        // For example, font size 12 and halfWidth 5 give 12 + 10 + 3 = 25 pixels per rank.
        return labelHeight() + 2 * settings.halfWidth + RANK_GAP;
    }

    /** @return the vertical middle of the boxes of the given rank */
    private double centerOf(int rank) {
        // With topDist 2 and the numbers above, rank 1 is centered at 2 + 12 + 5 + 25 = 44.
        return settings.topDist + labelHeight() + settings.halfWidth + rank * rowHeight();
    }

    /**
     * Sizes the node to the ranks of the features of the whole sequence.
     */
    @Override
    public void doLayout() {
        // Settings are refreshed first so that rowHeight below reflects the current font and label
        // mode.
        settings = renderSettings();
        int maxRank = -1;
        // Ranks are taken over the whole sequence, so the height does not change while scrolling.
        for (FeatureInfo info : getFeatures(0, getLength())) {
            maxRank = Math.max(maxRank, info.rank);
        }
        setMinY(0);
        // With no features (maxRank -1) the node gets zero height; for ranks 0..2 it gets topDist
        // + 3 * rowHeight, for example 2 + 75 = 77.
        setMaxY(maxRank < 0 ? 0 : settings.topDist + (maxRank + 1) * rowHeight());
        super.doLayout();
    }

    private double startX(int position, double offsetX) {
        // The forward coordinate is the left edge of a position; endX's backward coordinate is its
        // right edge, so a box covers both end positions.
        return currentPositionProvider.getCoordinate(position, RenderPosition.DIRECTION_FORWARD, scaleX) - offsetX;
    }

    private double endX(int position, double offsetX) {
        return currentPositionProvider.getCoordinate(position, RenderPosition.DIRECTION_BACKWARD, scaleX) - offsetX;
    }

    /**
     * The box of an interval from x1 to x2 around the line at y, pointed at the end that the
     * strand gives when it is the last (or first, on the minus strand) interval of the feature.
     */
    private Shape box(double x1, double x2, double y, Region.Strand strand, boolean pointed) {
        double half = settings.halfWidth;
        // The tip length is capped at the box width, so the point never passes the box's other
        // end; an inverted box gets no tip.
        double arrow = Math.min(settings.arrowDist, Math.max(0, x2 - x1));
        GeneralPath path = new GeneralPath();
        // On the plus strand the point sits at x2 (right); on the minus strand it sits at x1
        // (left).
        if (pointed && strand == Region.STRAND_PLUS) {
            path.moveTo((float) x1, (float) (y - half));
            path.lineTo((float) (x2 - arrow), (float) (y - half));
            path.lineTo((float) x2, (float) y);
            path.lineTo((float) (x2 - arrow), (float) (y + half));
            path.lineTo((float) x1, (float) (y + half));
        } else if (pointed && strand == Region.STRAND_MINUS) {
            path.moveTo((float) x2, (float) (y - half));
            path.lineTo((float) (x1 + arrow), (float) (y - half));
            path.lineTo((float) x1, (float) y);
            path.lineTo((float) (x1 + arrow), (float) (y + half));
            path.lineTo((float) x2, (float) (y + half));
        } else {
            path.moveTo((float) x1, (float) (y - half));
            path.lineTo((float) x2, (float) (y - half));
            path.lineTo((float) x2, (float) (y + half));
            path.lineTo((float) x1, (float) (y + half));
        }
        path.closePath();
        return path;
    }

    private Color colorOf(FeatureInfo info) {
        Color color = info.color == null ? Color.GRAY : info.color;
        if (settings.pale) {
            // Pale colors move halfway to white; for example, a red channel of 200 becomes 227.
            color = new Color((color.getRed() + 255) / 2, (color.getGreen() + 255) / 2, (color.getBlue() + 255) / 2);
        }
        // A transparency below 1 becomes the alpha value, clamped at 0.
        if (settings.transparency < 1) {
            float[] rgb = color.getRGBColorComponents(null);
            color = new Color(rgb[0], rgb[1], rgb[2], Math.max(0f, settings.transparency));
        }
        return color;
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g2d, boolean selected, DrawingLayer drawLayer, int start, int end, double offsetX) {
        // Features are drawn only on the main layer.
        if (drawLayer != DrawingLayer.MAIN) {
            return DrawingResult.NORMAL;
        }
        boolean arrows = settings.frontEndType == FeatureRenderSettings.ARROW_END;
        Font font = settings.font != null ? settings.font : editor.getTextLayoutModel().getFont();
        Line2D line = new Line2D.Double();
        // end + 1 keeps a one-position range (start == end) from being rejected as empty by
        // getFeatures.
        for (FeatureInfo info : getFeatures(start, end + 1)) {
            double y = centerOf(info.rank);
            Color color = colorOf(info);
            Region region = info.region;
            Region.Strand strand = region.getStrand();
            int count = region.numIntervals();
            int index = 0;
            double previousEnd = Double.NaN;
            for (Iterator<Interval> intervals = region.getIntervalIterator(); intervals.hasNext(); index++) {
                Interval interval = intervals.next();
                double x1 = startX(interval.getFirstPos().getMin(), offsetX);
                double x2 = endX(interval.getLastPos().getMax(), offsetX);
                // Intervals are drawn at least 1 pixel wide, so they stay visible when zoomed far
                // out.
                if (x2 - x1 < 1) {
                    x2 = x1 + 1;
                }
                // Intervals of one feature are joined by a line at the middle
                if (settings.connect && !Double.isNaN(previousEnd) && previousEnd < x1) {
                    g2d.setColor(color.darker());
                    line.setLine(previousEnd, y, x1, y);
                    g2d.draw(line);
                }
                // Only one box per feature is pointed: the first interval in iteration order on
                // the minus strand, the last on any other strand.
                boolean pointed = arrows && (strand == Region.STRAND_MINUS ? index == 0 : index == count - 1);
                Shape shape = box(x1, x2, y, strand, pointed);
                if (settings.gradient) {
                    g2d.setPaint(new GradientPaint(0f, (float) (y - settings.halfWidth), color.brighter(),
                            0f, (float) (y + settings.halfWidth), color.darker()));
                } else {
                    g2d.setColor(color);
                }
                g2d.fill(shape);
                if (settings.drawFrame) {
                    g2d.setColor(color.darker());
                    g2d.draw(shape);
                }
                // The right edge is remembered so the next interval can be joined to it when a gap
                // lies between them.
                previousEnd = x2;
            }
            if (settings.drawLabel && info.feature != null && info.feature.getName() != null) {
                // The name starts at the left edge of the feature's region, with its baseline just
                // above the box in the room reserved by labelHeight.
                double x = startX(region.getFirstPos().getMin(), offsetX);
                g2d.setFont(font);
                g2d.setColor(Color.BLACK);
                g2d.drawString(info.feature.getName(), (float) x, (float) (y - settings.halfWidth - 1));
            }
        }
        return DrawingResult.NORMAL;
    }

    /**
     * The feature under the mouse: the x coordinate gives the position, the y coordinate the rank.
     */
    private FeatureInfo featureAt(MouseEvent e) {
        // Only ClcMouseEvent carries the double coordinates needed; other events never hit a
        // feature.
        if (!(e instanceof ClcMouseEvent) || currentPositionProvider == null) {
            return null;
        }
        double x = ((ClcMouseEvent) e).getDoubleX();
        double y = ((ClcMouseEvent) e).getDoubleY();
        int position = currentPositionProvider.getPosition(x, scaleX);
        for (FeatureInfo info : getFeatures(position, position + 1)) {
            // A hit needs the pointer within half a box height of the rank's center, so the label
            // area above a box does not count.
            if (Math.abs(y - centerOf(info.rank)) > settings.halfWidth) {
                continue;
            }
            for (Iterator<Interval> intervals = info.region.getIntervalIterator(); intervals.hasNext();) {
                Interval interval = intervals.next();
                // Both interval ends are inclusive, and gaps between the intervals of one feature
                // are not hits.
                if (interval.getFirstPos().getMin() <= position && position <= interval.getLastPos().getMax()) {
                    return info;
                }
            }
        }
        return null;
    }
}
