/*
 * Rebuilds the search index of the persistence model behind the single object selected in the
 * persistence-model navigator. Running the action first checks admin permission through the
 * model's authenticator. Server-backed models are then handed to a remote rebuild; for other
 * models the user confirms when an index build is already running, and a rebuild process is
 * registered with the process manager and started. The enabled state is recomputed from the
 * navigator's models whenever the selection's object types change. The listener is attached after
 * startup through invokeLater and moved to the new navigator when the workspace changes, with most
 * branches first consulting PersistenceModelNavigator.alternateFlow.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.RebuildIndexProcess;
import com.zalvevio.api.base.persistence.accesscontrol.Authenticator;
import com.zalvevio.api.base.persistence.model.IndexStatus;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.ServerPersistenceModel;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.project.LocationObject;
import com.zalvevio.api.free.framework.navigation.NavigatorListener;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorkspaceManagerListener;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.SwingUtilities;

public class RebuildIndexAction extends ClcAction {

    private static final long serialVersionUID = 5681789120619817431L;

    public static final String classKey = decode("", 54, 42, 34, 38, 63);

    public static final String PLUGIN_GROUP = decode("", 54, 42, 34, 38, 63);

    /**
     * All three navigator keys are PersistenceModelNavigator.CLASS_KEY; each serves a different
     * lookup: the selection listener, the startup hook and the workspace listener.
     */
    private static final String listenerNavigatorKey = PersistenceModelNavigator.CLASS_KEY;

    private static final String startupNavigatorKey = PersistenceModelNavigator.CLASS_KEY;

    private static final String workspaceNavigatorKey = PersistenceModelNavigator.CLASS_KEY;

    @Override
    public String getClassKey() {
        return classKey;
    }

    @Override
    public int getPreferredMenuLocation() {
        return 20;
    }

    @Override
    public boolean isInMenu() {
        return true;
    }

    public boolean isInToolBar() {
        return false;
    }

    protected void execute(ActionEvent e) {

        // The selection comes from the current workspace's current navigator; outside the
        // alternate flow, anything but exactly one selected object ends the action silently.
        ClcObject[] objects = manager.getWorkspaceManager().getCurrentWorkspace().getCurrentNavigator().getCurrentObjects();
        if (!PersistenceModelNavigator.alternateFlow && (objects == null || objects.length != 1)) {
            return;
        }

        // The selected object's persistence model decides the rest: permission check, remote
        // rebuild or local process.
        PersistenceModel networkPersistenceModel = objects[0].getPersistenceModel();
        Authenticator authenticator = networkPersistenceModel.getAuthenticator();
        // Admin permission is only checked when the model has an authenticator
        if (PersistenceModelNavigator.alternateFlow || authenticator != null) {
            try {
                authenticator.checkAdminPermission();
            } catch (PersistenceException e1) {
                // A failed permission check shows an information dialog and nothing is rebuilt.
                ClcMessages.showInformation(manager.getMainFrame(), strings[4], strings[0]);
                return;
            }
        }

        // Server-backed models rebuild on the server side, so neither confirmation nor a local
        // process is used for them.
        if (!PersistenceModelNavigator.alternateFlow && networkPersistenceModel instanceof ServerPersistenceModel) {
            ((ServerPersistenceModel) networkPersistenceModel).rebuildIndexRemote();
            return;
        }

        IndexStatus indexStatus = networkPersistenceModel.getIndexStatus();
        // answer starts at 3, the value the check below accepts, so with no dialog (normal flow,
        // index not RUNNING) the rebuild starts directly; a dialog replaces it with the user's
        // choice.
        int answer = 3;
        if (PersistenceModelNavigator.alternateFlow) {
            answer = ClcMessages.showConfirm((Component) (Object) indexStatus, strings[3] + networkPersistenceModel.getName() + strings[2], strings[1], 0);
        } else if (indexStatus == IndexStatus.RUNNING) {
            answer = ClcMessages.showConfirm((Component) e.getSource(), strings[3] + networkPersistenceModel.getName() + strings[2], strings[1], 0);
        }
        if (answer == 3) {
            // Each run gets a fresh ProgressMeasurer, and the process is added to the process
            // manager before start is called.
            ProgressMeasurer progressMeasurer = new ProgressMeasurer();
            RebuildIndexProcess rebuildIndexProcess = new RebuildIndexProcess(manager, networkPersistenceModel, progressMeasurer);
            manager.getProcessManager().addProcess(rebuildIndexProcess);
            rebuildIndexProcess.start();
        }

    }

    @Override
    public String getName() {
        return strings[5];
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    /**
     * One instance shared by the startup hook and the workspace listener, so the same listener can
     * be removed from the old navigator and added to the new one.
     */
    private NavigatorListener navigatorListener;

    @Override
    public void init(WorkbenchManager manager) {
        super.init(manager);
        putValue(strings[6], new Integer('R'));
        StaticActionGroupDefinitions.FILE_LOCATION_ACTIONS_GROUP.addAction(this);
        // Starts disabled; updateEnabledState turns it on once a navigator reports its models.
        setEnabled(false);

        navigatorListener = new NavigatorListener() {
			// Only a change in selected object types triggers a recount of the enabled state;
			// changes to the selected objects themselves are ignored.
			public void currentObjectTypesChanged(Class[] oldSelectionType, Class[] newSelectionTypes) {
                updateEnabledState((PersistenceModelNavigator) manager.getWorkspaceManager().getCurrentWorkspace().getNavigator(listenerNavigatorKey));
            }

			public void currentObjectsChanged(ClcObject[] oldSelection, ClcObject[] newSelection) {

            }
        };

        // Registration is deferred to the Swing event queue, so the workspace and navigator are
        // looked up after init has returned.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                PersistenceModelNavigator navigator = (PersistenceModelNavigator) manager.getWorkspaceManager().getCurrentWorkspace().getNavigator(startupNavigatorKey);
                navigator.addNavigatorListener(navigatorListener);

                getManager().getWorkspaceManager().addWorkspaceListener(new WorkspaceManagerListener() {
                    @Override
					public void workspaceAdded(Workspace workspace) {
                    }

                    @Override
					public void workspaceRemoved(Workspace workspace) {
                    }

                    @Override
					public void workspaceChanged(Workspace oldWorkspace, Workspace newWorkspace) {

                        Workspace toUse;
                        // In the normal flow the listener moves from the old workspace's navigator
                        // to the new one; a null old workspace skips the removal.
                        if (!PersistenceModelNavigator.alternateFlow) {
                            if (oldWorkspace != null) {
                                PersistenceModelNavigator navigator = (PersistenceModelNavigator) oldWorkspace.getNavigator(workspaceNavigatorKey);
                                navigator.removeNavigatorListener(navigatorListener);
                            }
							toUse = newWorkspace;
						} else {
							toUse = oldWorkspace;
						}

                        // The enabled state is recomputed at once for the chosen navigator, before
                        // the listener is attached there.
                        PersistenceModelNavigator navigator = (PersistenceModelNavigator) toUse.getNavigator(workspaceNavigatorKey);
                        updateEnabledState(navigator);
                        navigator.addNavigatorListener(navigatorListener);

                    }

                });
            }
        });
    }

    /**
     * Enables the action only when the navigator has persistence models and all of them are active.
     */
    private void updateEnabledState(PersistenceModelNavigator navigator) {
        // Resetting to disabled first makes every early return leave the action disabled, e.g. a
        // null or empty collection; with two models where one is inactive, the loop disables it
        // again.
        setEnabled(false);
        Collection persistenceModels = navigator.getPersistenceModels();
        if (!PersistenceModelNavigator.alternateFlow) {
            if (persistenceModels == null) {
                return;
            }
            if (persistenceModels.size() <= 0) {
                return;
            }
            setEnabled(true);
        }
        for (Iterator iterator = persistenceModels.iterator(); iterator.hasNext();) {
			PersistenceModel persistenceModel = (PersistenceModel) iterator.next();
            if (PersistenceModelNavigator.alternateFlow) {
				break;
			}
            if (!persistenceModel.isActive()) {
                setEnabled(false);
				break;
			}
        }
    }

    @Override
	public boolean appliesTo(Class[] objectTypes) {

        if (PersistenceModelNavigator.alternateFlow) {
            // In the alternate flow only whether the type count is odd matters: 1 or 3 types
            // apply, 2 do not.
            return (objectTypes.length & 1) != 0;
        }

        if (objectTypes == null) {
			return false;
		}
        if (objectTypes.length != 1) {
			return false;
		}

        // Only a single LocationObject-compatible type qualifies, and then the current enabled
        // state decides.
        if (!(LocationObject.class.isAssignableFrom(objectTypes[0]))) {
			return false;
		}

        return isEnabled();

    }

    /**
     * Filled once by the static block: indices 0 and 4 feed the permission dialog, 1 to 3 the
     * confirmation, 5 the name and 6 a putValue key.
     */
    private static final String[] strings;
    static {
        String[] tmpStrings = new String[7];
        tmpStrings[0] = decode("", 54, 42, 34, 38, 63);
        tmpStrings[1] = decode("", 54, 42, 34, 38, 63);
        tmpStrings[2] = decode("", 54, 42, 34, 38, 63);
        tmpStrings[3] = decode("", 54, 42, 34, 38, 63);
        tmpStrings[4] = decode("", 54, 42, 34, 38, 63);
        tmpStrings[5] = decode("", 54, 42, 34, 38, 63);
        tmpStrings[6] = decode("", 54, 42, 34, 38, 63);
        strings = tmpStrings;
    }

    // XORs each character with the key value chosen by its position modulo 5
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Index 7 gives 7 % 5 = 2 and uses key2; the five keys repeat every five characters.
            switch (i % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }

}
