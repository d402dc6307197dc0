package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;
import com.zalvevio.plugins.editors.graphics.sequence.FeatureProvider;
import com.zalvevio.plugins.editors.graphics.sequence.FeatureSourceProvider;
import com.zalvevio.plugins.editors.graphics.sequence.FeatureTrackNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;

/**
 * One row of a block: the residues of one sequence part over the positions of the block, with
 * the selection (the features of {@link #createProvider}) drawn as a band behind them.
 */
public abstract class AlignmentBlock extends AbstractSequencePartNode {

    /** The colour of selected positions when the selection gives none. */
    private static final Color SELECTION_COLOR = new Color(160, 190, 255, 160);

    protected final AbstractLinearSequenceTypeEditor editor;
    protected final AbstractSequenceNode sequenceNode;
    private final SequencePart part;
    protected final ChildSizeTracker sizeTracker;
    private final AlignmentResidueDrawing residues;
    private FeatureProvider selection;
    private final boolean showSelection;

    public AlignmentBlock(PositionProvider letterPositionProvider, PositionProvider linePositionProvider,
            AbstractLinearSequenceTypeEditor editor, AbstractSequenceNode sequenceNode, SequencePart part,
            ChildSizeTracker sizeTracker) {
        this(letterPositionProvider, linePositionProvider, editor, sequenceNode, part, sizeTracker, false, true);
    }

    /**
     * @param usingPrinter  whether the residues are drawn for printing
     * @param showSelection whether the selection is drawn behind the residues
     */
    protected AlignmentBlock(PositionProvider letterPositionProvider, PositionProvider linePositionProvider,
            AbstractLinearSequenceTypeEditor editor, AbstractSequenceNode sequenceNode, SequencePart part,
            ChildSizeTracker sizeTracker, boolean usingPrinter, boolean showSelection) {
        super(letterPositionProvider, linePositionProvider);
        this.showSelection = showSelection;
        this.editor = editor;
        this.sequenceNode = sequenceNode;
        this.part = part;
        this.sizeTracker = sizeTracker;
        this.residues = new AlignmentResidueDrawing(letterPositionProvider, linePositionProvider, editor,
                sequenceNode.getIndexer(), part, usingPrinter, null);
        addChild(residues);
    }

    /** @return the features that mark the selection of the row */
    protected abstract FeatureProvider createProvider(AbstractSequenceNode node);

    public SequencePart getPart() {
        return part;
    }

    @Override
    public SequencePart getSequencePart() {
        return part;
    }

    /** @return the child index of the part at (x, y) in the coordinates of the row (0 where the row is a whole sequence), -1 outside it */
    @Override
    public int indexAt(double x, double y) {
        PositionProvider p = getCurrentPositionProvider();
        // A point up to one unit beyond either end of the row still hits it.
        if (x < p.getStartCoordinate(scaleX) - 1 || x > p.getEndCoordinate(scaleX) + 1) {
            return -1;
        }
        return part.isChild() ? part.childIndex() : 0;
    }

    /** @return half the height of the row: how far from its middle a point still hits it */
    @Override
    public double getScale() {
        return residues.getMaxY();
    }

    @Override
    public void doLayoutWithPresentScaling(boolean synchronous) {
        // The provider is made on the first layout, not in the constructor. There, a subclass's
        // createProvider would run before the subclass's fields are assigned.
        if (selection == null) {
            selection = createProvider(sequenceNode);
        }
        // The residues are laid out first, since the row's vertical bounds are taken from them.
        residues.setScale(scaleX, scaleY);
        residues.doLayout();
        PositionProvider p = getCurrentPositionProvider();
        setMinX(p.getStartCoordinate(scaleX));
        setMinY(residues.getMinY());
        setMaxY(residues.getMaxY());
        setSize(p.getStartCoordinate(scaleX), p.getEndCoordinate(scaleX), residues.getMinY(), residues.getMaxY());
    }

    /**
     * Adds the track of the annotations of the indexer's sequence, in the indexer's columns, to the row.
     *
     * @return the track, for {@link #layoutFeatureTrack}
     */
    protected FeatureTrackNode addFeatureTrack(BasicIndexer indexer, int featureListenerIndex) {
        FeatureTrackNode featureTrack = new FeatureTrackNode(editor, editor.getFeatureShowModel(), getLetterPositionProvider(),
                getLinePositionProvider(), new FeatureSourceProvider(editor.getFeatureShowModel(), indexer, indexer.getSequence()),
                FeatureStrandMode.ALL, indexer, editor.getFeatureLayoutModel(), editor.getFeatureListener(featureListenerIndex));
        addChild(featureTrack);
        return featureTrack;
    }

    /** Lays the feature track out below what the row holds so far and grows the row by its height. */
    protected void layoutFeatureTrack(FeatureTrackNode featureTrack) {
        featureTrack.setScale(scaleX, scaleY);
        featureTrack.doLayout();
        // The track is shifted so its top meets the row's present bottom. For example, row maxY 20
        // and track minY -5 give an offset of 25.
        featureTrack.setOffset(0.0, getMaxY() - featureTrack.getMinY());
        // The row grows by the track's height. For example, a track from -5 to 15 raises maxY from
        // 20 to 40. This must follow the row's own layout, which resets maxY.
        setMaxY(getMaxY() + featureTrack.getMaxY() - featureTrack.getMinY());
        PositionProvider p = getCurrentPositionProvider();
        // The size is set again so it covers the added track.
        setSize(p.getStartCoordinate(scaleX), p.getEndCoordinate(scaleX), getMinY(), getMaxY());
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean highQuality, DrawingLayer layer, double minX, double maxX,
            double minY, double maxY) {
        // Nothing is drawn before the first layout has made the selection, or when the selection
        // is hidden.
        if (selection == null || !showSelection) {
            return DrawingResult.NORMAL;
        }
        PositionProvider p = getCurrentPositionProvider();
        int start = p.getStartPosition().position;
        int end = p.getEndPosition().position;
        List<FeatureInfo> features = selection.getFeatures(editor.getFeatureShowModel(), FeatureStrandMode.ALL, start, end,
                1.0 / Math.max(1e-9, p.getPositionWidth(scaleX)));
        for (FeatureInfo info : features) {
            if (info.region == null) {
                continue;
            }
            g.setColor(info.color != null ? info.color : SELECTION_COLOR);
            for (Iterator i = info.region.getIntervalIterator(); i.hasNext();) {
                Interval interval = (Interval) i.next();
                // Intervals are clipped to the block; those wholly outside it are skipped.
                int first = Math.max(start, interval.getFirstPos().getMin());
                int last = Math.min(end, interval.getLastPos().getMax());
                if (last < first) {
                    continue;
                }
                // The band runs from the forward edge of the first position to the backward edge
                // of the last, so both end residues are covered.
                double x1 = p.getCoordinate(first, RenderPosition.DIRECTION_FORWARD, scaleX);
                double x2 = p.getCoordinate(last, RenderPosition.DIRECTION_BACKWARD, scaleX);
                // The band is at least one unit wide, so a selection narrower than that still
                // shows.
                g.fill(new Rectangle2D.Double(x1, getMinY(), Math.max(1.0, x2 - x1), getMaxY() - getMinY()));
            }
        }
        return DrawingResult.NORMAL;
    }
}
