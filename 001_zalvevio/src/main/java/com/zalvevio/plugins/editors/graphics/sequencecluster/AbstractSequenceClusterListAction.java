package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterList;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Action that works on the selected rows of a SequenceClusterList. The action is only enabled when
 * at least one row is selected.
 */
abstract class AbstractSequenceClusterListAction extends DefaultClcAction implements RowSelectionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * The list of clusters that this action works on.
	 */
	protected final SequenceClusterList clusterList; 

	/**
	 * The last selection known to this action
	 */
	protected int[] selectedIndices = new int[0];

	/**
	 * Creates a new action that always applies to a SequenceClusterList object
	 * 
	 * @param workbenchManager
	 * @param clusterList
	 * 		  The list of clusters to create the action on
	 */
	AbstractSequenceClusterListAction(WorkbenchManager workbenchManager,
			SequenceClusterList clusterList)
	{
		this.clusterList = clusterList;
		init(workbenchManager);
	}
	
	@Override
	public final void init(WorkbenchManager workbenchManager)
	{
		super.init(workbenchManager);
	}
	

	// from RowSelectionListener
	@Override
	public void onSelectionChanged(int[] rows)
	{
		selectedIndices = rows;
		setEnabled(rows.length > 0);
	}

	/**
	 * Sets the rows to work on, as when they are selected.
	 */
	public void setSelectedIndices(int[] rows)
	{
		onSelectionChanged(rows);
	}
}
