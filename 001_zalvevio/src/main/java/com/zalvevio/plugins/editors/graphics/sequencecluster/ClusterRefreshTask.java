/*
 * Rebuilds the cluster view after a change. It refreshes the view, resets the step count,
 * recomputes the total length from the global alignment, rebuilds the editor's blocks and feature
 * types, refreshes the updater when MODE is 0 and it exists, and then repaints.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

class ClusterRefreshTask implements Runnable {

    @Override
    public void run()
    {
        listener.owner.refreshView();
        listener.owner.stepCount = 0;
        listener.owner.totalLength = listener.owner.clusterModel.getGlobalAlignment().getLength(true);
        listener.owner.editor.recreateBlocksAndUpdateEditor();
        listener.owner.editor.updateFeatureTypes();
        if (ClusterViewState.MODE == 0 && listener.owner.updater != null)
            listener.owner.updater.refresh();
        listener.owner.editor.repaint();
    }

    final ClusterEventListener listener;

    ClusterRefreshTask(ClusterEventListener jclosure)
    {
        listener = jclosure;
    }
}
