/*
 * Draws an overlay on one sequence part's row in a sequence cluster view. It tints the stretches
 * of the drawn range that lie outside the consensus region. In a compact free editor at sufficient
 * zoom, it also marks where the part's alignment starts and ends with short vertical lines. The
 * constructor borrows position providers from the parent node and reads the editor state once.
 * Each draw then maps positions from two consensus indexers, with and without excluded ends, to
 * pixels, may move one boundary to a highlighted match region node's range, and paints; vertical
 * extent always comes from the parent's row.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.SequenceClusterEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.CompactnessMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.Wrap;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceClusterFacade;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceClusterFacadeFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.ConsensusIndexer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

public final class ConsensusHighlightNode extends SequentialChildNode {

    private final SequenceTypeEditor editor;
    private final ConsensusIndexer consensusIndexer;
    private final SequentialChildNode parentNode;
    private final SequencePart sequencePart;
    /**
     * Fixed at construction: true only when the editor is a FreeSequenceClusterEditor with compact
     * view enabled, so toggling compact view later does not change it for this node.
     */
    private final boolean inFreeEditor;

    /**
     * Translucent white with alpha 0.7, used to wash out the parts of the row outside the
     * consensus region while the letters beneath stay visible; the grey below draws the boundary
     * lines.
     */
    private static final Color whiteTint = new Color(1f, 1f, 1f, 0.7f);
    private static final Color greyTint = new Color(0.5f, 0.5f, 0.5f, 0.7f);

    public ConsensusHighlightNode(SequentialChildNode sequentialChild, SequenceTypeEditor typeEditor, ConsensusIndexer indexer, SequencePart sequencePart) {
        super(sequentialChild.getLetterPositionProvider(), sequentialChild.getLinePositionProvider());
        parentNode = sequentialChild;
        editor = typeEditor;
        consensusIndexer = indexer;
        this.sequencePart = sequencePart;
        inFreeEditor = editor instanceof FreeSequenceClusterEditor && ((FreeSequenceClusterEditor) editor).isCompactViewEnabled();
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g2, boolean b, DrawingLayer drawingLayer, int from, int to, double xOffset) {
        MultiIndexer consensusExclude = consensusIndexer.getExcludeEndsIndexer();
        // Parts with a special locator get no overlay at all.
        boolean isSpecialLocator = sequencePart.locator().isSpecial();
        if (isSpecialLocator) {
            return DrawingResult.NORMAL;
        }
        // start and end come from the full indexer, consensusStart and consensusEnd from the one
        // that excludes ends; the gap between each pair is what may be shaded.
        int start = consensusIndexer.getSequenceStart(sequencePart);
        int end = consensusIndexer.getSequenceEnd(sequencePart);
        int consensusStart = consensusExclude.getSequenceStart(sequencePart);
        int consensusEnd = consensusExclude.getSequenceEnd(sequencePart);
        // All six positions are pixel x coordinates at the current horizontal scale, shifted left
        // by xOffset; from and to bound the range being drawn.
        float startPos = (float) (currentPositionProvider.getCoordinate(from, getScaleX())-xOffset);
        float endPos = (float) (currentPositionProvider.getCoordinate(to, getScaleX())-xOffset);
        float consensusStartPos = (float) (currentPositionProvider.getCoordinate(consensusStart, getScaleX())-xOffset);
        float consensusEndPos = (float) (currentPositionProvider.getCoordinate(consensusEnd, getScaleX())-xOffset);
        float sequenceStartPos = (float) (currentPositionProvider.getCoordinate(start, getScaleX())-xOffset);
        float sequenceEndPos = (float) (currentPositionProvider.getCoordinate(end, getScaleX())-xOffset);
        boolean matchLeft = false;
        boolean matchRight = false;
        boolean startPoint = false;
        boolean endPoint = false;
        // Boundary lines are only considered in the compact free editor when the model compactness
        // is LOW or earlier in CompactnessMode's declared order and the horizontal scale exceeds
        // 0.99.
        boolean linesDrawn = inFreeEditor && editor instanceof SequenceClusterEditor && CompactnessMode.LOW.compareTo(((SequenceClusterEditor) editor).getAssemblyModel().getCompactness()) >= 0 && 0.99 < getScaleX();
        if (linesDrawn) {
            if (editor.getHighlightedObject() instanceof MatchRegionNode) {
                final MatchRegionNode matchRegionNode = (MatchRegionNode) editor.getHighlightedObject();
                final DoubleInt currentRange = matchRegionNode.getCurrentRange();
                int from1 = currentRange.n1;
                int to1 = currentRange.n2;
                // For the tail copy of a wrapped part, the match range is shifted back by the
                // consensus length; with length 1000, a range 1005..1010 becomes 5..10 in this
                // part's coordinates.
                if (sequencePart.wrap() == Wrap.TAIL) {
                    final int consensusLength = consensusIndexer.getLength();
                    from1 -= consensusLength;
                    to1 -= consensusLength;
                }
                // Only the part the highlighted match belongs to is affected: a forward match
                // moves the left boundary to the match start, otherwise the right boundary moves
                // to the match end, and the flag set here later adds the extra highlight.
                final boolean isMatchingRegion = matchRegionNode.getSequencePart().equals(sequencePart);
                if (isMatchingRegion) {
                    final boolean isForward = matchRegionNode.isForward();
                    if (isForward) {
                        matchLeft = true;
                        consensusStartPos = (float) (currentPositionProvider.getCoordinate(from1, getScaleX())-xOffset);
                    } else {
                        matchRight = true;
                        consensusEndPos = (float) (currentPositionProvider.getCoordinate(to1, getScaleX())-xOffset);
                    }
                }
            }
            final AssemblySequenceClusterFacade facade = AssemblySequenceClusterFacadeFactory.createFacade();
            // A boundary is drawn only when its pixel lies within the drawn range and either a
            // match set it or the facade reports an alignment start (or end) at that consensus
            // position.
            startPoint = startPos <= consensusStartPos && consensusStartPos <= endPos && (matchLeft || facade.isAlignmentStartPoint((AssemblySequenceCluster) consensusIndexer.getObject(), consensusIndexer, sequencePart, consensusStart));
            endPoint = startPos <= consensusEndPos && consensusEndPos <= endPos && (matchRight || facade.isAlignmentEndPoint((AssemblySequenceCluster) consensusIndexer.getObject(), consensusIndexer, sequencePart, consensusEnd));
        }
        // visible range lies entirely inside the consensus region
        if (consensusStartPos < startPos && endPos < consensusEndPos) {
            // Returning here drops nothing: both boundaries lie outside the drawn range, so
            // startPoint and endPoint are already false.
            return DrawingResult.NORMAL;
        }
        float top = (float) getMinY();
        float bottom = (float) getMaxY();
        // The thin boundary line spans the whole row, from top to bottom.
        float centre1 = top;
        float centre2 = bottom;
        // shade the parts outside the consensus region
        if (!(editor instanceof FreeSequenceClusterEditor && ((FreeSequenceClusterEditor) editor).getAssemblyModel().getCompactness() != CompactnessMode.NOT_COMPACT) || (consensusStartPos - sequenceStartPos >= 1.0f) || (sequenceEndPos - consensusEndPos >= 1.0f)) {
            final GeneralPath gp = new GeneralPath();
            // The left box runs from the range start to the consensus start, capped at the range
            // end; the right box mirrors this, and both subpaths go into one path that is filled
            // once.
            if (startPos < consensusStartPos) {
                gp.moveTo(startPos, top);
                gp.lineTo(Math.min(endPos, consensusStartPos), top);
                gp.lineTo(Math.min(endPos, consensusStartPos), bottom);
                gp.lineTo(startPos, bottom);
                gp.closePath();
            }
            if (consensusEndPos < endPos) {
                gp.moveTo(endPos, top);
                gp.lineTo(Math.max(startPos, consensusEndPos), top);
                gp.lineTo(Math.max(startPos, consensusEndPos), bottom);
                gp.lineTo(endPos, bottom);
                gp.closePath();
            }
            g2.setColor(whiteTint);
            g2.fill(gp);
        }
        // The thick segment is 15 pixels centred on the row and clamped to it: a row 0..20 gives
        // 2.5..17.5, while a row 0..10 gives the whole 0..10.
        float clip = Math.max((top + bottom) / 2 - 7.5f, centre1);
        float clip1 = Math.min((top + bottom) / 2 + 7.5f, centre2);
        if (startPoint) {
            final Line2D.Float letter = new Line2D.Float(consensusStartPos, centre1, consensusStartPos, centre2);
            final Line2D.Float clipped = new Line2D.Float(consensusStartPos, clip, consensusStartPos, clip1);
            // A thin butt-capped line spans the row, then a 2-pixel round-capped segment covers
            // the middle; a boundary set by a matching region also gets HighlightTools' highlight
            // on that segment.
            g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
            g2.setColor(greyTint);
            g2.draw(letter);
            g2.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g2.draw(clipped);
            if (matchLeft) {
                HighlightTools.highlight(g2, clipped, 2f);
            }
        }
        if (endPoint) {
            final Line2D.Float letter = new Line2D.Float(consensusEndPos, centre1, consensusEndPos, centre2);
            final Line2D.Float clipped = new Line2D.Float(consensusEndPos, clip, consensusEndPos, clip1);
            g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
            g2.setColor(greyTint);
            g2.draw(letter);
            g2.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g2.draw(clipped);
            if (matchRight) {
                HighlightTools.highlight(g2, clipped, 2f);
            }
        }

        return DrawingResult.NORMAL;
    }

    @Override
    public double getMinY() {
        // Height is taken from the parent so the overlay covers exactly the parent's row.
        return parentNode.getMinY();
    }

    @Override
    public double getMaxY() {
        return parentNode.getMaxY();
    }
}
