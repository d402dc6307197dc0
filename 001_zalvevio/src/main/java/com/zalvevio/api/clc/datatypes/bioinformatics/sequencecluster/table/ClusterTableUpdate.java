package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.gui.framework.update.AbstractUpdate;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceClusterBaseTableModel;

/**
 * Computes the rows of the conflict table of a cluster away from the event thread, and hands the
 * finished table to the {@link ClusterTableModel} showing it.
 */
final class ClusterTableUpdate extends AbstractUpdate<AssemblySequenceClusterBaseTableModel> {

	private final AssemblySequenceCluster cluster;
	private final ClusterTableModel.ClusterTableProxyModel model;
	private final Activity activity;

	/**
	 * Created on the event thread; the model shows the table without rows until the update ends.
	 */
	ClusterTableUpdate(AssemblySequenceCluster cluster, ClusterTableModel.ClusterTableProxyModel model, Activity activity) {
		this.cluster = cluster;
		this.model = model;
		this.activity = activity;
		model.updateStarted();
	}

	@Override
	public AssemblySequenceClusterBaseTableModel getResultForRealUpdate() {
		// All rows of the cluster are built here, and the model gets none of them until
		// performRealUpdate.
		return AssemblySequenceClusterBaseTableModel.createWithRows(cluster);
	}

	@Override
	public void performRealUpdate(AssemblySequenceClusterBaseTableModel result) {
		// The result of an update that is no longer valid is dropped, leaving the model as it is.
		if (isValid()) {
			model.updatedEnded(result);
		}
	}

	/**
	 * An update dropped before it ended stops its progress.
	 */
	@Override
	protected void cleanup() {
		activity.stopProcess();
	}
}
