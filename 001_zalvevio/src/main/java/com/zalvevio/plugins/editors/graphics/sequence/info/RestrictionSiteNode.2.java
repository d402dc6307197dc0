package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;
import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.cloning.RestrictionSite;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.RestrictionSiteInfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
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
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

public class RestrictionSiteNode extends ChildDrawingNode implements AnnotationMouseListener {
    private static final Stroke outlineStroke = new BasicStroke(1f);
    private final SequenceTypeEditor sequenceEditor;
    private final PositionProvider positionProvider;
    private final RestrictionSiteInfoProvider infoProvider;
    private final Sequence sequence;
    private final boolean selectOnClick;
    private final SiteMouseListener highlighter;
    private final GeneralPath path = new GeneralPath();

    public RestrictionSiteNode(PositionProvider positionProvider, SequenceTypeEditor sequenceEditor, RestrictionSiteInfoProvider infoProvider, Sequence seq, boolean selectOnClick) {
        this.positionProvider = positionProvider;
        this.sequenceEditor = sequenceEditor;
        this.infoProvider = infoProvider;
        this.sequence = seq;
        this.selectOnClick = selectOnClick;
        highlighter = new RestrictionSiteHoverHandler(sequenceEditor, infoProvider);
        addMouseInputListener(new SiteMouseHandler());
    }


    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean selected, DrawingLayer layer, double x, double y, double width, double height) {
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
                if (selection instanceof RestrictionSite) {
                    // Hits are compared by identity here, while selected sites below are matched
                    // with equals.
                    shouldHighLight = ((RestrictionSite) selection).hit == hit;
                } else {
                    shouldHighLight = false;
                }
                boolean shouldBeSelected = containsSite(cutter, hit, selectedSites);
                // Sites that are neither highlighted nor selected are drawn in this first pass.
                // Selected sites are drawn later and the highlighted one last, so both end up on
                // top of ordinary sites.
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

        // Selected sites are drawn with the selection colour as outline. If the highlighted hit is
        // also selected, it is drawn here with its highlight, and it is cleared so the final pass
        // does not draw it again.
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

        // Only a highlighted hit that is not selected is still set here. It is drawn last with a
        // black outline.
        if (selectedHit != null) {
            Color color = infoProvider.getColor(selectedSite);
            drawSite(g, infoProvider.getCutters()[selectedSite], selectedHit, interItemSpace, itemHeight, itemWidth, color, true, false, selectionColor);
        }

        return DrawingResult.NORMAL;
    }

    private boolean containsSite(SequenceCutter cutter, RestrictionHit hit, List<RestrictionSite> selectedSites) {
        for (RestrictionSite site : selectedSites) {
            // A selected site counts only when its sequence and cutter are the same objects as
            // this node's and its hit is equal to the drawn one.
            if (site.sequence == sequence && site.cutter == cutter && site.hit.equals(hit)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The list is created on first use, so no list is allocated when no site is selected. Callers
     * must keep the returned reference.
     */
    private List<Pair<Integer, RestrictionHit>> addMaybe(List<Pair<Integer, RestrictionHit>> we, int i, RestrictionHit hit) {
        if (we == null) {
            we = new ArrayList<Pair<Integer, RestrictionHit>>();
        }
        we.add(Pair.of(i, hit));
        return we;
    }

    /**
     * The shared path is reset on every call. The arrows it holds are only valid until the next
     * call.
     */
    private void drawSite(Graphics2D g, SequenceCutter cutter, RestrictionHit hit, float interItemSpace, float itemHeight, float itemWidth, Color color, boolean dragged, boolean forceOutline, Color forceOutlineColor) {
        float arrowWidth = 3;
        // The arrow height makes each arrowhead an equilateral triangle: half-width 3 gives a
        // height of sqrt(3)*3, about 5.2.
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
            // The offsets are shifted by the hit position in place below, so forward-strand hits
            // work on copies to keep the cutter's arrays unchanged.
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
        // Both arguments are always 0 from internalDraw, so the arrow length always includes the
        // extra unit.
        if (interItemSpace == itemWidth) {
            retlength = 1;
        }
        float rad = startRadius * (float) scaleX;
        float arrowLength = (arrowHeight + retlength);
        // plus strand cuts point outwards from the circle, minus strand cuts point inwards
        for (int aPlusPositions : plusPositions) {
            // The angle is measured from the downward axis. Points are built as (l*sin, l*cos), so
            // a coordinate of 0 places the site at the top of the circle.
            double r = Math.PI - positionProvider.getCoordinate(aPlusPositions, 1);
            float l = (rad + interItemSpace);
            float sin = sinOf(r);
            float cos = cosOf(r);
            path.moveTo(l * sin, l * cos);
            // The two base corners sit one arrow length further out than the tip, offset sideways
            // by arrowWidth along the tangent. This makes a triangle whose tip touches the circle
            // and whose base lies outside it.
            path.lineTo((l + arrowLength) * sin + cos * arrowWidth, (l + arrowLength) * cos - sin * arrowWidth);
            path.lineTo((l + arrowLength) * sin - cos * arrowWidth, (l + arrowLength) * cos + sin * arrowWidth);
            path.closePath();
        }

        for (int aMinusPositions : minusPositions) {
            double r = Math.PI - positionProvider.getCoordinate(aMinusPositions, 1);
            float l = (rad + interItemSpace);
            float sin = sinOf(r);
            float cos = cosOf(r);

            path.moveTo(l * sin, l * cos);
            // The base lies inside the circle, so minus-strand arrows mirror the plus-strand ones.
            path.lineTo((l - arrowLength) * sin + cos * arrowWidth, (l - arrowLength) * cos - sin * arrowWidth);
            path.lineTo((l - arrowLength) * sin - cos * arrowWidth, (l - arrowLength) * cos + sin * arrowWidth);
            path.closePath();
        }

        // The highlight is painted first, so the fill and outline are drawn over it.
        if (dragged) {
            HighlightTools.highlight(g, path, 1);
        }
        g.setStroke(outlineStroke);
        g.setColor(color);
        g.fill(path);
        g.setColor(forceOutline ? forceOutlineColor : Color.BLACK);
        g.draw(path);
    }

    private Color lighten(Color color) {
        float[] floats = color.getRGBComponents(null);
        // Each RGB component is blended 70% toward white and alpha is kept, so a pure red (1,0,0)
        // becomes (1,0.7,0.7).
        return new Color(0.7f + 0.3f * floats[0], 0.7f + 0.3f * floats[1], 0.7f + 0.3f * floats[2], floats[3]);
    }

    private float cosOf(double r) {
        return (float) Math.cos(r);
    }

    private float sinOf(double r) {
        return (float) Math.sin(r);
    }


    @Override
    public void addLabels(ArcLayout layout) {
        // No labels are added when names are switched off or no cuts are available.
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
                // Labels measure the angle from the horizontal axis, not the downward one used for
                // the arrows. The angle is kept in the range 0 to 2*PI.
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

    @Override
    public void onClick(CircularLabel label, MouseEvent user) {
        // Clicks are ignored unless this node's hover handler currently owns the editor highlight,
        // and only in the default mouse mode.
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
        // A single left click only changes the object selection. A double click selects the
        // recognition-pattern region in the sequence, and any other count does nothing.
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
        // The region covers the whole pattern from the hit position. On circular sequences it is
        // wrapped by the sequence length, so a site crossing the origin stays one selection.
        Region region = new Region(key.hit.getPos(), key.hit.getPos() + key.cutter.getPattern().length(), Region.STRAND_UNDEFINED);
        if (!linear) {
            region = RegionTools.getCircularized(region, len);
        }
        sequence.getSelection().setRegion(region);
    }

    @Override
    public void onPress(CircularLabel label, MouseEvent user) {
        if (!(label.getItem() instanceof SiteHitFactory.CutSiteKey)) {
            return;
        }
        // Pressing on a label ends the current hover, so a later drag starts a fresh highlight.
        highlighter.siteExited(this);
    }

    @Override
    public void onDrag(CircularLabel label, MouseEvent user) {
        if (!(label.getItem() instanceof SiteHitFactory.CutSiteKey)) {
            return;
        }
        highlighter.siteHovered(this, toSite((SiteHitFactory.CutSiteKey) label.getItem()), user);
        user.consume();

    }

    @Override
    public void onRelease(CircularLabel label, MouseEvent user) {
        if (!sequenceEditor.isHighlightSource(highlighter) || !(label.getItem() instanceof SiteHitFactory.CutSiteKey)) {
            return;
        }

        highlighter.siteClicked(toSite((SiteHitFactory.CutSiteKey) label.getItem()), user);
        user.consume();
    }

    private RestrictionSite toSite(SiteHitFactory.CutSiteKey item) {
        return new RestrictionSite(item.cutter, item.hit, sequence);
    }

    private final class SiteMouseHandler extends SiteMouseAdapter {
        public SiteMouseHandler() {
            super(RestrictionSiteNode.this.sequence, RestrictionSiteNode.this.sequenceEditor, RestrictionSiteNode.this.highlighter, RestrictionSiteNode.this.selectOnClick);
        }

        @Override
        protected SiteHitFactory.CutSiteKey hitAt(MouseEvent e) {
            // The angular tolerance shrinks as the zoom grows, so the on-screen hit width stays
            // roughly constant. Range hits use the tighter tolerance of PI/(scale*120).
            final double delta = Math.PI / (RestrictionSiteNode.this.scaleX * 90);
            return computeHit(e, delta).key;
        }

        @Override
        protected SiteHitFactory.DragHit rangeAt(MouseEvent e) {
            final double delta = Math.PI / (RestrictionSiteNode.this.scaleX * 120);
            return computeHit(e, delta);
        }

        private SiteHitFactory.DragHit computeHit(MouseEvent e, double delta) {
            ClcMouseEvent e2 = (ClcMouseEvent) e;
            double x = e2.getDoubleX();
            double y = e2.getDoubleY();
            double dist = Math.sqrt(x * x + y * y);
            double radius = RestrictionSiteNode.this.scaleX * 100;
            // Only points within 7.5 units of the drawn circle radius (100*scaleX) can hit a site.
            // Otherwise an empty hit is returned, not null.
            if (Math.abs(dist - radius) > 7.5) {
                return new SiteHitFactory.DragHit(null, false, null, null, false);
            }

            // the mouse angle uses the same PI - coordinate convention as the drawn sites
            double start = Math.PI;
            // atan2(x, y) is used with its arguments swapped to match the (sin, cos) layout used
            // for drawing.
            double pos = Math.atan2(x, y);
            return SiteHitFactory.create(RestrictionSiteNode.this.sequence, true, RestrictionSiteNode.this.infoProvider, RestrictionSiteNode.this.positionProvider, 1.0, start - pos, delta);
        }

        @Override
        protected boolean isTriggerEvent(MouseEvent e) {
            return true;
        }

        @Override
        protected boolean isExtendEvent(MouseEvent e) {
            ClcMouseEvent e2 = (ClcMouseEvent) e;
            double x = e2.getDoubleX();
            double y = e2.getDoubleY();
            double dist = Math.sqrt(x * x + y * y);
            double radius = RestrictionSiteNode.this.scaleX * 100;
            // The extend check uses the same ring width as computeHit, so extending only works
            // near the circle.
            return Math.abs(dist - radius) <= 7.5;
        }
    }
}
