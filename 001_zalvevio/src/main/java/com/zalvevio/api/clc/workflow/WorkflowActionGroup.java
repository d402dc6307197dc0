package com.zalvevio.api.clc.workflow;

import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.gui.icon.ClcIcon;

import java.util.Collection;
import java.util.List;

/**
 * A named group of the actions that the workflow editor's toolbox shows, with its sub groups.
 */
public interface WorkflowActionGroup {

	public String getClassKey();

	public String getName();

	public ClcIcon getOpenIcon();

	public void setOpenIcon(ClcIcon icon);

	public ClcIcon getCloseIcon();

	public void setCloseIcon(ClcIcon icon);

	/**
	 * The actions of this group, not those of the sub groups.
	 */
	public Collection<ClcPlugin> get();

	public void put(ClcPlugin action);

	public void addAll(List<ClcAction> actions);

	public boolean contains(ClcPlugin action);

	/**
	 * The sub groups each keep their own actions, and get() does not include them.
	 */
	public List<WorkflowActionGroup> getChildGroups();

	public void add(WorkflowActionGroup childGroup);
}
