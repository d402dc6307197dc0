/*
 * Reacts to sequence and cluster events for one cluster view state. When MODE is 0, a selection
 * change becomes a region selection in the view, and a center-selection event scrolls the view to
 * the selection's start; each of these branches returns early. Any other sequence event or
 * cluster-changed event is passed to Edt.execute as a ClusterRefreshTask, which reads the view
 * state back through this listener's owner field.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultSingleIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterChangedEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;

class ClusterEventListener
    implements ObjectListener
{

    public void eventOccurred(ObjectEvent e)
    {
        if (ClusterViewState.MODE == 0 && (e instanceof SequenceSelectionChangedEvent))
        {
            Sequence seq = ((SequenceSelectionChangedEvent)e).getSequence();
            SequenceSelection selection = seq.getSelection();
            // The region follows the selection only when there is an active position, the view's
            // lock state is not locked and the editor is set to follow selection; otherwise only
            // the repaint below happens.
            if (selection.getActivePosition() != null && !owner.lockState.isLocked() && owner.editor.shouldFollowSelection())
            {
                RenderPosition activePos = selection.getActivePosition();
                // The indexer maps positions for the part of the view that holds this sequence,
                // found from the sequence's locator.
                SequencePart part = SequencePart.valueOf(owner.flowState.getSequenceLocator(seq));
                DefaultSingleIndexer indexer = new DefaultSingleIndexer(owner.flowState, part);
                // A backward active position is converted with convertFirstPosition, and every
                // other direction with convertLastPosition.
                if (activePos.direction == RenderPosition.DIRECTION_BACKWARD)
                    owner.selectRegion(RegionTools.convertFirstPosition(activePos.position, indexer), part);
                else
                    owner.selectRegion(RegionTools.convertLastPosition(activePos.position, indexer), part);
            }
            // The repaint happens whether or not a region was selected.
            owner.editor.repaint();
            return;
        }
        if (ClusterViewState.MODE == 0 && (e instanceof SequenceCenterSelectionEvent))
        {
            Sequence seq = ((SequenceCenterSelectionEvent)e).getSequence();
            SequencePart part = SequencePart.valueOf(owner.flowState.getSequenceLocator(seq));
            Region r = seq.getSelection().getRegion();
            // Scrolls to the smallest coordinate of the region's first position; when there is no
            // region, nothing scrolls.
            if (r != null)
                owner.scrollTo(r.getFirstPos().getMin(), part);
            return;
        }
        // Events handled above never get here because of their returns, and the refresh runs later
        // through Edt rather than inside this call.
        if ((e instanceof SequenceEvent) || (e instanceof SequenceClusterChangedEvent))
            Edt.execute(new ClusterRefreshTask(this));
    }

    /**
     * The view state whose fields and editor every branch reads; ClusterRefreshTask also reaches
     * it through this field.
     */
    final ClusterViewState owner;

    ClusterEventListener(ClusterViewState clusterviewstate)
    {
        owner = clusterviewstate;
    }
}
