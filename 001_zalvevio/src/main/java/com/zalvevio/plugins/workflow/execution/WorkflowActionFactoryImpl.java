/*
 * Keeps the list of workflow action groups, builds the actions that run workbench-installed,
 * server-installed or test workflows, and removes installed workflows from the workbench's action
 * registry. Registering an installed workflow action swaps in its group and replaces any group
 * with the same class key. Any other plugin goes into one shared root group, which joins the list
 * on first use. Reading the groups first prunes items that no longer match the target connection
 * kind or whose action is no longer registered. Action keys are the workflow's unique id plus a
 * suffix: strings[0] for workbench-installed, strings[2] for server-installed. Removal rebuilds
 * the same keys.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.clc.workflow.WorkflowActionFactory;
import com.zalvevio.api.clc.workflow.WorkflowActionGroup;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.clc.workflow.util.WorkflowLockingFacade;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ActionManager;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.workflow.actions.NamedActionGroup;
import com.zalvevio.plugins.workflow.editor.ConnectionKinds;
import com.zalvevio.plugins.workflow.util.WorkflowUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.UUID;

public class WorkflowActionFactoryImpl extends WorkflowActionFactory {

    /**
     * Mutable list handed out as is by getWorkflowActionGroups, so callers see later registrations
     * and pruning through the reference they hold.
     */
    private final List<WorkflowActionGroup> groups = new ArrayList();
    /**
     * One group per factory for plugins that are not installed workflow actions. It is added to
     * groups only when its first plugin arrives.
     */
    private final WorkflowActionGroup rootGroup = new RootWorkflowActionGroup();
    private static final String[] strings;
    public static int UNOBFUSCATED;

    // XOR-decodes the obfuscated string constants
    static {
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] ch = encoded[index].toCharArray();
            for (int i = 0; i < ch.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 66;
                        break;
                    case 1:
                        mask = 17;
                        break;
                    case 2:
                        mask = 125;
                        break;
                    case 3:
                        mask = 74;
                        break;
                    default:
                        mask = 86;
                        break;
                }
                ch[i] = (char) (ch[i] ^ mask);
            }
            decoded[index] = new String(ch).intern();
        }
        strings = decoded;
        UNOBFUSCATED = 0;
    }

    @Override
    public List<WorkflowActionGroup> getWorkflowActionGroups() {
        // Prunes before returning, so every read drops entries whose actions have since been
        // deregistered. Pruning changes the groups in the list, not a copy.
        pruneActionGroups(groups);
        return groups;
    }

    @Override
    public boolean allowsLocking(String installSource) {
        return WorkflowLockingFacade.getInstance().allowsLocking(installSource);
    }

    @Override
    public void disableLocking(String installSource) {
        WorkflowLockingFacade.getInstance().disableLocking(installSource);
    }

    @Override
    public void registerWorkflowAction(ClcPlugin action) {
        // isWorkflowAction needs a GenericWorkflowAction already known to the action manager. A
        // workflow action not yet registered there takes the else branch and lands in the root
        // group like any plain plugin.
        if ((action instanceof ClcAction && isWorkflowAction((ClcAction) action))) {
            ActionGroup newGroup = ((GenericWorkflowAction) action).getWorkflowActionGroup();
            // Removes at most one group whose class key matches, because the loop breaks on the
            // first match. Re-registering a workflow therefore replaces its group instead of
            // adding a second one.
            for (Iterator iterator = this.groups.iterator(); iterator.hasNext(); ) {
                WorkflowActionGroup group = (WorkflowActionGroup) iterator.next();
                if (group.getClassKey().equals(newGroup.getClassKey())) {
                    iterator.remove();
                    break;
                }
            }
            // Registers the mapper's counterpart of the action's group, not the group itself, and
            // this triggers a workflowsChanged notification through registerWorkflowActionGroup.
            registerWorkflowActionGroup(WorkflowUtil.actionGroupMapper.getMappingOf(newGroup));
        } else if (action != null) {
            // Returning early keeps the same plugin from being put into the root group twice.
            if (rootGroup.contains(action)) {
                return;
            }
            rootGroup.put(action);
            // The root group joins the list once. Later plugins go into it without re-adding the
            // group or sending another change notification.
            if (!groups.contains(rootGroup)) {
                registerWorkflowActionGroup(rootGroup);
            }
        }
    }

    @Override
    public void registerWorkflowActionGroup(WorkflowActionGroup actionGroups) {
        addGroup(actionGroups, true);
    }

    /**
     * Adds the group without checking for duplicates. The notify flag lets a batch registration
     * send one change event instead of one per group.
     */
    private void addGroup(WorkflowActionGroup group, boolean notify) {
        this.groups.add(group);
        if (notify) {
            WorkbenchManager.getSharedInstance().getWorkflowManager().workflowsChanged();
        }
    }

    /**
     * Adds every group without notifying, then calls workflowsChanged once, even when the iterable
     * is empty.
     */
    @Override
    public void registerWorkflowActionGroups(Iterable<WorkflowActionGroup> groups) {
        for (WorkflowActionGroup group : groups) {
            addGroup(group, false);
        }
        WorkbenchManager.getSharedInstance().getWorkflowManager().workflowsChanged();
    }

    @Override
    public AlgoAction newServerInstalledWorkflow(final Workflow workflow, String serverUrl, final ClcIcon icon) {
        // The action key is the workflow's unique id plus strings[2], the same suffix
        // removeServerInstalledWorkflow uses to deregister it. serverUrl is passed straight to the
        // action.
        GenericWorkflowAction workflowAction = new GenericWorkflowAction(workflow, serverUrl, new StringBuilder(String.valueOf(workflow.getUniqueId())).append(WorkflowActionFactoryImpl.strings[2]).toString()) {
            private static final String strings;

            // XOR-decodes the obfuscated string constant
            static {
                char[] ch = "".toCharArray();
                for (int i = 0; i < ch.length; i++) {
                    int mask;
                    switch (i % 5) {
                        case 0:
                            mask = 115;
                            break;
                        case 1:
                            mask = 27;
                            break;
                        case 2:
                            mask = 94;
                            break;
                        case 3:
                            mask = 24;
                            break;
                        default:
                            mask = 6;
                            break;
                    }
                    ch[i] = (char) (ch[i] ^ mask);
                }
                strings = new String(ch).intern();
            }

            @Override
            protected ClcIcon getCustomIcon() {
                return icon;
            }

            @Override
            protected String getToolTipSuffix() {
                // Tooltip suffix is this class's fixed string followed by the workflow
                // description.
                return new StringBuilder(String.valueOf(strings)).append(workflow.getDescription()).toString();
            }
        };
        return workflowAction;
    }

    @Override
    public AlgoAction newWorkbenchInstalledWorkflow(final Workflow workflow, final ClcIcon icon) {
        // Passes strings[1] where the server variant passes a URL, and keys on the unique id plus
        // strings[0]. That matches getWorkbenchWorkflowAction and
        // removeWorkbenchInstalledWorkflow.
        GenericWorkflowAction workflowAction = new GenericWorkflowAction(workflow, WorkflowActionFactoryImpl.strings[1], new StringBuilder(String.valueOf(workflow.getUniqueId())).append(WorkflowActionFactoryImpl.strings[0]).toString()) {
            @Override
            protected double getWorkflowVersion() {
                return 1.0D;
            }

            @Override
            protected ClcIcon getCustomIcon() {
                return icon;
            }

            @Override
            protected String getToolTipSuffix() {
                return workflow.getDescription();
            }
        };
        return workflowAction;
    }

    @Override
    public AlgoAction newTestWorkflowAction(final Workflow workflow) {
        // Appending a random UUID to the name gives each test action its own key, so repeated test
        // runs of one workflow never share a key in the action manager.
        GenericWorkflowAction workflowAction = new GenericWorkflowAction(workflow, WorkflowActionFactoryImpl.strings[1], workflow.getName() + UUID.randomUUID().toString()) {
            // Left empty so the test action is never placed into an action group.
            @Override
            protected void addToActionGroup() {
            }

            // Supplies the elements in the depth-first order that WorkflowBaseTool computes from
            // the workflow.
            @Override
            protected Collection<? extends WorkflowElement> getWorkflowElements() {
                return WorkflowBaseTool.orderElementsDepthFirst(workflow);
            }

            @Override
            protected double getWorkflowVersion() {
                return 1.0D;
            }

            @Override
            protected String getToolTipSuffix() {
                return workflow.getDescription();
            }
        };
        return workflowAction;
    }

    @Override
    public boolean isWorkflowAction(ClcAction action) {
        // Both tests must pass: the type check and a registration under the action's class key. An
        // unregistered GenericWorkflowAction is not treated as a workflow action.
        return (action instanceof GenericWorkflowAction) && (isInstalledAction(action));
    }

    /**
     * Looks the action up by class key in the shared workbench's action manager, not by object
     * identity.
     */
    private boolean isInstalledAction(ClcAction action) {
        return WorkbenchManager.getSharedInstance().getActionManager().getAction(action.getClassKey()) != null;
    }

    @Override
    public Workflow getWorkflow(ClcAction action) {
        // Stays null for anything isWorkflowAction rejects, including workflow actions that are no
        // longer registered.
        Workflow workflow = null;
        if (isWorkflowAction(action)) {
            workflow = ((GenericWorkflowAction) action).getWorkflow2();
        }
        return workflow;
    }

    @Override
    public void removeServerInstalledWorkflow(WorkbenchManager workbenchManager, Workflow workflow) {
        removeWorkflow(workbenchManager, workflow, strings[2]);
    }

    @Override
    public ClcAction getWorkbenchWorkflowAction(WorkbenchManager workbenchManager, Workflow workflow) {
        // Rebuilds the key exactly as newWorkbenchInstalledWorkflow does and returns whatever the
        // action manager holds under it.
        String actionKey = workflow.getUniqueId() + strings[0];
        ActionManager actionManager = workbenchManager.getActionManager();
        return actionManager.getAction(actionKey);
    }

    /**
     * Deregisters the action, removes it from the toolbox top group and then notifies the workflow
     * manager. The suffix must match the one used when the action was built, or a different key is
     * targeted.
     */
    private void removeWorkflow(WorkbenchManager workbenchManger, Workflow workflow, String suffix) {
        ActionManager actionManager = workbenchManger.getActionManager();
        String actionKey = workflow.getUniqueId();
        String fullActionKey = actionKey + suffix;
        actionManager.deRegisterAction(fullActionKey);
        actionManager.findActionGroup(StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.getClassKey()).removeAction(fullActionKey);
        workbenchManger.getWorkflowManager().workflowsChanged();
    }

    @Override
    public void removeWorkbenchInstalledWorkflow(WorkbenchManager workbenchManager, Workflow workflow) {
        removeWorkflow(workbenchManager, workflow, strings[0]);
    }

    /**
     * Walks each listed group and all its nested child groups depth first with an explicit stack.
     * Through the iterator of each group's get() collection, it removes every item that fails the
     * target connection-kind match and every action whose class key the shared action manager no
     * longer knows. Matching non-action plugins are kept, and groups themselves are never removed,
     * even when emptied.
     */
    private static void pruneActionGroups(List<WorkflowActionGroup> groups) {
        Stack discoveredActionGroups = new Stack();
        for (WorkflowActionGroup group : groups) {
            discoveredActionGroups.push(group);
            while (!discoveredActionGroups.isEmpty()) {
                WorkflowActionGroup currentActionGroup = (WorkflowActionGroup) discoveredActionGroups.pop();
                Iterator actionGroupIterator = currentActionGroup.getChildGroups().iterator();
                while (actionGroupIterator.hasNext()) {
                    discoveredActionGroups.push((WorkflowActionGroup) actionGroupIterator.next());
                }
                Iterator itemIterator = ((Collection) currentActionGroup.get()).iterator();
                while (itemIterator.hasNext()) {
                    ClcPlugin plugin = (ClcPlugin) itemIterator.next();
                    // The kind check comes first, so a non-matching item is removed whether or not
                    // it is a registered action.
                    if (!ConnectionKinds.getTargetKind().matches(plugin)) {
                        itemIterator.remove();
                    } else if (plugin instanceof ClcAction
                            && WorkbenchManager.getSharedInstance().getActionManager().getAction(plugin.getClassKey()) == null) {
                        itemIterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Shared group for plain plugins, named through NamedActionGroup with this class's fixed
     * string.
     */
    private static class RootWorkflowActionGroup extends NamedActionGroup {
        private static final String strings;

        // XOR-decodes the obfuscated string constant
        static {
            char[] ch = "".toCharArray();
            for (int i = 0; i < ch.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 93;
                        break;
                    case 1:
                        mask = 71;
                        break;
                    case 2:
                        mask = 53;
                        break;
                    case 3:
                        mask = 5;
                        break;
                    default:
                        mask = 23;
                        break;
                }
                ch[i] = (char) (ch[i] ^ mask);
            }
            strings = new String(ch).intern();
        }

        public RootWorkflowActionGroup() {
            super(strings);
        }
    }
}
