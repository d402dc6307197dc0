/*
 * Updates the cluster editor when side-panel settings change. A full view refresh happens only
 * when the show-sequence-ends setting has flipped since the last event; otherwise only the
 * editor's blocks are recreated.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelNoVisualChangeEvent;

// Referenced classes of package com.zalvevio.plugins.editors.graphics.sequencecluster:
//            ClusterViewState, FreeSequenceClusterEditor

class ClusterSidePanelListener implements SidePanelListener {

    public void modelChanged(SidePanelModel model, SidePanelEvent e)
    {
        // In MODE 0, events marked as causing no visual change are ignored entirely.
        if (ClusterViewState.MODE == 0 && e instanceof SidePanelNoVisualChangeEvent)
            return;
        if (sequenceEndsShown != owner.viewSettings.showSequenceEnds())
        {
            // Flipping the cached flag keeps it equal to the setting, so a later event with the
            // same value skips the refresh.
            sequenceEndsShown = !sequenceEndsShown;
            owner.refreshView();
        }
        editor.recreateBlocksAndUpdateEditor();
    }

    private boolean sequenceEndsShown;
    final FreeSequenceClusterEditor editor;
    final ClusterViewState owner;

    ClusterSidePanelListener(ClusterViewState clusterviewstate, FreeSequenceClusterEditor clusterSeqEditor)
    {
        owner = clusterviewstate;
        editor = clusterSeqEditor;
        // The flag is seeded from the current setting, so the first event refreshes only if the
        // setting has actually changed.
        sequenceEndsShown = owner.viewSettings.showSequenceEnds();
    }
}
