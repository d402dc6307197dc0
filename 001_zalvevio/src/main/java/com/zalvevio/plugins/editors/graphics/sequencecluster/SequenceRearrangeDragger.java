/*
 * Lets the user drag a sequence up or down to reorder the cluster's matches. Moving the highlight
 * from a name label onto a sequence turns on the drag-up-down mouse mode when rearranging is
 * allowed. The drag then opens an undo block, swaps the highlighted row with a neighbour each time
 * the position changes, records one history entry for the first swap, and closes the undo block
 * when the drag ends. Three candidate positions (above, current and below) are rebuilt around the
 * current row after each swap.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.math.permutation.PermutationTools;
import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.graphics.util.PositionMouseDragger;
import com.zalvevio.api.clc.graphics.util.ScalablePosition;
import com.zalvevio.api.clc.graphics.util.ScalableVerticalPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.editors.framework.MouseMode;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractAlignmentLayer;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractSequencePartNode;
import com.zalvevio.plugins.editors.graphics.alignment.NameLabel;

import java.awt.event.MouseEvent;

// Referenced classes of package com.zalvevio.plugins.editors.graphics.sequencecluster:
//            ClusterViewState

class SequenceRearrangeDragger extends PositionMouseDragger
{

    @Override
    public void objectHighLighted(GraphicsEditor editor, Object oldObject, Object newObject)
    {
        // Drag mode is offered only on a move from a NameLabel to a Sequence, and only when the
        // locator is not special, the view is not limited to sequences in view, and the permission
        // check for rearranging sequences passes.
        if (ClusterViewState.MODE == 0 && oldObject instanceof NameLabel && newObject instanceof Sequence)
        {
            Sequence seq = (Sequence)newObject;
            SequenceLocator locator = owner.flowState.getSequenceLocator(seq);
            if (!locator.isSpecial() && !owner.viewSettings.isOnlySequencesInView() && PermissionToolsBasic.isAllowedIfWillNotify(cluster, Permissions.ALIGNMENT_REARRANGE_SEQUENCES, cluster))
            {
                editor.setMouseMode(this, MouseMode.DRAG_UP_DOWN_MODE);
                return;
            }
        }
        // Every other highlight change clears the mouse mode this dragger set.
        editor.setMouseMode(this, null);
    }

    @Override
    protected boolean isActive(MouseEvent e)
    {
        // Drag handling runs only while the editor's mouse mode was set by this dragger.
        return clusterEditor.isMouseModeSource(this);
    }

    @Override
    protected boolean positionStart(double mx, double my)
    {
        // The undo block opened here stays open across all swaps until positionEnd closes it, so
        // every swap of one drag is grouped together.
        cluster.startUndoBlock(strings[1]);
        clusterEditor.getCanvas().simpleDrawStart();
        // Positions are first built around y 0. Setting dragStarted makes the first swap add a
        // history entry.
        updatePositions(0.0D);
        dragStarted = true;
        return true;
    }

    @Override
    protected void positionChanged(MouseEvent e, int nr, int dir)
    {
        SequenceLocator toSwap = getHighlightedLocator();
        // Nothing is swapped when the highlighted object is not a sequence.
        if (toSwap == null)
            return;
        // rOrder starts as the identity order over all matches.
        int rOrder[] = new int[cluster.getMatchCount()];
        for (int no = 0; no < rOrder.length; no++)
            rOrder[no] = no;

        int from = ((IndexSequenceLocator)toSwap).index;
        // dir - 1 picks the neighbour. With from 3 and dir 2, rOrder[3] becomes 4 and rOrder[4]
        // becomes 3, swapping rows 3 and 4; with dir 0, row 3 swaps with row 2.
        rOrder[from] = rOrder[from + dir - 1];
        rOrder[from + dir - 1] = from;
        Permutation r = PermutationTools.getRearrangement(rOrder);
        // Only the first swap of a drag adds a history entry; later swaps rearrange inside the
        // same undo block.
        if (dragStarted)
        {
            cluster.rearrangeMatches(r);
            cluster.addHistory(new HistoryEntry(strings[0], owner.getWorkbenchContext().getManager()));
            dragStarted = false;
        } else
        {
            cluster.rearrangeMatches(r);
        }
        // The new positions are centred on the y of the slot just moved into, and mouseDragged is
        // then called again with the same event.
        updatePositions(positions[dir].getFixedY());
        mouseDragged(e);
    }

    @Override
    protected void positionEnd()
    {
        cluster.endUndoBlock();
        clusterEditor.getCanvas().simpleDrawEnd();
    }

    private void updatePositions(double y)
    {
        SequenceLocator toSwap = getHighlightedLocator();
        int from = toSwap != null ? ((IndexSequenceLocator)toSwap).index : -1;
        // Index 0 is the slot above, 1 the current slot at y, and 2 the slot below. The slots
        // above and below each sit one neighbour row height away, and at the first or last row
        // they fall back to the current slot.
        positions = new ScalablePosition[3];
        positions[0] = positions[1] = new ScalableVerticalPosition(0.0D, y, 0.0D, 0.0D);
        if (from > 0)
            positions[0] = new ScalableVerticalPosition(0.0D, y - getRowHeight(from - 1), 0.0D, 0.0D);
        positions[2] = ((from < cluster.getMatchCount() - 1) ? (new ScalableVerticalPosition(0.0D, y + getRowHeight(from + 1), 0.0D, 0.0D)) : positions[1]);
        // The current slot, index 1, becomes the dragger's position.
        setPosition(1);
    }

    private SequenceLocator getHighlightedLocator()
    {
        Object selectedObject = clusterEditor.getHighlightedObject();
        if (!(selectedObject instanceof Sequence))
            return null;
        Sequence seq = (Sequence)selectedObject;
        return owner.flowState.getSequenceLocator(seq);
    }

    private double getRowHeight(int no)
    {
        // The height for row no is taken from row no + 1 of layer 0, as the difference between its
        // maximum and minimum y.
        AbstractSequencePartNode from = ((AbstractAlignmentLayer)owner.layers.getLayer(0)).getRow(no + 1);
        return from.getMaxY() - from.getMinY();
    }

    /**
     * True from positionStart until the first swap records its history entry.
     */
    boolean dragStarted;
    final SequenceCluster cluster;
    final FreeSequenceClusterEditor clusterEditor;
    final ClusterViewState owner;
    /**
     * Labels for the undo block (index 1) and the history entry (index 0).
     */
    private static final String strings[];

    static
    {
        // Decodes the obfuscated string constants
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            if (chars.length > 0) do
            {
                int key;
                // The key depends only on the character index modulo 5.
                switch (i % 5)
                {
                    case 0:
                        key = 113;
                        break;
                    case 1:
                        key = 64;
                        break;
                    case 2:
                        key = 108;
                        break;
                    case 3:
                        key = 62;
                        break;
                    default:
                        key = 80;
                        break;
                }
                chars[i] = (char)(chars[i] ^ key);
                i++;
            } while (i < chars.length);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

    SequenceRearrangeDragger(ClusterViewState clusterviewstate, GraphicsEditor graphicseditor, AbstractDrawingNode abstractdrawingnode, boolean flag,
            SequenceCluster sequencecluster, FreeSequenceClusterEditor freesequenceclustereditor)
    {
        super(graphicseditor, abstractdrawingnode, flag);
        owner = clusterviewstate;
        cluster = sequencecluster;
        clusterEditor = freesequenceclustereditor;
        dragStarted = false;
    }
}
