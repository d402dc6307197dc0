/*
 * Drawing and hit testing share getFeatures, radiusOf, halfWidth and angleOf, so a feature is hit
 * exactly where its sector is painted. Mouse events on the node go through featureAt, which turns
 * the point into an angle and a distance from the centre, gets a position from the position
 * provider and matches it against the features' rings and intervals. Label events come back
 * through the label callbacks and go to the same feature listener. When settings mark a selection,
 * every sector lies on the backbone radius without an outline and no labels are made.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.FeatureMotionListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureRenderSettings;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.plugins.editors.graphics.sequence.FeatureProvider;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

/**
 * Draws the features (or the selection) of a sequence in the circular view as arcs outside the
 * backbone circle, one ring per rank so that overlapping features do not cover each other, and
 * passes the mouse events on a feature to the editor's feature listener. Its labels go to the
 * circular label layout.
 */
class FeatureNode extends ChildDrawingNode implements AnnotationMouseListener {

    private final SequenceTypeEditor editor;
    private final Sequence sequence;
    private final PositionProvider positionProvider;
    private final FeatureProvider provider;
    private final FeatureStrandMode strandMode;
    /**
     * May be null, in which case the default half width, full opacity, outlines and labels are
     * used.
     */
    private final FeatureRenderSettings settings;
    /**
     * May be null, and every handler checks for that before calling it.
     */
    private final FeatureMotionListener listener;

    FeatureNode(SequenceTypeEditor editor, Sequence sequence, PositionProvider positionProvider, FeatureProvider provider,
            FeatureStrandMode strandMode, FeatureRenderSettings settings, FeatureMotionListener listener) {
        this.editor = editor;
        this.sequence = sequence;
        this.positionProvider = positionProvider;
        this.provider = provider;
        this.strandMode = strandMode;
        this.settings = settings;
        this.listener = listener;
        addMouseInputListener(new MouseInputAdapter() {
            public void mouseMoved(MouseEvent e) {
                FeatureInfo info = featureAt(e);
                // Moves and drags go to the listener without consuming the event, while clicks and
                // popups that hit a feature are consumed.
                if (info != null && FeatureNode.this.listener != null) {
                    FeatureNode.this.listener.mouseMoved(FeatureNode.this.sequence, info, e);
                }
            }

            public void mouseDragged(MouseEvent e) {
                FeatureInfo info = featureAt(e);
                if (info != null && FeatureNode.this.listener != null) {
                    FeatureNode.this.listener.mouseDragged(FeatureNode.this.sequence, info, e);
                }
            }

            public void mouseClicked(MouseEvent e) {
                FeatureInfo info = featureAt(e);
                if (info != null && FeatureNode.this.listener != null) {
                    FeatureNode.this.listener.mouseClicked(FeatureNode.this.sequence, info, e);
                    e.consume();
                }
            }

            public void mousePressed(MouseEvent e) {
                // The popup trigger is checked on both press and release because AWT reports it on
                // press on some platforms and on release on others.
                popup(e);
            }

            public void mouseReleased(MouseEvent e) {
                popup(e);
            }

            private void popup(MouseEvent e) {
                if (!e.isPopupTrigger()) {
                    return;
                }
                FeatureInfo info = featureAt(e);
                if (info != null && FeatureNode.this.listener != null) {
                    FeatureNode.this.listener.popup(FeatureNode.this.sequence, info, e);
                    e.consume();
                }
            }
        });
    }

    private List<FeatureInfo> getFeatures() {
        int length = sequence.getLength();
        // An empty sequence returns no features, which also avoids dividing by zero below.
        if (length == 0) {
            return Collections.emptyList();
        }
        double radius = scaleX * CircularLayoutMetrics.trackRadius;
        // This is the circumference divided by the positions. For example, a radius of 100 and a
        // length of 5000 give 2π·100/5000 ≈ 0.126 pixels per position, and the provider is asked
        // for the whole range 0 to length.
        double pixelsPerPosition = 2 * Math.PI * radius / length;
        return provider.getFeatures(editor.getFeatureShowModel(), strandMode, 0, length, pixelsPerPosition);
    }

    private double halfWidth() {
        // A positive width from the settings wins; otherwise half the default feature height is
        // used.
        if (settings != null && settings.halfWidth > 0) {
            return settings.halfWidth;
        }
        return CircularLayoutMetrics.featureHeight / 2;
    }

    /** The radius of the middle of the ring of features of the given rank. */
    /** The ring of the features round the origin, so that the mouse finds them. */
    @Override
    protected void setSize() {
        // The bounds are a square around the origin that covers the backbone plus the outer
        // margin, so the mouse reaches every ring.
        double extent = scaleX * CircularLayoutMetrics.trackRadius + CircularLayoutMetrics.getOuterMargin(editor);
        setSize(-extent, extent, -extent, extent);
    }

    private double radiusOf(int rank) {
        double backbone = scaleX * CircularLayoutMetrics.trackRadius;
        if (settings != null && settings.isSelection) {
            // A selection lies on the backbone itself.
            return backbone;
        }
        // Rank 0 is centred one gap plus one half width outside the backbone, and each further
        // rank adds a full width plus a gap. For example, backbone 100, gap 2 and half width 5
        // give rank 0 at 107 and rank 1 at 119.
        return backbone + CircularLayoutMetrics.featureGap + halfWidth()
                + rank * (2 * halfWidth() + CircularLayoutMetrics.featureGap);
    }

    /** The angle of a position, measured clockwise from the top of the circle. */
    private double angleOf(int position) {
        return positionProvider.getCoordinate(position, 1.0);
    }

    private Color colorOf(FeatureInfo info) {
        Color color = info.color == null ? Color.GRAY : info.color;
        // A transparency below 1 rebuilds the colour with that alpha, clamped at 0. A missing
        // colour falls back to gray.
        if (settings != null && settings.transparency < 1) {
            float[] rgb = color.getRGBColorComponents(null);
            color = new Color(rgb[0], rgb[1], rgb[2], Math.max(0f, settings.transparency));
        }
        return color;
    }

    /**
     * The ring sector from angle a1 to angle a2 (clockwise from the top) between the radii inner
     * and outer.
     */
    static GeneralPath sector(double a1, double a2, double inner, double outer) {
        // Arc2D counts degrees counter-clockwise from three o'clock, so a clockwise angle a from
        // the top becomes 90 − deg(a), and the extent is negated. For example, a1 = 0 and a2 = π/2
        // give start 90 and extent −90, which runs from the top to the right.
        double start = 90 - Math.toDegrees(a1);
        double extent = -Math.toDegrees(a2 - a1);
        GeneralPath path = new GeneralPath();
        path.append(new Arc2D.Double(-outer, -outer, 2 * outer, 2 * outer, start, extent, Arc2D.OPEN), false);
        // The inner arc runs back the other way and is joined to the outer arc, so closing the
        // path yields a ring sector.
        path.append(new Arc2D.Double(-inner, -inner, 2 * inner, 2 * inner, start + extent, -extent, Arc2D.OPEN), true);
        path.closePath();
        return path;
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean highQuality, DrawingLayer layer, double minX, double maxX,
            double minY, double maxY) {
        double half = halfWidth();
        for (FeatureInfo info : getFeatures()) {
            double radius = radiusOf(info.rank);
            Color color = colorOf(info);
            for (Iterator<Interval> intervals = info.region.getIntervalIterator(); intervals.hasNext();) {
                Interval interval = intervals.next();
                double a1 = angleOf(interval.getFirstPos().getMin());
                double a2 = angleOf(interval.getLastPos().getMax());
                // An end angle at or before the start means the interval wraps past the origin, so
                // one turn is added to keep the sweep clockwise. For example, 6.0 to 0.3 becomes
                // 6.0 to about 6.58.
                if (a2 <= a1) {
                    a2 += 2 * Math.PI;
                }
                GeneralPath shape = sector(a1, a2, radius - half, radius + half);
                g.setColor(color);
                g.fill(shape);
                // A selection is only filled, while features also get a darker outline.
                if (settings == null || !settings.isSelection) {
                    g.setColor(color.darker());
                    g.draw(shape);
                }
            }
        }
        return DrawingResult.NORMAL;
    }

    /**
     * The feature under the mouse: the angle gives the position, the distance from the centre
     * the rank.
     */
    private FeatureInfo featureAt(MouseEvent e) {
        // Only a ClcMouseEvent carries node coordinates, so any other event finds nothing.
        if (!(e instanceof ClcMouseEvent)) {
            return null;
        }
        double x = ((ClcMouseEvent) e).getDoubleX();
        double y = ((ClcMouseEvent) e).getDoubleY();
        double distance = Math.sqrt(x * x + y * y);
        // Arguments are swapped and y grows downward, so this gives the angle clockwise from the
        // top in [0, 2π), matching angleOf. The top point (0, −r) gives π − π = 0, the right point
        // (r, 0) gives π/2, and the left point (−r, 0) gives 3π/2.
        double angle = Math.PI - Math.atan2(x, y);
        int position = positionProvider.getPosition(angle, 1.0);
        double half = halfWidth();
        for (FeatureInfo info : getFeatures()) {
            // A feature counts only if the point lies within half a width of its ring's centre
            // radius.
            if (Math.abs(distance - radiusOf(info.rank)) > half) {
                continue;
            }
            for (Iterator<Interval> intervals = info.region.getIntervalIterator(); intervals.hasNext();) {
                Interval interval = intervals.next();
                // Interval ends are inclusive, and the first matching feature in provider order
                // wins.
                if (interval.getFirstPos().getMin() <= position && position <= interval.getLastPos().getMax()) {
                    return info;
                }
            }
        }
        return null;
    }

    @Override
    public void addLabels(ArcLayout layout) {
        if (settings != null && settings.isSelection) {
            return;
        }
        for (FeatureInfo info : getFeatures()) {
            // Features without a name get no label.
            if (info.feature == null || info.feature.getName() == null || info.feature.getName().length() == 0) {
                continue;
            }
            int middle = (info.region.getFirstPos().getMin() + info.region.getLastPos().getMax()) / 2;
            // labels measure their angle counter-clockwise from the horizontal axis
            double angle = Math.PI / 2 - angleOf(middle);
            // Negative angles are wrapped into [0, 2π). For example, angleOf = 3π/4 gives −π/4,
            // which becomes 7π/4.
            if (angle < 0) {
                angle += 2 * Math.PI;
            }
            // The label is anchored at the outer edge of its feature's ring.
            layout.add(new CircularLabel(this, info, info.feature.getName(), colorOf(info), Color.BLACK,
                    editor.getTextLayoutModel().getFont(), angle, radiusOf(info.rank) + halfWidth()));
        }
    }

    @Override
    public void onClick(CircularLabel label, MouseEvent event) {
        // The label's item is checked to be a FeatureInfo before the cast.
        if (listener != null && label.getItem() instanceof FeatureInfo) {
            listener.mouseClicked(sequence, (FeatureInfo) label.getItem(), event);
        }
    }

    @Override
    public void onPress(CircularLabel label, MouseEvent event) {
    }

    @Override
    public void onDrag(CircularLabel label, MouseEvent event) {
        if (listener != null && label.getItem() instanceof FeatureInfo) {
            listener.mouseMoved(sequence, (FeatureInfo) label.getItem(), event);
        }
    }

    @Override
    public void onRelease(CircularLabel label, MouseEvent event) {
        // Reached from annotationPopupTriggered and reported as a popup on the label's feature.
        if (listener != null && label.getItem() instanceof FeatureInfo) {
            listener.popup(sequence, (FeatureInfo) label.getItem(), event);
        }
    }
}
