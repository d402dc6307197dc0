/*
 * Maps mouse points over a vertical stack of sequence rows to sequence positions, for selections
 * and for hover ranges. Subclasses supply the rows through getRowCount and getRow, and
 * findRowIndex binary-searches them by vertical offset, so rows must be ordered by increasing
 * getFullOffsetY. getPositionRange and getMousePositionRange both pick the row nearest the point.
 * They then decide by vertical distance, and by strand when the layout is double-stranded.
 * getPositionRange returns a pair of positions. getMousePositionRange returns a single-row range,
 * with createRange choosing an edge, or null. computeRowDistances passes the rows to NodeLayout,
 * and cleanup releases each row.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.graphics.framework.ScalingSensitiveLayouter;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;
import com.zalvevio.framework.NodeLayout;
import com.zalvevio.plugins.editors.graphics.sequence.PositionPair;
import com.zalvevio.plugins.editors.graphics.sequence.SequencePartPosition;

public abstract class AbstractAlignmentLayer extends SequentialChildNode implements ScalingSensitiveLayouter, ChildSizeTracker, Cleanupable {

    protected static final double hitRadius = 5.0;
    /**
     * Passed as the context of every MousePositionRange built here.
     */
    protected final AbstractSequenceNode context;
    /**
     * Read for its layout model, whose isDoubleStranded flag enables the strand-aware hit
     * branches.
     */
    protected final AbstractLinearSequenceTypeEditor editor;
    protected final ChildSizeTracker sizeTracker;

    public AbstractAlignmentLayer(PositionProvider positionProvider, PositionProvider positionProvider1, AbstractLinearSequenceTypeEditor abstractlinearsequencetypeeditor, AbstractSequenceNode abstractsequencenode, ChildSizeTracker childsizetracker) {
        super(positionProvider, positionProvider1);
        editor = abstractlinearsequencetypeeditor;
        context = abstractsequencenode;
        sizeTracker = childsizetracker;
    }

    public abstract int getRowCount();

    public abstract AbstractSequencePartNode getRow(int i);

    public abstract SequencePart getPartAt(double d, double d1);

    public abstract int indexOfPart(SequencePart sequencepart);

    /**
     * Here d is x and d1 is y. Row j is the row nearest y and k is the other row bracketing y, and
     * d2 is the vertical distance to row j. Points outside the rows are resolved by the
     * beforeFirst and afterLast flags.
     */
    public PositionPair getPositionRange(double d, double d1) {
        PositionPair positionpair;
        int index = findRowIndex(d1);
        double d2 = 0.0D;
        int j = index;
        int k = index;
        boolean beforeFirst = false;
        boolean afterLast = false;
        // An index of -1 is insertion point 0, meaning y lies above the first row's offset, so
        // both ends use row 0.
        if (index == -1) {
            beforeFirst = true;
            j = 0;
            k = j;
            d2 = getRow(j).getFullOffsetY() - d1;
        } else if (index == -(getRowCount() + 1)) {
            afterLast = true;
            j = getRowCount() - 1;
            k = j;
            d2 = d1 - getRow(j).getFullOffsetY();
        } else if (index < 0) {
            // between two rows: pick the nearer one, the other one is the opposite end
            j = -(index + 2);
            // Example: index -3 is insertion point 2, so j starts as row 1 (above y) and k as row
            // 2 (below y); they swap if row 2 is nearer.
            k = -(index + 1);
            d2 = d1 - getRow(j).getFullOffsetY();
            if (-(index + 1) < getRowCount()) {
                double d4;
                if ((d4 = getRow(-(index + 1)).getFullOffsetY() - d1) < d2) {
                    j = -(index + 1);
                    k = -(index + 2);
                    d2 = d4;
                }
            }
        }
        AbstractSequencePartNode sequencepartnode = getRow(j);
        AbstractSequencePartNode sequencepartnode1 = getRow(k);
        SequencePart sequencepart = sequencepartnode.getSequencePart();
        // a point left or right of the residues (a drag that leaves them, a name) counts as the row's first or last residue
        d = Math.max(sequencepartnode.getCurrentPositionProvider().getStartCoordinate(scaleX), Math.min(sequencepartnode.getCurrentPositionProvider().getEndCoordinate(scaleX), d));
        // The child index is found from coordinates relative to the row's own offset, and forChild
        // uses it to pick the part of the row.
        int i = sequencepartnode.indexAt(d - sequencepartnode.getFullOffsetX(), d1 - sequencepartnode.getFullOffsetY());
        SequencePart sequencepart1 = sequencepartnode1.getSequencePart();
        int l = sequencepartnode1.indexAt(d - sequencepartnode1.getFullOffsetX(), d1 - sequencepartnode1.getFullOffsetY());
        PositionProvider positionprovider = sequencepartnode.getCurrentPositionProvider();
        boolean flag = editor.getLayoutModel().isDoubleStranded();
        SequencePartPosition sequencepartposition;
        SequencePartPosition sequencepartposition1;
        // Within one scale unit of a double-stranded row, both ends are the same single position.
        // A point below the row's offset selects the minus strand, and a point on or above it the
        // plus strand.
        if (flag && d2 < sequencepartnode.getScale()) {
            int k1 = positionprovider.getPosition(d, scaleX);
            Region.Strand strand = Region.STRAND_PLUS;
            if (d1 > sequencepartnode.getFullOffsetY()) {
                strand = Region.STRAND_MINUS;
            }
            sequencepartposition = new SequencePartPosition(sequencepart.forChild(i), k1, strand);
            sequencepartposition1 = new SequencePartPosition(sequencepart.forChild(i), k1, strand);
        } else if (d2 < 10.0D) {
            int k1 = positionprovider.getPosition(d, scaleX);
            sequencepartposition = new SequencePartPosition(sequencepart.forChild(i), k1);
            sequencepartposition1 = new SequencePartPosition(sequencepart.forChild(i), k1);
        } else {
            // Farther away, the selection covers whole rows. The first and last positions come
            // from row j's provider and are used for both rows.
            int i1 = positionprovider.getStartPosition().position;
            int l2 = positionprovider.getEndPosition().position;
            // Orders the two parts by compareTo so that sequencepart is the earlier one, and swaps
            // the child indexes with them.
            if (sequencepart1.compareTo(sequencepart) < 0) {
                SequencePart sequencepart3 = sequencepart;
                sequencepart = sequencepart1;
                sequencepart1 = sequencepart3;
                int swap = i;
                i = l;
                l = swap;
            }
            // Above the first row, both ends become the row's start position, and below the last
            // row both become its end position. Between rows, the earlier row contributes its end
            // and the later row its start.
            if (beforeFirst) {
                sequencepartposition = new SequencePartPosition(sequencepart.forChild(i), i1);
            } else {
                sequencepartposition = new SequencePartPosition(sequencepart.forChild(i), l2);
            }
            if (afterLast) {
                sequencepartposition1 = new SequencePartPosition(sequencepart1.forChild(l), l2);
            } else {
                sequencepartposition1 = new SequencePartPosition(sequencepart1.forChild(l), i1);
            }
        }
        // The later position is passed as the first argument and the earlier one as the second.
        positionpair = new PositionPair(sequencepartposition1, sequencepartposition);
        return positionpair;
    }

    /**
     * Returns null when the point is not over a child part of the nearest row, or when it is 10 or
     * more units away vertically (outside the strand band).
     */
    public MousePositionRange getMousePositionRange(double d, double d1) {
        MousePositionRange mousepositionrange;
        int index = findRowIndex(d1);
        double d2 = 0.0D;
        int j = index;
        if (index == -1) {
            j = 0;
            d2 = getRow(j).getFullOffsetY() - d1;
        } else if (index == -(getRowCount() + 1)) {
            j = getRowCount() - 1;
            d2 = d1 - getRow(j).getFullOffsetY();
        } else if (index < 0) {
            // ~index equals -(index + 1), the insertion point, so ~index - 1 is the row above y
            // and ~index the row below, as in getPositionRange.
            j = ~index - 1;
            d2 = d1 - getRow(j).getFullOffsetY();
            if (~index < getRowCount()) {
                double d4;
                if ((d4 = getRow(~index).getFullOffsetY() - d1) < d2) {
                    j = ~index;
                    d2 = d4;
                }
            }
        }
        AbstractSequencePartNode sequencepartnode = getRow(j);
        SequencePart sequencepart = sequencepartnode.getSequencePart();
        int i = sequencepartnode.indexAt(d - sequencepartnode.getFullOffsetX(), d1 - sequencepartnode.getFullOffsetY());
        if (i < 0) {
            return null;
        }
        PositionProvider positionprovider = sequencepartnode.getCurrentPositionProvider();
        boolean flag = editor.getLayoutModel().isDoubleStranded();
        if (flag && d2 < sequencepartnode.getScale()) {
            // Sampling 2 units either side of x: if both samples give the same position, the
            // pointer is inside one residue and createRange picks an edge. Otherwise it straddles
            // a boundary, and the range spans both positions.
            int j1 = positionprovider.getPosition(d - 2D, scaleX);
            int k1 = positionprovider.getPosition(d + 2D, scaleX);
            Region.Strand strand = Region.STRAND_PLUS;
            if (d1 > getRow(j).getFullOffsetY()) {
                strand = Region.STRAND_MINUS;
            }
            if (k1 == j1) {
                return createRange(d, sequencepart.forChild(i), positionprovider, j1, strand);
            } else {
                return new MousePositionRange(context, sequencepart.forChild(i), strand, j1, k1);
            }
        }
        if (d2 < 10.0D) {
            int i1 = positionprovider.getPosition(d - 2D, scaleX);
            int l1 = positionprovider.getPosition(d + 2D, scaleX);
            if (i1 == l1) {
                return createRange(d, sequencepart.forChild(i), positionprovider, i1, Region.STRAND_UNDEFINED);
            } else {
                return new MousePositionRange(context, sequencepart.forChild(i), i1, l1);
            }
        }
        mousepositionrange = null;
        return mousepositionrange;
    }

    /**
     * Measures x against the backward edge, centre and forward edge of position i, returning null
     * when all three are more than 4 units away. Example: with edges 100 and 110, centre 105 and x
     * 103, the distances are 3, 2 and 7, so the result is BACKWARD; x 105 is equidistant from both
     * edges and gives NO.
     */
    private MousePositionRange createRange(double d, SequencePart sequencepart, PositionProvider positionprovider, int i, Region.Strand strand) {
        double d1 = positionprovider.getCoordinate(i, RenderPosition.DIRECTION_BACKWARD, scaleX);
        double d2 = positionprovider.getCoordinate(i, scaleX);
        double d3 = positionprovider.getCoordinate(i, RenderPosition.DIRECTION_FORWARD, scaleX);
        double d4 = Math.abs(d - d1);
        double d5 = Math.abs(d - d2);
        double d6 = Math.abs(d - d3);
        int j;
        // too far from every candidate coordinate
        if (4.0D < d4 && 4.0D < d5 && 4.0D < d6) {
            return null;
        }
        // This first comparison only detects a tie between the two edges; the second comparison
        // below picks the nearer edge.
        if (d4 > d6) {
            j = +1;
        } else {
            if (d4 == d6) {
                j = 0;
            } else {
                j = -1;
            }
        }
        if (j == 0) {
            return new MousePositionRange(context, sequencepart, strand, i, RenderPosition.DIRECTION_NO);
        }
        if (d4 < d6) {
            j = -1;
        } else {
            if (d4 == d6) {
                j = 0;
            } else {
                j = +1;
            }
        }
        if (j < 0) {
            return new MousePositionRange(context, sequencepart, strand, i, RenderPosition.DIRECTION_BACKWARD);
        } else {
            return new MousePositionRange(context, sequencepart, strand, i, RenderPosition.DIRECTION_FORWARD);
        }
    }

    /**
     * Binary search over the rows' vertical offsets. Returns the row index on a match,
     * otherwise -(insertion point + 1).
     */
    protected int findRowIndex(double d) {
        int i = 0;
        int j = getRowCount() - 1;
        do {
            if (i > j) {
                return -(i + 1);
            }
            int k;
            // i + j >>> 1 parses as (i + j) >>> 1, and the unsigned shift keeps the midpoint
            // non-negative even if the sum overflows.
            double d1 = getRow(k = i + j >>> 1).getFullOffsetY();
            int l;
            if (d1 < d) {
                l = -1;
            } else if (d1 == d) {
                l = 0;
            } else {
                l = 1;
            }
            if (l < 0) {
                i = k + 1;
            } else {
                int i1;
                if (d < d1) {
                    i1 = -1;
                } else if (d == d1) {
                    i1 = 0;
                } else {
                    i1 = 1;
                }
                // This branch is reached only when the offset is at least d, so i1 >= 0 means an
                // exact match. Example: with offsets 0, 20 and 40 and d 25, the loop ends with -3;
                // with zero rows it returns -1.
                if (i1 >= 0) {
                    return k;
                }
                j = k - 1;
            }
        } while (true);
    }

    /**
     * Collects the rows in index order and passes the three arguments unchanged to
     * NodeLayout.layoutNodes.
     */
    public double[] computeRowDistances(double d, double d1, double d2) {
        AbstractSequencePartNode abstractsequenceparts[] = new AbstractSequencePartNode[getRowCount()];
        for (int i = 0; i < abstractsequenceparts.length; i++) {
            abstractsequenceparts[i] = getRow(i);
        }

        return NodeLayout.layoutNodes(abstractsequenceparts, d, d1, d2);
    }

    @Override
    public void cleanup() {
        int count = getRowCount();
        for (int i = 0; i < count; i++) {
            AbstractSequencePartNode abstractsequenceparts = getRow(i);
            // Rows that getRow returns as null are skipped.
            if (abstractsequenceparts != null) {
                abstractsequenceparts.cleanup();
            }
        }
    }
}
