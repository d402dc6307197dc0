package com.zalvevio.api.free.actions.framework;

import com.zalvevio.api.free.algorithm.AlgoExecutionEnvironment;
import com.zalvevio.api.free.framework.usersettings.UserSettingsSupport;
import com.zalvevio.api.free.util.MemoryUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Action manager interface. The action manager is responsible for maintaining
 * the actions and groups that are part of this application.
 */
public interface ActionManager extends UserSettingsSupport{
	@Override
	public void setUserState(Serializable state);

	@Override
	Serializable getUserState();

	Iterator<ClcAction> getDesktopActions();

	void registerActionGroup(ActionGroup group);

	void addActionPerformedListener(ClcActionPerformListener listener);

	void removeActionPerformedListener(ClcActionPerformListener listener);
	
	Collection<ActionGroup> getTopActionGroups();

	ActionGroup findActionGroup(String keyForGrouping);

	void refreshUndoRedo();

	void registerAction(ClcAction action);

	void deRegisterAction(String actionName);

	void removeActionByClass(String clz);

	void removeGroupById(String groupIdent);

	void initActions();


	ClcAction getAction(String key);

	ClcAction getDeleteAction();

	ClcAction getPasteAction();
	
	ClcAction getCopyAction();

	ClcAction getCutAction();

	ClcAction getImportAction();

	ClcAction getExportAction();

	Collection<ClcAction> getAllActions();

	void updateClipBoardActions();
	/**
	 * Gets the memory handler for all actions in this manager
	 * @return the memory handler for all actions in this manager
	 */
	MemoryUtil.MemoryHandler getSharedActionMemoryHandler();
	
	/**
	 * Adds an entry to the action log of this action manager
	 */
	void logAction(String actionName);

	void logAction(Object source, String actionName);

	/**
	 * Get a list of the log entries this action manager has stored
	 */
	List<String> getActionLog();
	
	List<ClcSearchAction> getSearchActions();
	
	@Override
	Serializable getUserStateKey();
	
	void attachExecutionEnvironmentForAction(String actionId, AlgoExecutionEnvironment environment);
	void unattachExecutionEnvironmentForAction(String actionId, AlgoExecutionEnvironment environment);
	List<AlgoExecutionEnvironment> getExecutionEnvironmentsForAction(String actionId);
}
