package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.MultiSequenceEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.plugins.editors.graphics.sequence.TickRulerNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A block of rows, one per sequence part, placed one below the other with a gap between them and
 * a gap below the block, each with the name of its sequence left of it, and its mark check box where the
 * editor marks sequences and the layout shows the marks. The rows are made at the first layout.
 */
public abstract class RowLayer extends AbstractAlignmentLayer {

    /** The space between two rows and below the block, in pixels. */
    protected static final double ROW_GAP = 4.0;
    /**
     * Space added below the gap that follows the last row.
     */
    protected static final double BLOCK_GAP = 16.0;

    private final List<AbstractSequencePartNode> rows = new ArrayList<AbstractSequencePartNode>();
    private final List<NameLabel> names = new ArrayList<NameLabel>();
    private final List<SequenceMarkCheckbox> marks = new ArrayList<SequenceMarkCheckbox>();
    private TickRulerNode ruler;
    /**
     * Set on the first layout so that the ruler, rows, names and marks are made only once.
     */
    private boolean rowsMade;

    protected RowLayer(PositionProvider letterPositionProvider, PositionProvider linePositionProvider,
            AbstractLinearSequenceTypeEditor editor, AbstractSequenceNode context, ChildSizeTracker sizeTracker) {
        super(letterPositionProvider, linePositionProvider, editor, context, sizeTracker);
    }

    /** @return the rows of the block, top to bottom */
    protected abstract List<? extends AbstractSequencePartNode> createRows();

    private void makeRows() {
        if (!rowsMade) {
            rowsMade = true;
            // the numbers above the rows of an alignment, from the layout's tick start, where the layout is ticked
            if (editor instanceof MultiSequenceEditor && editor.getLayoutModel().isTicked()) {
                ruler = new TickRulerNode(letterPositionProvider, linePositionProvider, editor);
                addChild(ruler);
            }
            for (AbstractSequencePartNode row : createRows()) {
                rows.add(row);
                addChild(row);
                // The name comes from the sequence that the context's indexer finds by the part's
                // locator.
                Sequence sequence = context.getIndexer().getSequence(row.getSequencePart().locator());
                NameLabel name = new NameLabel(editor, editor.getNameListener(), sequence.getName(), sequence);
                names.add(name);
                addChild(name);
                // the mark check boxes, shown when the sequence layout asks for them, right of the names
                if (editor instanceof MultiSequenceEditor && editor.getLayoutModel().showMark()) {
                    SequenceMarkCheckbox mark = new SequenceMarkCheckbox((MultiSequenceEditor) editor, row.getSequencePart().locator());
                    // Either every row gets a mark or none does, so marks match rows by index.
                    marks.add(mark);
                    addChild(mark);
                }
            }
        }
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public AbstractSequencePartNode getRow(int index) {
        return rows.get(index);
    }

    @Override
    public SequencePart getPartAt(double x, double y) {
        if (rows.isEmpty()) {
            return null;
        }
        int index = findRowIndex(y);
        // A negative result is read as -(insertion point + 1). The row at that point is the one
        // below y.
        if (index < 0) {
            // below is clamped to the last row and above to the first. With one row, both are 0.
            int below = Math.min(rows.size() - 1, -(index + 1));
            int above = Math.max(0, below - 1);
            // Picks the row whose top is nearer y, and a tie goes to the row above.
            index = Math.abs(getRow(above).getFullOffsetY() - y) <= Math.abs(getRow(below).getFullOffsetY() - y) ? above : below;
        }
        return getRow(index).getSequencePart();
    }

    @Override
    public int indexOfPart(SequencePart part) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getSequencePart().equals(part)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void doLayoutWithPresentScaling(boolean synchronous) {
        makeRows();
        for (AbstractSequencePartNode row : rows) {
            row.setScale(scaleX, scaleY);
            row.doLayoutWithPresentScaling(synchronous);
        }
        stackRows();
    }

    private void stackRows() {
        // The first item starts one gap below the top, with the ruler first when there is one.
        double y = ROW_GAP;
        PositionProvider p = getCurrentPositionProvider();
        // minX starts at the provider's start and widens to the left to take in the names.
        double minX = p.getStartCoordinate(scaleX);
        if (ruler != null) {
            ruler.setOffset(0.0, y - ruler.getMinY());
            y += ruler.getMaxY() - ruler.getMinY();
        }
        for (int i = 0; i < rows.size(); i++) {
            AbstractSequencePartNode row = rows.get(i);
            row.setOffset(0.0, y - row.getMinY());
            // The name and the mark share the row's vertical offset, so they line up with it.
            names.get(i).setOffset(0.0, y - row.getMinY());
            if (i < marks.size()) {
                marks.get(i).setOffset(0.0, y - row.getMinY());
            }
            minX = Math.min(minX, names.get(i).getLeftOffset());
            // Example: with no ruler and two rows of height 10, the rows sit at 4 and 18, y ends
            // at 32, and maxY is 48.
            y += row.getMaxY() - row.getMinY() + ROW_GAP;
        }
        double maxY = y + BLOCK_GAP;
        setMinX(minX);
        // The block starts at 0, so the first gap lies inside it.
        setMinY(0.0);
        setMaxY(maxY);
        setSize(minX, p.getEndCoordinate(scaleX), 0.0, maxY);
    }

    @Override
    public void sizeOfChildChanged(ChildDrawingNode node) {
        // Restacks before telling the parent, so the parent reads the new size.
        stackRows();
        if (sizeTracker != null) {
            sizeTracker.sizeOfChildChanged(this);
        }
    }
}
