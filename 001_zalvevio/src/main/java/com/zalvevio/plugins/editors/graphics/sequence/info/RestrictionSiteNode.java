/*
 * Draws restriction-enzyme cut sites for a sequence and turns mouse input on them into hover,
 * click and selection calls, in two node types: the outer node for the linear track and the nested
 * Circular node for the ring of a circular view. Both read the hits per cutter from a
 * RestrictionSiteInfoProvider, skip cutters it says to hide, and paint in three passes so that
 * selected sites and then the hovered site land on top. The linear node first needs
 * doLayoutWithPresentScaling to set its vertical extent. In stacked name mode that call also
 * builds a child label layer, which internalDraw refills whenever the visible range, scale, font
 * or hit arrays change. Each linear draw also stores its SiteLayout in the mouse handler, whose
 * vertical hit test depends on it.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;
import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.graphics.framework.ScalingSensitiveLayouter;
import com.zalvevio.api.clc.graphics.util.HorizontalAlignment;
import com.zalvevio.api.clc.plugins.editors.graphics.cloning.RestrictionSite;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.RestrictionSiteInfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.plugins.editors.graphics.sequence.LayoutItem;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceLabelLayer;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceMouseHandler;
import com.zalvevio.plugins.editors.graphics.sequence.GraphDataSource;
import com.zalvevio.plugins.editors.graphics.sequence.LabelStacker;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.editors.framework.MouseMode;
import com.zalvevio.plugins.editors.graphics.circular.AnnotationMouseListener;
import com.zalvevio.plugins.editors.graphics.circular.ArcLayout;
import com.zalvevio.plugins.editors.graphics.circular.CircularLabel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.font.GlyphVector;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A node for painting restriction sites.
 */
public class RestrictionSiteNode extends SequentialChildNode implements ScalingSensitiveLayouter, SequenceMouseHandler {

    /**
     * Height of an equilateral triangle with side 6, which is 3 times the square root of 3, about
     * 5.196. The cut markers span x−3 to x+3, and this value also pads the node's Y extent and the
     * mouse band.
     */
    private static final float triangleHeight = (float) Math.sqrt(3) * 3;

    /**
     * Two-pixel stroke for the cut lines in outlinePath; thinStroke outlines the filled triangles.
     */
    private static final Stroke outlineStroke = new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
    private static final Stroke thinStroke = new BasicStroke(1);

    private final SequenceTypeEditor sequenceEditor;
    private final RestrictionSiteInfoProvider infoProvider;
    private final Sequence sequence;
    private final Source<Double> scaleSource;
    private final SiteMouseListener hoverHandler;
    /**
     * Besides handling track events, this receives the SiteLayout of the latest draw, which its
     * vertical hit test needs.
     */
    private final SiteMouseHandler mouseHandler;
    private final boolean selectOnClick;

    private final boolean showLabels;

    /**
     * May be null; then a label layer that grows is not reported upward, and drawing carries on
     * instead of returning REVALIDATED.
     */
    private final ChildSizeTracker sizeTracker;
    /**
     * Exist only in stacked name mode with showLabels off. Every layout call rebuilds them, and a
     * non-null labelSource is what makes internalDraw refill the labels.
     */
    private SequenceLabelLayer labelLayer;
    private GraphDataSource labelSource;

    /**
     * Set when the scale source gives a non-zero value; in computeLayout it moves the strand line
     * from the edge of the band to its middle.
     */
    private boolean hasOffset;
    /**
     * Half the height of the site band: 7.5 plus half the scale, so 7.5 at scale 0 and 8 at scale
     * 1.
     */
    private float halfSize;
    /**
     * Scratch paths reused by every drawHit call, lines in one and triangles in the other; drawHit
     * resets both before it builds a hit.
     */
    private final GeneralPath outlinePath = new GeneralPath();
    private final GeneralPath fillPath = new GeneralPath();

    /**
     * Scratch shapes for the flag-mode name box and for the leader from the cut to that box.
     */
    private final Rectangle2D labelRect = new Rectangle2D.Float();
    private final GeneralPath leaderPath = new GeneralPath();

    /**
     * Inputs the label layer was last filled for. internalDraw compares the font and the hit
     * arrays by reference, so a new array with equal content still forces a refill.
     */
    private int lastStart, lastEnd;
    private double lastScale;
    private Font lastFont, labelFont;
    private List<RestrictionHit>[] lastCuts;

    /**
     * Constructs this node.
     * 
     * @param letterProvider
     *            the position provider
     * @param lineProvider
     *            the line position provider
     * @param sizeTracker
     *            for changing the size
     * @param sequenceEditor
     *            the editor
     * @param infoProvider
     *            the info provider of Restriction Sites
     * @param sequence
     *            the sequence
     * @param scaleSource
     *            the scale source
     * @param showLabels
     *            when set, this node draws no name labels
     * @param selectOnClick
     *            whether selection on click is enabled
     */
    public RestrictionSiteNode(PositionProvider letterProvider, PositionProvider lineProvider,
            ChildSizeTracker sizeTracker, SequenceTypeEditor sequenceEditor, RestrictionSiteInfoProvider infoProvider,
            Sequence sequence, Source<Double> scaleSource, boolean showLabels, boolean selectOnClick) {
        super(letterProvider, lineProvider);
        this.sequenceEditor = sequenceEditor;
        hoverHandler = new RestrictionSiteHoverHandler(sequenceEditor, infoProvider);
        this.selectOnClick = selectOnClick;
        this.sizeTracker = sizeTracker;
        this.scaleSource = scaleSource;
        // updateFont reads the editor's font, so sequenceEditor must be assigned before this call.
        updateFont();
        this.infoProvider = infoProvider;
        this.sequence = sequence;
        this.showLabels = showLabels;
        mouseHandler = new SiteMouseHandler();
        // Mouse events on the track itself go to this handler; events on stacked labels arrive
        // through the handle methods below.
        addMouseInputListener(mouseHandler);
    }

    /**
     * Labels use the editor's text font in italics; in the shown code this is read only once, from
     * the constructor.
     */
    private void updateFont() {
        labelFont = sequenceEditor.getTextLayoutModel().getFont().deriveFont(Font.ITALIC);
    }

    /**
     * Rebuilds the node's vertical extent and, when stacked names are wanted, a fresh label layer;
     * the previous layer is cleaned up and removed first, so repeated layouts do not pile up
     * children. Example with scale 0 and names shown: halfSize is 7.5, so minY is −22.5 − 7.5 −
     * 5.196 ≈ −35.2 and maxY is 7.5 + 5.196 ≈ 12.7; without names minY is about −12.7.
     */
    @Override
    public void doLayoutWithPresentScaling(boolean presentScaling) {
        if (this.labelLayer != null) {
            this.labelLayer.cleanup();
            removeChild(this.labelLayer);
            // Clearing labelSource makes internalDraw skip the relabel step until a new layer is
            // made further down.
            labelSource = null;
        }
        double scale = scaleSource.get();
        hasOffset = scale != 0.0;
        halfSize = (float) (7.5 + (scale / 2.0));
        if (infoProvider.getNameMode() != NameMode.NONE) {
            setMinY(-22.5 - halfSize - triangleHeight);
        } else {
            setMinY(-halfSize - triangleHeight);
        }
        setMaxY(halfSize + triangleHeight);
        // Only stacked mode with showLabels off gets a label layer. Flag mode paints its boxes
        // directly in drawLabelBox, and this node adds no layer for any other mode.
        if (showLabels || infoProvider.getNameMode() != NameMode.STACKED) {
            return;
        }
        // Stacked labels start at y −20 and move 12.5 higher, to −32.5, when ticks are shown and
        // the numbers are not locked.
        boolean ticked = sequenceEditor.getLayoutModel().isTicked();
        double labelY = -20;
        if (ticked) {
            boolean locked = sequenceEditor.getLayoutModel().isNumbersLocked();
            if (!locked) {
                labelY -= 12.5;
            }
        }
        // The stacker is bounded by the provider's start and end coordinates at the current
        // horizontal scale.
        labelSource = new LabelStacker(10, -17, labelY, currentPositionProvider.getStartCoordinate(scaleX),
                currentPositionProvider.getEndCoordinate(scaleX));
        labelLayer = new SequenceLabelLayer(sequenceEditor, labelSource, letterPositionProvider, linePositionProvider);
        labelLayer.addListener(this);
        addChild(labelLayer);
        // With present scaling, the labels are filled at once over the provider's whole range with
        // no margin, so the layer's extent is known before the first draw; otherwise internalDraw
        // fills them.
        if (presentScaling) {
            layoutCuts(computeLayout(), currentPositionProvider.getStartPosition().position,
                    currentPositionProvider.getEndPosition().position, 0.0);
        }
        labelLayer.doLayoutWithPresentScaling(presentScaling);
        // minY only grows upward here, to take in labels stacked above the band.
        setMinY(Math.min(getMinY(), labelLayer.getMinY()));
    }

    /**
     * Picks the three y levels of the band. The SiteLayout constructor takes them in the order
     * top, bottom, center, so the local center (−halfSize) becomes SiteLayout.top and the local
     * top (+halfSize) becomes SiteLayout.center; with y growing downward, SiteLayout.top is the
     * upper edge. Scale 0 on the letter provider gives top −7.5, bottom 7.5 and center 7.5. Scale
     * 1 gives −8, 0 and 8. Scale 0 on the line provider leaves all three at 0.
     */
    private SiteLayout computeLayout() {
        float top = 0, bottom = 0, center = 0;
        if (currentPositionProvider == letterPositionProvider || hasOffset) {
            top = halfSize;
            center = -halfSize;
        }
        if (!hasOffset) {
            bottom = top;
        }
        return new SiteLayout(center, bottom, top);
    }

    /**
     * Refills the label source with items for each visible hit. Cutters are walked in index order,
     * and empty or hidden ones are skipped with the same filter internalDraw uses; nothing happens
     * when the provider has no hit arrays.
     */
    private void layoutCuts(SiteLayout layout, int startPos, int endPos, double margin) {
        List<RestrictionHit>[] cuts = infoProvider.getCuts(sequence);
        if (cuts == null) {
            return;
        }
        for (int i = 0; i < cuts.length; i++) {
            if (cuts[i] == null || cuts[i].size() == 0 || !infoProvider.shouldShow(i)) {
                continue;
            }
            SequenceCutter cutter = infoProvider.getCutters()[i];
            // Cut offsets for the pattern as found on the plus strand; mirror gives the offsets
            // for hits on the minus strand. Both are built once per cutter and shared by all its
            // hits.
            SiteHitFactory.CutPositions plus = new SiteHitFactory.CutPositions(cutter, cutter.getCutsOnPlusStrand(), cutter.getCutsOnMinusStrand());
            SiteHitFactory.CutPositions minus = SiteHitFactory.mirror(plus);
            Color color = infoProvider.getColor(i);
            for (RestrictionHit hit : cuts[i]) {
                layoutHit(startPos, endPos, margin, hit, plus, minus, layout, color);
            }
        }
    }

    /**
     * Follows drawHit's placement rules but only adds labels. A single cut offset is labeled at
     * that cut, a span narrower than 0.2 pixels at the midpoint of its two ends, and a wider
     * staggered span at its first plus-strand cut. On circular sequences each case also tests for
     * copies shifted across the origin.
     */
    private void layoutHit(int startPos, int endPos, double margin, RestrictionHit hit, SiteHitFactory.CutPositions plus, SiteHitFactory.CutPositions minus, SiteLayout layout, Color color) {
        int pos = hit.getPos();
        // Example for the range test below: with length 100, view 0..10 and a hit at 98 with edges
        // 0 and 4, the span 98..102 misses, but 98−100 gives −2..2, which overlaps, so the hit is
        // kept.
        SiteHitFactory.CutPositions cuts = hit.isOnPosStrand() ? plus : minus;
        int length = sequence.getLength();
        // on circular sequences the site may also be visible shifted by one sequence length
        if (!(cuts.rightEdge + pos >= startPos && endPos >= cuts.leftEdge + pos)
                && !(cuts.rightEdge + pos - length >= startPos && endPos >= cuts.leftEdge + pos - length)
                && !(cuts.rightEdge + pos + length >= startPos && endPos >= cuts.leftEdge + pos + length)) {
            return;
        }
        SequenceCutter cutter = plus.cutter;
        // Both strands cut at one offset. On a circular sequence, a cut exactly at the length is
        // also labeled at position 0 when the view starts at 0, and a cut at 0 is also labeled at
        // the length when the view ends there, so the site shows on both sides of the origin.
        if (cuts.leftEdge == cuts.rightEdge) {
            if (cuts.leftEdge + pos <= endPos && startPos <= cuts.rightEdge + pos) {
                addSiteLabel(hit, color, margin, cutter, layout, (float) (currentPositionProvider.getCoordinate(cuts.leftEdge + pos, scaleX) - margin));
            }
            if (!sequence.isLinear() && cuts.leftEdge + pos == length && startPos == 0) {
                addSiteLabel(hit, color, margin, cutter, layout, (float) (currentPositionProvider.getCoordinate(0, scaleX) - margin));
            }
            if (!sequence.isLinear() && cuts.leftEdge + pos == 0 && endPos == length) {
                addSiteLabel(hit, color, margin, cutter, layout, (float) (currentPositionProvider.getCoordinate(length, scaleX) - margin));
            }
            return;
        }

        // Pixel width of the staggered span. Below 0.2 pixels both strand cuts would fall on one
        // pixel, so a single label goes at the midpoint of the two x values.
        double segmentSize = Math.abs(cuts.rightEdge - cuts.leftEdge) * currentPositionProvider.getPositionWidth(scaleX);
        if (segmentSize < 0.2) {
            if (cuts.leftEdge + pos <= endPos && startPos <= cuts.rightEdge + pos) {
                addSiteLabel(hit, color, margin, cutter, layout, ((float) (currentPositionProvider.getCoordinate(cuts.leftEdge + pos, scaleX) - margin) + (float) (currentPositionProvider.getCoordinate(cuts.rightEdge + pos, scaleX) - margin)) / 2f);
            }
            if (!sequence.isLinear() && cuts.rightEdge + pos >= length && startPos <= cuts.rightEdge + pos - length) {
                addSiteLabel(hit, color, margin, cutter, layout, ((float) (currentPositionProvider.getCoordinate(cuts.leftEdge + pos - length, scaleX) - margin) + (float) (currentPositionProvider.getCoordinate(cuts.rightEdge + pos - length, scaleX) - margin)) / 2f);
            }
            if (!sequence.isLinear() && cuts.leftEdge + pos <= 0 && endPos >= cuts.leftEdge + pos + length) {
                addSiteLabel(hit, color, margin, cutter, layout, ((float) (currentPositionProvider.getCoordinate(cuts.leftEdge + pos - length, scaleX) - margin) + (float) (currentPositionProvider.getCoordinate(cuts.rightEdge + pos - length, scaleX) - margin)) / 2f);
            }
            return;
        }

        // Wide span: addLabelAtCut receives the hit position shifted by −length or +length for the
        // wrapped copies.
        if (cuts.leftEdge + pos <= endPos && startPos <= cuts.rightEdge + pos) {
            addLabelAtCut(hit, color, margin, cuts, layout, pos);
        }
        if (!sequence.isLinear() && cuts.rightEdge + pos >= length && startPos <= cuts.rightEdge + pos - length) {
            addLabelAtCut(hit, color, margin, cuts, layout, pos - length);
        }
        if (!sequence.isLinear() && cuts.leftEdge + pos <= 0 && endPos >= cuts.leftEdge + pos + length) {
            addLabelAtCut(hit, color, margin, cuts, layout, pos + length);
        }
    }

    /**
     * Labels a wide staggered cut at its first plus-strand cut inside the provider's visible
     * range, layout.startPos..endPos, which can differ from the draw range. The span is clamped to
     * that range and turned back into offsets by subtracting pos. Example: pos 10, edges 1 and 5
     * and range 12..100 give offsets 2..5, so a plus cut at offset 1 is dropped and no label is
     * added.
     */
    private void addLabelAtCut(RestrictionHit hit, Color color, double margin, SiteHitFactory.CutPositions cuts, SiteLayout layout, int pos) {
        int startPos = layout.startPos;
        int endPos = layout.endPos;

        int[] cutPoints = cuts.plusCuts;
        int start = cuts.leftEdge + pos < startPos ? startPos : cuts.leftEdge + pos;
        int end = cuts.rightEdge + pos > endPos ? endPos : cuts.rightEdge + pos;
        start -= pos;
        end -= pos;
        cutPoints = filterCuts(start + 1, end - 1, cuts.plusCuts);
        cutPoints = filterCuts(start, end, cuts.plusCuts);
        // Bounds are inclusive; a hit whose plus cuts all fall outside the clipped span gets no
        // label.
        if (cutPoints.length == 0) {
            return;
        }
        float pos1 = (float) (currentPositionProvider.getCoordinate(cutPoints[0] + pos, scaleX) - margin);
        addSiteLabel(hit, color, margin, cuts.cutter, layout, pos1);
    }

    /**
     * Also cleans up the label layer, if one was ever made.
     */
    @Override
    public void cleanup() {
        super.cleanup();
        if (labelLayer == null) {
            return;
        }
        labelLayer.cleanup();
    }

    /**
     * Skips empty ranges and missing hit data. When a label source exists and a cached input has
     * changed, it refills the labels first. If that moves minY upward and a size tracker exists,
     * it reports the new size and returns REVALIDATED without painting, leaving the painting to
     * the next pass.
     */
    @Override
    protected DrawingResult internalDraw(Graphics2D g2, boolean highlight, DrawingLayer layer, int startPos, int endPos,
            double margin) {

        if (startPos == endPos) {
            return DrawingResult.NORMAL;
        }
        SiteLayout layout = computeLayout();
        // Handed to the mouse handler so hit testing follows the band as it was last painted.
        mouseHandler.layout = layout;
        List<RestrictionHit>[] cuts = infoProvider.getCuts(sequence);
        if (cuts == null) {
            return DrawingResult.NORMAL;
        }
        Object selected = null;
        if (labelSource != null) {
            if (startPos != lastStart || endPos != lastEnd || scaleX != lastScale
                    || sequenceEditor.getTextLayoutModel().getFont() != lastFont || cuts != lastCuts) {
                labelSource.clearSelection();
                layoutCuts(layout, startPos, endPos, margin);
                // The label layer is laid out with present scaling only when a size tracker
                // exists.
                labelLayer.doLayoutWithPresentScaling(sizeTracker != null);
                lastStart = startPos;
                lastEnd = endPos;
                lastFont = sequenceEditor.getTextLayoutModel().getFont();
                lastCuts = cuts;
                lastScale = scaleX;
                // Only upward growth is handled; a label layer that shrinks leaves minY as it was.
                double newMinY = Math.min(getMinY(), labelLayer.getMinY());
                if (newMinY < getMinY()) {
                    setMinY(newMinY);
                    if (sizeTracker != null) {
                        sizeTracker.sizeOfChildChanged(this);
                        return DrawingResult.REVALIDATED;
                    }
                }
            }
            // The highlighted object is read in both branches; the loop below uses it to find the
            // hovered site by hit identity.
            selected = sequenceEditor.getHighlightedObject();
        } else {
            selected = sequenceEditor.getHighlightedObject();
        }

        // Three draw passes. Hits that are neither hovered nor selected are drawn at once.
        // Selected ones are queued with their cutter index and drawn afterwards, and the hovered
        // one is drawn last, so overlapping shapes stack in that order. A hovered hit that is also
        // selected is drawn with highlighting in the selected pass and not again.
        RestrictionHit highlightHit = null;
        int cutterHighlight = -1;
        Color frameColor = SelectionTools.getSelectionFrameColor(sequenceEditor);
        List<RestrictionSite> sites = sequenceEditor.getSelectedObjects(RestrictionSite.class);
        List<Pair<Integer, RestrictionHit>> restrictionSites = null;
        for (int i = 0; i < cuts.length; i++) {
            if (cuts[i] == null || cuts[i].size() == 0 || !infoProvider.shouldShow(i)) {
                continue;
            }
            SequenceCutter cutter = infoProvider.getCutters()[i];
            SiteHitFactory.CutPositions plus = new SiteHitFactory.CutPositions(cutter, cutter.getCutsOnPlusStrand(),
                    cutter.getCutsOnMinusStrand());
            SiteHitFactory.CutPositions minus = SiteHitFactory.mirror(plus);
            Color color = infoProvider.getColor(i);
            for (RestrictionHit hit : cuts[i]) {
                // Hover matches the RestrictionSite's hit by reference, while selection uses
                // containsSite with equals.
                boolean hover = selected instanceof RestrictionSite && ((RestrictionSite) selected).hit == hit;
                boolean position = containsSite(cutter, hit, sites);
                if (!hover && !position) {
                    drawHit(g2, startPos, endPos, margin, hit, plus, minus, layout, color, false, false, frameColor);
                    continue;
                }
                if (hover) {
                    highlightHit = hit;
                    cutterHighlight = i;
                }
                if (position) {
                    // The list is made only when some hit is selected, so the common case
                    // allocates nothing.
                    if (restrictionSites == null) {
                        restrictionSites = new ArrayList<Pair<Integer, RestrictionHit>>();
                    }
                    restrictionSites.add(Pair.<Integer, RestrictionHit>of(i, hit));
                }
            }
        }
        if (restrictionSites != null) {
            for (Pair<Integer, RestrictionHit> pair : restrictionSites) {
                SequenceCutter cutter = infoProvider.getCutters()[pair.left()];
                SiteHitFactory.CutPositions plus = new SiteHitFactory.CutPositions(cutter, cutter.getCutsOnPlusStrand(),
                        cutter.getCutsOnMinusStrand());
                SiteHitFactory.CutPositions minus = SiteHitFactory.mirror(plus);
                RestrictionHit hit = pair.right();
                Color color = infoProvider.getColor(pair.left());
                drawHit(g2, startPos, endPos, margin, hit, plus, minus, layout, color, highlightHit == hit, true,
                        frameColor);
                if (highlightHit == hit) {
                    cutterHighlight = -1;
                    highlightHit = null;
                }
            }
        }
        if (highlightHit == null) {
            return DrawingResult.NORMAL;
        }
        // cutterHighlight is valid here because it was set together with highlightHit and is
        // cleared only together with it.
        SequenceCutter cutter = infoProvider.getCutters()[cutterHighlight];
        SiteHitFactory.CutPositions plus = new SiteHitFactory.CutPositions(cutter, cutter.getCutsOnPlusStrand(),
                cutter.getCutsOnMinusStrand());
        SiteHitFactory.CutPositions minus = SiteHitFactory.mirror(plus);
        drawHit(g2, startPos, endPos, margin, highlightHit, plus, minus, layout, this.infoProvider.getColor(cutterHighlight), true, false,
                frameColor);
        return DrawingResult.NORMAL;
    }

    /**
     * A selected site counts for this node only when it refers to this very sequence object and
     * cutter object; the hits themselves are compared with equals. An empty selection list gives
     * false.
     */
    private boolean containsSite(SequenceCutter cutter, RestrictionHit hit, List<RestrictionSite> sites) {
        for (RestrictionSite site : sites) {
            if (site.sequence != sequence || site.cutter != cutter) {
                continue;
            }
            boolean equals = site.hit.equals(hit);
            if (equals) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the outline and triangle shapes for one hit into the shared paths and paints them.
     * The highlight glow goes first, then the lines with the 2-pixel stroke in black or the
     * selection color, then the triangles filled with the cutter color and outlined thinly.
     * Flag-mode name boxes are painted at once while the shapes are built, so they sit under the
     * lines. The range and wrap tests match layoutHit.
     */
    private void drawHit(Graphics2D g2, int startPos, int endPos, double margin, RestrictionHit hit, SiteHitFactory.CutPositions plus, SiteHitFactory.CutPositions minus, SiteLayout layout, Color color, boolean highlight, boolean selected, Color selectedColor) {
        int pos = hit.getPos();
        SiteHitFactory.CutPositions cuts = hit.isOnPosStrand() ? plus : minus;
        int length = this.sequence.getLength();
        // on circular sequences the site may also be visible shifted by one sequence length
        if (!(cuts.rightEdge + pos >= startPos && endPos >= cuts.leftEdge + pos)
                && !(cuts.rightEdge + pos - length >= startPos && endPos >= cuts.leftEdge + pos - length)
                && !(cuts.rightEdge + pos + length >= startPos && endPos >= cuts.leftEdge + pos + length)) {
            return;
        }
        // Reset for each hit, because the paths are fields shared by every call.
        outlinePath.reset();
        fillPath.reset();
        SequenceCutter cutter = plus.cutter;
        Color strokeColor = selected ? selectedColor : Color.BLACK;
        // Single cut offset: addCutMarks adds one vertical line and a triangle on each side of the
        // band.
        if (cuts.leftEdge == cuts.rightEdge) {
            if (cuts.leftEdge + pos <= endPos && startPos <= cuts.rightEdge + pos) {
                float x = (float) (currentPositionProvider.getCoordinate(cuts.leftEdge + pos, scaleX) - margin);
                addCutMarks(outlinePath, fillPath, cuts, layout, x);
                drawLabelBox(g2, color, strokeColor, margin, cutter, layout, x, highlight);
            }
            if (!sequence.isLinear() && cuts.leftEdge + pos == length && startPos == 0) {
                float x = (float) (currentPositionProvider.getCoordinate(0, scaleX) - margin);
                addCutMarks(outlinePath, fillPath, cuts, layout, x);
                drawLabelBox(g2, color, strokeColor, margin, cutter, layout, x, highlight);
            }
            if (!sequence.isLinear() && cuts.leftEdge + pos == 0 && endPos == length) {
                float x = (float) (currentPositionProvider.getCoordinate(length, scaleX) - margin);
                addCutMarks(outlinePath, fillPath, cuts, layout, x);
                drawLabelBox(g2, color, strokeColor, margin, cutter, layout, x, highlight);
            }
        } else {
            double segmentSize = Math.abs(cuts.rightEdge - cuts.leftEdge) * currentPositionProvider.getPositionWidth(scaleX);
            // Under 0.2 pixels the stagger cannot be seen, so one mark is drawn at the midpoint,
            // keeping only the strands whose cuts reach the visible range.
            if (segmentSize < 0.2) {
                if (cuts.leftEdge + pos <= endPos && startPos <= cuts.rightEdge + pos) {
                    float leftEdge = (float) (currentPositionProvider.getCoordinate(cuts.leftEdge + pos, scaleX) - margin);
                    float rightEdge = (float) (currentPositionProvider.getCoordinate(cuts.rightEdge + pos, scaleX) - margin);
                    addCutSegments(outlinePath, fillPath, cuts, pos, layout, (leftEdge + rightEdge) / 2f);
                    drawLabelBox(g2, color, strokeColor, margin, cutter, layout, (leftEdge + rightEdge) / 2f, highlight);
                }
                if (!sequence.isLinear() && cuts.rightEdge + pos >= length && startPos <= cuts.rightEdge + pos - length) {
                    float leftEdge = (float) (currentPositionProvider.getCoordinate(cuts.leftEdge + pos - length, scaleX) - margin);
                    float rightEdge = (float) (currentPositionProvider.getCoordinate(cuts.rightEdge + pos - length, scaleX) - margin);
                    addCutSegments(outlinePath, fillPath, cuts, pos, layout, (leftEdge + rightEdge) / 2f);
                    drawLabelBox(g2, color, strokeColor, margin, cutter, layout, (leftEdge + rightEdge) / 2f, highlight);
                }
                if (!sequence.isLinear() && cuts.leftEdge + pos <= 0 && endPos >= cuts.leftEdge + pos + length) {
                    float leftEdge = (float) (currentPositionProvider.getCoordinate(cuts.leftEdge + pos - length, scaleX) - margin);
                    float rightEdge = (float) (currentPositionProvider.getCoordinate(cuts.rightEdge + pos - length, scaleX) - margin);
                    addCutSegments(outlinePath, fillPath, cuts, pos, layout, (leftEdge + rightEdge) / 2f);
                    drawLabelBox(g2, color, strokeColor, margin, cutter, layout, (leftEdge + rightEdge) / 2f, highlight);
                }
            } else {
                // Wide stagger: drawCutLines adds the step-shaped outline with triangles for each
                // cut, also for the copies shifted by −length or +length.
                if (cuts.leftEdge + pos <= endPos && startPos <= cuts.rightEdge + pos) {
                    drawCutLines(g2, color, strokeColor, highlight, outlinePath, fillPath, margin, cuts, layout, pos);
                }
                if (!sequence.isLinear() && cuts.rightEdge + pos >= length && startPos <= cuts.rightEdge + pos - length) {
                    drawCutLines(g2, color, strokeColor, highlight, outlinePath, fillPath, margin, cuts, layout, pos - length);
                }
                if (!sequence.isLinear() && cuts.leftEdge + pos <= 0 && endPos >= cuts.leftEdge + pos + length) {
                    drawCutLines(g2, color, strokeColor, highlight, outlinePath, fillPath, margin, cuts, layout, pos + length);
                }
            }
        }
        // HighlightTools paints the hover effect before the normal strokes, so the site is drawn
        // over it.
        if (highlight) {
            HighlightTools.highlight(g2, this.outlinePath, 1f);
            HighlightTools.highlight(g2, this.fillPath, 1f);
        }
        g2.setColor(strokeColor);
        g2.setStroke(outlineStroke);
        g2.draw(outlinePath);
        g2.setColor(color);
        g2.fill(fillPath);
        g2.setColor(strokeColor);
        g2.setStroke(thinStroke);
        g2.draw(fillPath);
    }

    /**
     * Draws the cutter name in a lightened box above the band, only in flag mode with showLabels
     * off. The box is the text's logical width plus 4 pixels wide and 15 pixels tall, from y
     * top−30 to top−15. If it would run past the right end of the view (end coordinate minus
     * margin), it is moved left to end there but not past 0, and an S-curve joins it to the cut;
     * otherwise a straight leader does. Example: x 100, width 40 and right end 120 put the box at
     * 80.
     */
    private void drawLabelBox(Graphics2D g2, Color color, Color strokeColor, double margin, SequenceCutter cutter, SiteLayout layout, float x, boolean highlight) {
        if (!layout.flagMode || showLabels) {
            return;
        }
        String text = cutter.getName();
        GlyphVector vec = labelFont.createGlyphVector(g2.getFontRenderContext(), text);
        float rectLength = 4 + (float) vec.getLogicalBounds().getMaxX();

        float rectX = x;
        leaderPath.reset();
        if (rectX + rectLength > currentPositionProvider.getEndCoordinate(scaleX) - margin) {
            rectX = (float) (currentPositionProvider.getEndCoordinate(scaleX) - margin) - rectLength;
            if (rectX < 0) {
                rectX = 0;
            }
            leaderPath.moveTo(x, layout.top - triangleHeight - layout.tickOffset);
            leaderPath.curveTo(x, layout.top - 15, rectX, layout.top - triangleHeight - layout.tickOffset, rectX, layout.top - 15);
        } else {
            leaderPath.moveTo(x, layout.top - triangleHeight - layout.tickOffset);
            leaderPath.lineTo(x, layout.top - 15);
        }

        labelRect.setRect(rectX, layout.top - 30, rectLength, 15);
        if (highlight) {
            HighlightTools.highlight(g2, leaderPath, 1f);
            HighlightTools.highlight(g2, labelRect, 1f);
        }
        g2.setColor(lighten(color));
        g2.fill(labelRect);
        g2.setColor(strokeColor);
        g2.draw(leaderPath);
        g2.draw(labelRect);

        g2.setColor(Color.BLACK);
        // The text starts 2 pixels inside the box and is centered on top−22.5, the middle of the
        // box, by subtracting the center of its logical bounds.
        g2.drawGlyphVector(vec, rectX + 2, layout.top - 22.5f - (float) vec.getLogicalBounds().getCenterY());
    }

    /**
     * Adds one stacked-label item for a hit at x. Adding margin back undoes the subtraction the
     * callers made, so the item holds the provider coordinate; its y is the base of the upper
     * triangle. The item's data is a CutSiteKey, which the handle methods test for. Callers reach
     * this only after labelSource has been created.
     */
    private void addSiteLabel(RestrictionHit hit, Color color, double margin, SequenceCutter cutter, SiteLayout layout, float x) {
        SiteHitFactory.CutSiteKey key = new SiteHitFactory.CutSiteKey(cutter, infoProvider.getCutterIndex(cutter), hit, 0, false);
        RestrictionSite site = new RestrictionSite(cutter, hit, sequence);
        labelSource.setSelection(new LayoutItem(site, key, cutter.getName(), HorizontalAlignment.LEFT, lighten(color),
                Color.BLACK, labelFont, margin + x, layout.top - triangleHeight - layout.tickOffset));
    }

    /**
     * Single-offset mark: one line from top to center across the whole band, with no stop at
     * bottom, plus both triangles.
     */
    private void addCutMarks(GeneralPath lines, GeneralPath triangles, SiteHitFactory.CutPositions cuts, SiteLayout layout, float x) {
        float top = layout.top;
        float bottom = layout.center;
        lines.moveTo(x, top);
        lines.lineTo(x, bottom);
        addDownTriangle(triangles, layout, x);
        addTopTriangle(triangles, layout, x);
    }

    /**
     * Marks a sub-pixel stagger at x. A strand counts only if its cut span, shifted by pos, meets
     * the provider's visible range. When both strands count, one full line runs from top to
     * center; when only one does, its line stops a pixel short of the bottom level from its side,
     * so the two halves stay apart.
     */
    private void addCutSegments(GeneralPath lines, GeneralPath triangles, SiteHitFactory.CutPositions cuts, int pos, SiteLayout layout, float x) {
        int startPos = layout.startPos;
        int endPos = layout.endPos;

        boolean hasTop = false;
        boolean hasDown = false;
        if (startPos <= pos + cuts.plusRight && pos + cuts.plusLeft <= endPos) {
            hasTop = true;
        }
        if (startPos <= pos + cuts.minusRight && pos + cuts.minusLeft <= endPos) {
            hasDown = true;
        }
        float top = layout.top;
        float bottom = layout.bottom;
        float center = layout.center;

        if (hasTop && hasDown) {
            lines.moveTo(x, top);
            lines.lineTo(x, center);
        } else if (hasTop) {
            lines.moveTo(x, top);
            lines.lineTo(x, bottom - 1);
        } else if (hasDown) {
            lines.moveTo(x, bottom + 1);
            lines.lineTo(x, center);
        }
        if (hasDown) {
            addDownTriangle(triangles, layout, x);
        }
        if (hasTop) {
            addTopTriangle(triangles, layout, x);
        }
    }

    /**
     * Draws a staggered cut as a step. There is a vertical piece at the left end, a run along the
     * bottom level to the right end and a vertical piece there, then lines for cuts strictly
     * inside and triangles for every cut in the span. Plus-strand pieces run from top to bottom
     * and minus-strand pieces from bottom to center. The first plus cut in the span also gets the
     * flag-mode name box, highlighted when fill is set.
     */
    private void drawCutLines(Graphics2D g2, Color color, Color strokeColor, boolean fill, GeneralPath lines,
            GeneralPath triangles, double margin, SiteHitFactory.CutPositions cuts, SiteLayout layout, int pos) {

        int startPos = layout.startPos;
        int endPos = layout.endPos;

        int[] plusCuts = cuts.plusCuts;
        int[] minusCuts = cuts.minusCuts;

        float top = layout.top;
        float bottom = layout.bottom;
        float center = layout.center;

        // Example: pos 10, plusCuts {1}, minusCuts {5}, edges 1 and 5, plusLeft 1, minusLeft 5,
        // range 0..100. The left end at 11 is plus only, giving a line from top to bottom. The
        // right end at 15 is minus only, so the run continues to the center. Offsets 2..4 hold no
        // inner cuts, and the triangles go above at 11 and below at 15.
        int leftCut = pos + cuts.leftEdge;
        boolean hasTop = false;
        boolean hasDown = false;
        // When the span starts left of the visible range, the left end is clamped to startPos. A
        // strand gets a vertical piece there only if one of its cuts falls exactly on that
        // position; otherwise the end is just a corner of the step.
        if (pos + cuts.leftEdge < startPos) {
            leftCut = startPos;
            for (int i = 0; i < plusCuts.length; i++) {
                if (hasTop) {
                    break;
                }
                int cutPos = plusCuts[i] + pos;
                if (cutPos == leftCut) {
                    hasTop = true;
                }
            }
            for (int i = 0; i < minusCuts.length; i++) {
                if (hasDown) {
                    break;
                }
                int cutPos = minusCuts[i] + pos;
                if (cutPos == leftCut) {
                    hasDown = true;
                }
            }
        } else {
            // Unclipped: a strand owns the left end when its leftmost cut is the span's left edge.
            hasTop = cuts.leftEdge == cuts.plusLeft;
            hasDown = cuts.leftEdge == cuts.minusLeft;
        }
        float leftX = (float) (currentPositionProvider.getCoordinate(leftCut, scaleX) - margin);
        // Both strands: the line from top to center is drawn, then the pen moves to the bottom
        // level to start the run.
        if (hasTop && hasDown) {
            lines.moveTo(leftX, top);
            lines.lineTo(leftX, center);

            lines.moveTo(leftX, bottom);
        } else if (hasTop) {
            lines.moveTo(leftX, top);
            lines.lineTo(leftX, bottom);
        } else if (hasDown) {
            lines.moveTo(leftX, center);
            lines.lineTo(leftX, bottom);
        } else {
            // No cut at this end: the bottom run starts one pixel left of the end.
            lines.moveTo(leftX - 1, bottom);
        }

        int rightCut = pos + cuts.rightEdge;
        hasTop = false;
        hasDown = false;
        // The right end follows the same clamp and exact-match rule as the left end, against
        // endPos.
        if (pos + cuts.rightEdge > endPos) {
            rightCut = endPos;
            for (int i = 0; i < plusCuts.length; i++) {
                if (hasTop) {
                    break;
                }
                int cutPos = plusCuts[i] + pos;
                if (cutPos == rightCut) {
                    hasTop = true;
                }
            }
            for (int i = 0; i < minusCuts.length; i++) {
                if (hasDown) {
                    break;
                }
                int cutPos = minusCuts[i] + pos;
                if (cutPos == rightCut) {
                    hasDown = true;
                }
            }
        } else {
            hasTop = cuts.rightEdge == cuts.plusRight;
            hasDown = cuts.rightEdge == cuts.minusRight;
        }
        // When both ends fall on one position, no run and no right-end piece are drawn.
        if (rightCut != leftCut) {
            float rightX = (float) (currentPositionProvider.getCoordinate(rightCut, scaleX) - margin);
            if (hasTop && hasDown) {
                lines.lineTo(rightX, bottom);
                lines.moveTo(rightX, top);
                lines.lineTo(rightX, center);
            } else if (hasTop) {
                lines.lineTo(rightX, bottom);
                lines.lineTo(rightX, top);
            } else if (hasDown) {
                lines.lineTo(rightX, bottom);
                lines.lineTo(rightX, center);
            } else {
                lines.lineTo(rightX + 1, bottom);
            }
        }

        // Offsets are relative to the hit. Filtering strictly between the ends gives the inner
        // lines, and filtering inclusively gives all triangles, so cuts at the ends get triangles
        // but no second line.
        int offset = leftCut - pos;
        int[] plusInside = filterCuts(offset + 1, rightCut - pos - 1, cuts.plusCuts);
        int[] minusInside = filterCuts(offset + 1, rightCut - pos - 1, cuts.minusCuts);
        for (int i = 0; i < plusInside.length; i++) {
            lines.moveTo((float) (currentPositionProvider.getCoordinate(plusInside[i] + pos, scaleX) - margin), top);
            lines.lineTo((float) (currentPositionProvider.getCoordinate(plusInside[i] + pos, scaleX) - margin), bottom);
        }
        for (int i = 0; i < minusInside.length; i++) {
            lines.moveTo((float) (currentPositionProvider.getCoordinate(minusInside[i] + pos, scaleX) - margin), center);
            lines.lineTo((float) (currentPositionProvider.getCoordinate(minusInside[i] + pos, scaleX) - margin), bottom);
        }

        plusInside = filterCuts(offset, rightCut - pos, cuts.plusCuts);
        minusInside = filterCuts(offset, rightCut - pos, cuts.minusCuts);
        boolean foundPlus = false;
        for (int i = 0; i < plusInside.length; i++) {
            float x = (float) (currentPositionProvider.getCoordinate(plusInside[i] + pos, scaleX) - margin);
            addTopTriangle(triangles, layout, x);
            if (!foundPlus) {
                drawLabelBox(g2, color, strokeColor, margin, cuts.cutter, layout, x, fill);
                foundPlus = true;
            }
        }
        for (int i = 0; i < minusInside.length; i++) {
            float x = (float) (currentPositionProvider.getCoordinate(minusInside[i] + pos, scaleX) - margin);
            addDownTriangle(triangles, layout, x);
        }
    }

    /**
     * Returns the values of cuts within start..end inclusive, in their order. When every value
     * passes, the given array itself is returned rather than a copy, so callers must not change
     * the result. Example: start 2, end 4 and cuts {1, 3, 5} give {3}.
     */
    private int[] filterCuts(int start, int end, int[] cuts) {
        int total = 0;
        for (int i = 0; i < cuts.length; i++) {
            if (start > cuts[i] || cuts[i] > end) {
                continue;
            }
            total++;
        }
        if (total == cuts.length) {
            return cuts;
        }
        int[] res = new int[total];
        int index = 0;
        for (int i = 0; i < cuts.length; i++) {
            if (start > cuts[i] || cuts[i] > end) {
                continue;
            }
            res[index++] = cuts[i];
        }
        return res;
    }

    /**
     * Upper marker: tip at top minus tickOffset, base triangleHeight higher and 6 wide, so it
     * points down toward the band.
     */
    private void addTopTriangle(GeneralPath triangles, SiteLayout layout, float x) {
        float top = layout.top;
        float tickOffset = layout.tickOffset;
        triangles.moveTo(x, top - tickOffset);
        triangles.lineTo(x - 3, top - triangleHeight - tickOffset);
        triangles.lineTo(x + 3, top - triangleHeight - tickOffset);
        triangles.closePath();
    }

    /**
     * Lower marker: tip at center plus tickOffset, base triangleHeight lower, so it points up
     * toward the band.
     */
    private void addDownTriangle(GeneralPath triangles, SiteLayout layout, float x) {
        float center = layout.center;
        float tickOffset = layout.tickOffset;
        triangles.moveTo(x, center + tickOffset);
        triangles.lineTo(x - 3, center + triangleHeight + tickOffset);
        triangles.lineTo(x + 3, center + triangleHeight + tickOffset);
        triangles.closePath();
    }

    /**
     * Blends each channel 30% color with 70% white and keeps alpha; pure red (1, 0, 0) becomes (1,
     * 0.7, 0.7).
     */
    private Color lighten(Color color) {
        float[] rgba = color.getRGBComponents(null);
        return new Color(0.3f * rgba[0] + 0.7f, 0.3f * rgba[1] + 0.7f, 0.3f * rgba[2] + 0.7f, rgba[3]);
    }

    private RestrictionSite toSite(SiteHitFactory.CutSiteKey key) {
        return new RestrictionSite(key.cutter, key.hit, sequence);
    }

    /**
     * Only label items whose data is a CutSiteKey, as made by addSiteLabel, are passed on; other
     * items are ignored. A press reports the site to the hover handler.
     */
    @Override
    public void handlePress(LayoutItem item, MouseEvent e) {
        if (item.getData() instanceof SiteHitFactory.CutSiteKey) {
            hoverHandler.siteHovered(this, toSite((SiteHitFactory.CutSiteKey) item.getData()), e);
        }
    }

    /**
     * Acts only for the first mouse button and hands the key to the track handler's click logic.
     */
    @Override
    public void handleDrag(LayoutItem item, MouseEvent e) {
        if (e.getButton() != MouseEvent.BUTTON1) {
            return;
        }
        if (item.getData() instanceof SiteHitFactory.CutSiteKey) {
            mouseHandler.onSiteClick((SiteHitFactory.CutSiteKey) item.getData(), e);
        }
    }

    /**
     * Handed to the track handler as a release on the site.
     */
    @Override
    public void handleMove(LayoutItem item, MouseEvent e) {
        if (item.getData() instanceof SiteHitFactory.CutSiteKey) {
            mouseHandler.onSiteRelease((SiteHitFactory.CutSiteKey) item.getData(), e);
        }
    }

    /**
     * Ends the hover state on the hover handler.
     */
    @Override
    public void handleRelease(LayoutItem item, MouseEvent e) {
        if (item.getData() instanceof SiteHitFactory.CutSiteKey) {
            hoverHandler.siteExited(this);
        }
    }

    /**
     * Vertical levels and visible position range of the band, taken at construction from the
     * current provider and name mode; internalDraw makes a new one for every paint. tickOffset is
     * 1 only when the first and third arguments are equal. That happens when all levels collapse
     * to 0 on the line provider without offset, and it keeps the triangles one pixel off the line.
     */
    private class SiteLayout {

        final float top, bottom;
        float center;
        final float tickOffset;
        final boolean flagMode;
        final int startPos, endPos;

        SiteLayout(float top, float bottom, float top2) {
            this.top = top;
            this.bottom = bottom;
            center = top2;
            tickOffset = top2 == top ? 1 : 0;
            flagMode = infoProvider.getNameMode() == NameMode.FLAG;
            startPos = currentPositionProvider.getStartPosition().position;
            endPos = currentPositionProvider.getEndPosition().position;
        }

        /**
         * True for y between the base of the upper triangle and the base of the lower one; with
         * top −7.5, center 7.5 and tickOffset 0, that is about −12.7 to 12.7.
         */
        boolean containsY(double y) {
            return top - tickOffset - triangleHeight <= y && y <= center + tickOffset + triangleHeight;
        }
    }

    /**
     * Turns mouse events on the track into site hits for SiteMouseAdapter, which gets the
     * sequence, the editor, the hover handler and the click flag.
     */
    private class SiteMouseHandler extends SiteMouseAdapter {

        SiteLayout layout;

        public SiteMouseHandler() {
            super(sequence, sequenceEditor, hoverHandler, selectOnClick);
        }

        /**
         * Click hits use a tolerance of 5 and range hits a tighter 2; both go to
         * SiteHitFactory.findHit with the mouse x.
         */
        @Override
        protected SiteHitFactory.CutSiteKey hitAt(MouseEvent e) {
            return findHit(e, 5).cutSite;
        }

        @Override
        protected SiteHitFactory.DragHit rangeAt(MouseEvent e) {
            return findHit(e, 2);
        }

        /**
         * Events outside the trigger area give an empty DragHit, so hitAt yields null.
         */
        private SiteHitFactory.DragHit findHit(MouseEvent e, double guard) {
            ClcMouseEvent me = (ClcMouseEvent) e;
            double x = me.getDoubleX();
            if (!isTriggerEvent(e)) {
                return new SiteHitFactory.DragHit(null, false, null, null, false);
            }

            return SiteHitFactory.findHit(sequence, false, infoProvider, currentPositionProvider, scaleX, x, guard);
        }

        /**
         * Accepts x at or right of 0 and, once a draw has stored a layout, y inside its band;
         * before the first draw any y passes.
         */
        @Override
        protected boolean isTriggerEvent(MouseEvent e) {
            ClcMouseEvent me = (ClcMouseEvent) e;
            boolean rightSide = 0 <= me.getDoubleX();
            return rightSide && (layout == null || layout.containsY(me.getDoubleY()));
        }

        /**
         * Extending a range uses the same area test as starting one.
         */
        @Override
        protected boolean isExtendEvent(MouseEvent e) {
            return isTriggerEvent(e);
        }
    }

    /**
     * The node for painting restriction sites on the circle of a circular view.
     */
    public static class Circular extends ChildDrawingNode implements AnnotationMouseListener {
        /**
         * Separate 1-pixel stroke for the triangle outlines on the ring.
         */
        private static final Stroke outlineStroke = new BasicStroke(1f);
        private final SequenceTypeEditor sequenceEditor;
        private final PositionProvider positionProvider;
        private final RestrictionSiteInfoProvider infoProvider;
        private final Sequence sequence;
        private final boolean selectOnClick;
        /**
         * Hover and click handler for the ring; the click handlers also check it as the editor's
         * highlight source.
         */
        private final SiteMouseListener highlighter;
        /**
         * Scratch path shared by every drawSite call and reset for each site.
         */
        private final GeneralPath path = new GeneralPath();

        public Circular(PositionProvider positionProvider, SequenceTypeEditor sequenceEditor, RestrictionSiteInfoProvider infoProvider, Sequence seq, boolean selectOnClick) {
            this.positionProvider = positionProvider;
            this.sequenceEditor = sequenceEditor;
            this.infoProvider = infoProvider;
            this.sequence = seq;
            this.selectOnClick = selectOnClick;
            highlighter = new RestrictionSiteHoverHandler(sequenceEditor, infoProvider);
            // Mouse events on the ring go through the nested handler below, which tests the
            // distance from the ring.
            addMouseInputListener(new SiteMouseHandler());
        }


        /**
         * Paints every hit of every shown cutter on the ring, with no visible-range test, in the
         * same three passes as the linear node: plain, then selected, then the hovered one.
         */
        @Override
        protected DrawingResult internalDraw(Graphics2D g, boolean selected, DrawingLayer layer, double x, double y, double width, double height) {
            // All three spacing values stay 0, so drawSite sees interItemSpace equal to itemWidth
            // and adds 1 to the arrow length.
            float interItemSpace = 0;
            float itemHeight = 0;
            float itemWidth = 0;
            List<RestrictionHit>[] hits = infoProvider.getCuts(sequence);
            if (hits == null) {
                return DrawingResult.NORMAL;
            }
            Object selection = sequenceEditor.getHighlightedObject();

            RestrictionHit selectedHit = null;
            int selectedSite = -1;

            Color selectionColor = SelectionTools.getSelectionFrameColor(sequenceEditor);
            List<RestrictionSite> selectedSites = sequenceEditor.getSelectedObjects(RestrictionSite.class);
            List<Pair<Integer, RestrictionHit>> delayedDrawing = null;
            for (int i = 0; i < hits.length; i++) {
                if (hits[i] == null || !infoProvider.shouldShow(i)) {
                    continue;
                }
                SequenceCutter cutter = infoProvider.getCutters()[i];
                Color color = infoProvider.getColor(i);
                for (RestrictionHit hit : hits[i]) {
                    boolean shouldHighLight;
                    // Hover matches by hit reference and selection by containsSite.
                    if (selection instanceof RestrictionSite) {
                        shouldHighLight = ((RestrictionSite) selection).hit == hit;
                    } else {
                        shouldHighLight = false;
                    }
                    boolean shouldBeSelected = containsSite(cutter, hit, selectedSites);
                    if (!shouldHighLight && !shouldBeSelected) {
                        drawSite(g, cutter, hit, interItemSpace, itemHeight, itemWidth, color, shouldHighLight, shouldBeSelected, selectionColor);
                    }
                    if (shouldHighLight) {
                        selectedHit = hit;
                        selectedSite = i;
                    }
                    if (shouldBeSelected) {
                        delayedDrawing = addMaybe(delayedDrawing, i, hit);
                    }
                }
            }

            // A hovered hit that is also selected is drawn here with the highlight and then
            // cleared, so it is not drawn a third time.
            if (delayedDrawing != null) {
                for (Pair<Integer, RestrictionHit> el : delayedDrawing) {
                    int draghit = el.left();
                    RestrictionHit hit = el.right();
                    Color color = infoProvider.getColor(draghit);
                    drawSite(g, infoProvider.getCutters()[draghit], hit, interItemSpace, itemHeight, itemWidth, color, hit == selectedHit, true, selectionColor);
                    if (hit == selectedHit) {
                        selectedHit = null;
                        selectedSite = -1;
                    }
                }
            }

            if (selectedHit != null) {
                Color color = infoProvider.getColor(selectedSite);
                drawSite(g, infoProvider.getCutters()[selectedSite], selectedHit, interItemSpace, itemHeight, itemWidth, color, true, false, selectionColor);
            }

            return DrawingResult.NORMAL;
        }

        /**
         * Same rule as the outer containsSite: the same sequence and cutter objects, and hits
         * equal by equals.
         */
        private boolean containsSite(SequenceCutter cutter, RestrictionHit hit, List<RestrictionSite> selectedSites) {
            for (RestrictionSite site : selectedSites) {
                if (site.sequence == sequence && site.cutter == cutter && site.hit.equals(hit)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Creates the list on first use and returns it, so the caller must keep the returned list.
         */
        private List<Pair<Integer, RestrictionHit>> addMaybe(List<Pair<Integer, RestrictionHit>> we, int i, RestrictionHit hit) {
            if (we == null) {
                we = new ArrayList<Pair<Integer, RestrictionHit>>();
            }
            we.add(Pair.of(i, hit));
            return we;
        }

        /**
         * Draws one triangle per cut on a ring of radius 100 times scaleX. For a minus-strand hit,
         * each cut offset becomes pattern length minus offset and the strands swap: pattern length
         * 6 with plus {1} and minus {3} gives plus {3} and minus {5}. Offsets are then moved by
         * the hit position. Each angle is π minus the provider coordinate, and points sit at
         * (l·sin, l·cos), so coordinate 0 is at the top and larger coordinates go clockwise on
         * screen.
         */
        private void drawSite(Graphics2D g, SequenceCutter cutter, RestrictionHit hit, float interItemSpace, float itemHeight, float itemWidth, Color color, boolean dragged, boolean forceOutline, Color forceOutlineColor) {
            float arrowWidth = 3;
            float arrowHeight = (float) Math.sqrt(3) * arrowWidth;
            float startRadius = 100;
            int pos = hit.getPos();
            int[] plusPositions = cutter.getCutsOnPlusStrand();
            int[] minusPositions = cutter.getCutsOnMinusStrand();
            if (!hit.isOnPosStrand()) {
                //flip strand
                int[] plus = new int[plusPositions.length];
                int[] minus = new int[minusPositions.length];
                int cutterWidth = cutter.getPattern().length();

                for (int j = 0; j < plus.length; j++) {
                    plus[j] = cutterWidth - plusPositions[j];
                }
                for (int j = 0; j < minus.length; j++) {
                    minus[j] = cutterWidth - minusPositions[j];
                }

                minusPositions = plus;
                plusPositions = minus;
            } else {
                // Cloned so that the += pos below changes copies, not the arrays the cutter
                // returned.
                plusPositions = plusPositions.clone();
                minusPositions = minusPositions.clone();
            }

            for (int i = 0; i < plusPositions.length; i++) {
                plusPositions[i] += pos;
            }

            for (int i = 0; i < minusPositions.length; i++) {
                minusPositions[i] += pos;
            }

            path.reset();
            int retlength = 0;
            // Adds one pixel to the arrow length when interItemSpace equals itemWidth, which holds
            // for the zeros internalDraw passes.
            if (interItemSpace == itemWidth) {
                retlength = 1;
            }
            float rad = startRadius * (float) scaleX;
            float arrowLength = (arrowHeight + retlength);
            // plus strand cuts point outwards from the circle, minus strand cuts point inwards
            for (int aPlusPositions : plusPositions) {
                // Plus cuts: the tip is on the ring at radius l and the base arrowLength farther
                // out, widened by ±arrowWidth along the tangent (cos, −sin).
                double r = Math.PI - positionProvider.getCoordinate(aPlusPositions, 1);
                float l = (rad + interItemSpace);
                float sin = sinOf(r);
                float cos = cosOf(r);
                path.moveTo(l * sin, l * cos);
                path.lineTo((l + arrowLength) * sin + cos * arrowWidth, (l + arrowLength) * cos - sin * arrowWidth);
                path.lineTo((l + arrowLength) * sin - cos * arrowWidth, (l + arrowLength) * cos + sin * arrowWidth);
                path.closePath();
            }

            // Minus cuts mirror this, with the base arrowLength inside the ring.
            for (int aMinusPositions : minusPositions) {
                double r = Math.PI - positionProvider.getCoordinate(aMinusPositions, 1);
                float l = (rad + interItemSpace);
                float sin = sinOf(r);
                float cos = cosOf(r);

                path.moveTo(l * sin, l * cos);
                path.lineTo((l - arrowLength) * sin + cos * arrowWidth, (l - arrowLength) * cos - sin * arrowWidth);
                path.lineTo((l - arrowLength) * sin - cos * arrowWidth, (l - arrowLength) * cos + sin * arrowWidth);
                path.closePath();
            }

            // The highlight is painted first so the fill and outline cover it; selected sites get
            // the outline in the selection color.
            if (dragged) {
                HighlightTools.highlight(g, path, 1);
            }
            g.setStroke(outlineStroke);
            g.setColor(color);
            g.fill(path);
            g.setColor(forceOutline ? forceOutlineColor : Color.BLACK);
            g.draw(path);
        }

        /**
         * Same 70%-white blend as the outer lighten; Circular is static and cannot call the outer
         * instance method.
         */
        private Color lighten(Color color) {
            float[] floats = color.getRGBComponents(null);
            return new Color(0.7f + 0.3f * floats[0], 0.7f + 0.3f * floats[1], 0.7f + 0.3f * floats[2], floats[3]);
        }

        private float cosOf(double r) {
            return (float) Math.cos(r);
        }

        private float sinOf(double r) {
            return (float) Math.sin(r);
        }


        /**
         * Adds one ring label per hit of each shown cutter unless names are off, using the same
         * strand flip and shift as drawSite. A hit without plus-strand cuts gets no label. The
         * angle is π/2 minus the provider coordinate, raised by 2π once if negative: coordinate 0
         * gives π/2, and coordinate π gives −π/2 + 2π = 3π/2. The italic font is derived anew for
         * each label.
         */
        @Override
        public void addLabels(ArcLayout layout) {
            if (infoProvider.getNameMode() == NameMode.NONE) {
                return;
            }
            List<RestrictionHit>[] hits = infoProvider.getCuts(sequence);
            if (hits == null) {
                return;
            }

            for (int i = 0; i < hits.length; i++) {
                if (hits[i] == null || !infoProvider.shouldShow(i)) {
                    continue;
                }

                SequenceCutter cutter = infoProvider.getCutters()[i];
                for (RestrictionHit hit : hits[i]) {
                    int pos = hit.getPos();
                    int[] plusPositions = cutter.getCutsOnPlusStrand();
                    int[] minusPositions = cutter.getCutsOnMinusStrand();
                    if (!hit.isOnPosStrand()) {
                        //flip strand
                        int[] plus = new int[plusPositions.length];
                        int[] minus = new int[minusPositions.length];
                        int cutterWidth = cutter.getPattern().length();

                        for (int j = 0; j < plus.length; j++) {
                            plus[j] = cutterWidth - plusPositions[j];
                        }
                        for (int j = 0; j < minus.length; j++) {
                            minus[j] = cutterWidth - minusPositions[j];
                        }

                        minusPositions = plus;
                        plusPositions = minus;
                    } else {
                        plusPositions = plusPositions.clone();
                        minusPositions = minusPositions.clone();
                    }

                    for (int j = 0; j < plusPositions.length; j++) {
                        plusPositions[j] += pos;
                    }

                    for (int j = 0; j < minusPositions.length; j++) {
                        minusPositions[j] += pos;
                    }

                    // labels are placed at the first plus strand cut only
                    if (plusPositions.length <= 0) {
                        continue;
                    }
                    int labelPos = plusPositions[0];
                    double angleRad = Math.PI / 2 - positionProvider.getCoordinate(labelPos, 1);
                    if (angleRad < 0) {
                        angleRad += Math.PI * 2;
                    }

                    layout.add(new CircularLabel(new RestrictionSite(cutter, hit, sequence),
                            new SiteHitFactory.CutSiteKey(cutter, i, hit, 0, false),
                            cutter.getName(), lighten(infoProvider.getColor(i)), Color.BLACK,
                            sequenceEditor.getTextLayoutModel().getFont().deriveFont(Font.ITALIC), angleRad, 0));
                }
            }
        }

        /**
         * Acts only while this ring's handler is the editor's highlight source, in the platform's
         * default mouse mode, for first-button clicks on labels carrying a CutSiteKey. A single
         * click selects the site when selectOnClick is set. A double click selects the sequence
         * region from the hit position to that position plus the pattern length, adjusted by
         * RegionTools.getCircularized on circular sequences. Three or more clicks do nothing.
         */
        @Override
        public void onClick(CircularLabel label, MouseEvent user) {
            if (!sequenceEditor.isHighlightSource(highlighter)) {
                return;
            }
            if (sequenceEditor.getMouseMode() != MouseMode.PLATFORM_DEFAULT_MODE) {
                return;
            }
            Object item = label.getItem();
            if (!(item instanceof SiteHitFactory.CutSiteKey)) {
                return;
            }
            if (user.getButton() != MouseEvent.BUTTON1) {
                return;
            }
            if (user.getClickCount() == 1) {
                if (selectOnClick) {
                    sequenceEditor.updateSelection(toSite((SiteHitFactory.CutSiteKey) label.getItem()), user);
                }
                return;
            }
            if (user.getClickCount() != 2) {
                return;
            }
            SiteHitFactory.CutSiteKey key = (SiteHitFactory.CutSiteKey) label.getItem();
            boolean linear = sequence.isLinear();
            int len = sequence.getLength();
            // Example: position 40 with a 6-letter pattern gives the region 40 to 46 with
            // undefined strand.
            Region region = new Region(key.hit.getPos(), key.hit.getPos() + key.cutter.getPattern().length(), Region.STRAND_UNDEFINED);
            if (!linear) {
                region = RegionTools.getCircularized(region, len);
            }
            sequence.getSelection().setRegion(region);
        }

        /**
         * Pressing a label ends the hover on the handler.
         */
        @Override
        public void onPress(CircularLabel label, MouseEvent user) {
            if (!(label.getItem() instanceof SiteHitFactory.CutSiteKey)) {
                return;
            }
            highlighter.siteExited(this);
        }

        /**
         * Dragging over a label reports it as hovered and consumes the event.
         */
        @Override
        public void onDrag(CircularLabel label, MouseEvent user) {
            if (!(label.getItem() instanceof SiteHitFactory.CutSiteKey)) {
                return;
            }
            highlighter.siteHovered(this, toSite((SiteHitFactory.CutSiteKey) label.getItem()), user);
            user.consume();

        }

        /**
         * A release counts as a click on the handler, only while that handler is the highlight
         * source; the event is then consumed.
         */
        @Override
        public void onRelease(CircularLabel label, MouseEvent user) {
            if (!sequenceEditor.isHighlightSource(highlighter) || !(label.getItem() instanceof SiteHitFactory.CutSiteKey)) {
                return;
            }

            highlighter.siteClicked(toSite((SiteHitFactory.CutSiteKey) label.getItem()), user);
            user.consume();
        }

        /**
         * Builds a site for this ring's sequence from a label key.
         */
        private RestrictionSite toSite(SiteHitFactory.CutSiteKey item) {
            return new RestrictionSite(item.cutter, item.hit, sequence);
        }

        /**
         * Hit testing for mouse events on the ring itself; SiteMouseAdapter receives the sequence,
         * editor, handler and click flag of the enclosing Circular node.
         */
        private final class SiteMouseHandler extends SiteMouseAdapter {
            public SiteMouseHandler() {
                super(Circular.this.sequence, Circular.this.sequenceEditor, Circular.this.highlighter, Circular.this.selectOnClick);
            }

            /**
             * Angular tolerance is π/(90·scaleX), which is 2 degrees at scale 1 and 1 degree at
             * scale 2; range hits use π/(120·scaleX), 1.5 degrees at scale 1.
             */
            @Override
            protected SiteHitFactory.CutSiteKey hitAt(MouseEvent e) {
                final double delta = Math.PI / (Circular.this.scaleX * 90);
                return computeHit(e, delta).key;
            }

            @Override
            protected SiteHitFactory.DragHit rangeAt(MouseEvent e) {
                final double delta = Math.PI / (Circular.this.scaleX * 120);
                return computeHit(e, delta);
            }

            /**
             * Accepts only points within 7.5 of the ring radius 100·scaleX, so distances 192.5 to
             * 207.5 at scale 2. The angle is π minus atan2(x, y): the top point (0, −r) gives π −
             * π = 0 and the right point (r, 0) gives π/2, matching drawSite's placement.
             * SiteHitFactory.create then gets a scale of 1.0.
             */
            private SiteHitFactory.DragHit computeHit(MouseEvent e, double delta) {
                ClcMouseEvent e2 = (ClcMouseEvent) e;
                double x = e2.getDoubleX();
                double y = e2.getDoubleY();
                double dist = Math.sqrt(x * x + y * y);
                double radius = Circular.this.scaleX * 100;
                if (Math.abs(dist - radius) > 7.5) {
                    return new SiteHitFactory.DragHit(null, false, null, null, false);
                }

                // the mouse angle uses the same PI - coordinate convention as the drawn sites
                double start = Math.PI;
                double pos = Math.atan2(x, y);
                return SiteHitFactory.create(Circular.this.sequence, true, Circular.this.infoProvider, Circular.this.positionProvider, 1.0, start - pos, delta);
            }

            /**
             * Every event may start a hit test; the ring distance check is done in computeHit.
             */
            @Override
            protected boolean isTriggerEvent(MouseEvent e) {
                return true;
            }

            /**
             * Extending a range requires the same ring band as computeHit.
             */
            @Override
            protected boolean isExtendEvent(MouseEvent e) {
                ClcMouseEvent e2 = (ClcMouseEvent) e;
                double x = e2.getDoubleX();
                double y = e2.getDoubleY();
                double dist = Math.sqrt(x * x + y * y);
                double radius = Circular.this.scaleX * 100;
                return Math.abs(dist - radius) <= 7.5;
            }
        }
    }
}
