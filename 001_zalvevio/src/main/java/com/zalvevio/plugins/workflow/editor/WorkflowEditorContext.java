/*
 * Applies editing commands to a writable workflow: adding, removing and renaming elements and
 * connections, reconfiguring element parameters, and inserting plugins or whole stored workflows
 * into the graph. Each public command wraps its changes in one undo block opened with
 * startUndoBlock and closed with endUndoBlock, and early exits happen before the block is opened,
 * so blocks stay paired. Inside a block, the private *WithHistory helpers change the workflow and
 * then append a HistoryEntry naming what changed. Plugin-based inserts copy a stored workflow's
 * elements and connections onto the editor through mapper and filter objects, and a ConnectionRule
 * decides how the inserted piece attaches to an existing element.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.base.util.IterableTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.base.util.PredicateTools;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.base.workflow.WorkflowConnection;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowWriteable;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.clc.workflow.util.WorkflowLockingFacade;
import com.zalvevio.api.clc.workflows.WorkflowElementBeanParameterInternal;
import com.zalvevio.api.clc.workflows.WorkflowFactory;
import com.zalvevio.api.clc.workflows.bean.WorkflowRole;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.dialog.BusyDialog;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.workflow.execution.GenericWorkflowAction;
import com.zalvevio.plugins.workflow.manager.configure.ConfigureWizardBuilder;
import com.zalvevio.plugins.workflow.manager.configure.DefaultElementConfigurer;
import com.zalvevio.plugins.workflow.manager.configure.ValidationStrategies;
import com.zalvevio.plugins.workflow.util.WorkflowUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds no editing state of its own apart from loadedPlugins; every change goes straight to
 * workflowWriteable, so commands can be called in any order.
 */
public final class WorkflowEditorContext implements WorkflowEditorActions {

    final EditableWorkflowWriteable workflowWriteable;
    /**
     * Receives the plugin filter listeners forwarded by onAdded and onRemoved, and is also told to
     * drop a listener after each plugin listing.
     */
    final PluginViewProvider listenerRegistry;
    /**
     * Turns a single non-workflow plugin into one editable element in addPluginElements.
     */
    final WorkflowElementFactory pluginLookup;
    final WorkbenchManager workbenchManager;
    /**
     * The last non-empty plugin list returned by listPlugins; it starts empty and an empty or null
     * result never replaces it.
     */
    Collection<ClcPlugin> loadedPlugins = new ArrayList<ClcPlugin>();

    public WorkflowEditorContext(
            EditableWorkflowWriteable workflowWriteable,
            PluginViewProvider listenerRegistry,
            WorkflowElementFactory pluginLookup,
            WorkbenchManager wbm
    ) {
        this.workflowWriteable = workflowWriteable;
        this.listenerRegistry = listenerRegistry;
        this.pluginLookup = pluginLookup;
        this.workbenchManager = wbm;
    }

    @Override
    public void onAdded(PluginFilter listener) {
        listenerRegistry.onAdded(listener);
    }

    @Override
    public void onRemoved(PluginFilter listener) {
        listenerRegistry.onRemoved(listener);
    }

    /**
     * Despite its name, this opens configuration for the element rather than removing it.
     */
    @Override
    public void removeElement(EditableWorkflowElement element) {
        // Element types that WorkflowLockingFacade allows to be locked get the full configure
        // wizard; all others are configured inline through element.configure().
        boolean hasSettingsDialog = WorkflowLockingFacade.getInstance().allowsLocking(element.getClassKey());
        if (!hasSettingsDialog) {
            updateElementParameters(element);
        } else {
            showConfigureDialog(element);
        }
    }

    /**
     * Reconfigures an element inline and records an undoable history entry only when the
     * parameters really changed.
     */
    private void updateElementParameters(EditableWorkflowElement element) {
        // A null result from configure() is treated as a cancelled edit and leaves the element
        // unchanged.
        WorkflowElementBeanParameterInternal newParameters = element.configure();
        WorkflowElementBeanParameterInternal originalParameters = WorkflowElementBeanParameterInternal.from(element);

        if (newParameters == null) {
            return;
        }
        // Unchanged parameters produce no undo block and no history, so an edit that was cancelled
        // or left as it was leaves the undo stack untouched.
        if (!newParameters.equals(originalParameters)) {
            workflowWriteable.startUndoBlock(strings[2] + element.getName());
            element.setParameters(newParameters);
            HistoryEntry history = new HistoryEntry(strings[1] + element.getName(), workbenchManager);
            WorkflowHistoryUtil.addParameterChanges(history, originalParameters, newParameters);
            workflowWriteable.addHistory(history);

            workflowWriteable.endUndoBlock();
        }
    }

    /**
     * Runs the configure wizard as the CREATOR role; ParameterUpdater applies and records the
     * changes, so nothing is written here.
     */
    private void showConfigureDialog(EditableWorkflowElement element) {
        // A showWizard() result greater than zero counts as started; zero or a negative value
        // falls through to the information message below.
        boolean startProcess = ConfigureWizardBuilder.of(element)
                .setConfigurer(new ParameterUpdater(workflowWriteable, this.workbenchManager))
                .setRole(WorkflowRole.CREATOR)
                .setManager(this.workbenchManager)
                .setHelpUser(WorkflowUtil.getHelpUser(element, this.workbenchManager))
                .setValidator(ValidationStrategies.filteredValidation())
                .showWizard() > 0;

        // The message text is built from the element name plus two entries of the string table.
        if(startProcess == false){
            ClcMessages.showInformation(this.workbenchManager.getCurrentMainFrame(), strings[12] + element.getName(), strings[11]);
        }
    }

    /**
     * Lists plugins with force set to true, then either inserts the first plugin accepted by
     * InstalledWorkflowFilter as a whole workflow, or otherwise maps every plugin to an element
     * and adds all of them.
     */
    @Override
    public void refresh() {
        Collection<ClcPlugin> plugins = listPlugins(true);

        // Only one plugin is taken from the filter, so a single workflow is inserted even if
        // several pass.
        ClcPlugin workflowElementAction = IterableTools.filter(plugins, pluginFilter());
        if (workflowElementAction != null) {
            insertWorkflow(workflowElementAction);
            return;
        }
        // Plugins that PluginElementMapper maps to null are dropped, so only mappable plugins
        // become new elements.
        Collection<EditableWorkflowElement> elementsToInsert = IterableTools.getMappedAndNullFilteredList(plugins, pluginToElementMapper());
        markElements(elementsToInsert);
    }

    /**
     * Rebuilds the given connections between the editable copies in elements; a connection whose
     * source or target has no copy there maps to null and is dropped.
     */
    private Collection<EditableWorkflowConnection> toEditableConnections(Collection<? extends WorkflowConnection<? extends WorkflowElement>> connections, Collection<EditableWorkflowElement> elements) {
        ConnectionMapper cp = new ConnectionMapper(elements);
        return IterableTools.getMappedAndNullFilteredList(connections, cp);
    }

    private Collection<EditableWorkflowElement> toEditableElements(Collection<? extends WorkflowElement> elements) {
        return IterableTools.getMappedList(elements, elementMapper());
    }


    /**
     * The cast assumes the plugin passed InstalledWorkflowFilter in refresh and is a
     * GenericWorkflowAction.
     */
    private void insertWorkflow(ClcPlugin action) {
        GenericWorkflowAction workflowElementAction = (GenericWorkflowAction) action;
        Workflow workflow = workflowElementAction.getWorkflow2();
        // Elements are copied first and then reduced by NewElementFilter; connections are mapped
        // only against the kept copies, so any connection touching a filtered-out element
        // disappears.
        Collection<EditableWorkflowElement> elements = filterNewElements(toEditableElements(workflow.getWorkflowElements()));
        Collection<EditableWorkflowConnection> connections = toEditableConnections(workflow.getWorkflowConnections(), elements);

        // Numbering runs before the elements are added, so each copy already has its name when the
        // history entry lists it.
        refreshElements(elements);

        workflowWriteable.startUndoBlock(strings[13]);
        addElementsWithHistory(elements);
        addConnectionsWithHistory(connections);
        workflowWriteable.endUndoBlock();
    }

    /**
     * Keeps only the copies that NewElementFilter accepts for this editor.
     */
    private Collection<EditableWorkflowElement> filterNewElements(Collection<EditableWorkflowElement> elements) {
        return IterableTools.getFilteredList(elements, new NewElementFilter(this));
    }

    /**
     * Adds the connections and records a history entry listing each connection's source and target
     * as element-plus-handler pairs.
     */
    private void addConnectionsWithHistory(Collection<EditableWorkflowConnection> connections) {
        this.workflowWriteable.addConnections(connections);
        HistoryEntry history = new HistoryEntry(strings[23], this.workbenchManager);
        addConnectionParameters(connections, history);
        this.workflowWriteable.addHistory(history);
    }


    /**
     * Adds the given elements as one undoable step; nothing happens for a null or empty
     * collection.
     */
    @Override
    public void markElements(Collection<EditableWorkflowElement> elements) {
        if (Null.isEmpty(elements)) return;

        // A collection holding only null entries is also ignored, so no empty undo block is
        // created.
        if (!IterableTools.satisfyAny(elements, PredicateTools.NOT_NULL)){
            return;
        }

        workflowWriteable.startUndoBlock(strings[10]);
        addElementsWithHistory(elements);
        workflowWriteable.endUndoBlock();
    }

    /**
     * Despite its name, this adds the given elements and then the given connections in one undo
     * block; elements go first so connections already have their endpoints in the workflow.
     */
    @Override
    public void removeSelection(Collection<EditableWorkflowConnection> connections, Collection<EditableWorkflowElement> elements) {
        workflowWriteable.startUndoBlock(strings[21]);
        addElementsWithHistory(elements);
        addConnectionsWithHistory(connections);
        workflowWriteable.endUndoBlock();
    }

    /**
     * Adds the elements, then records one history entry listing every element name in the given
     * order.
     */
    private void addElementsWithHistory(Collection<EditableWorkflowElement> elements) {
        workflowWriteable.addElements(elements);
        HistoryEntry historyEntry = new HistoryEntry(strings[22], this.workbenchManager);
        for (EditableWorkflowElement element : elements) {
            historyEntry.addParameterEntry(element.getElementName());

        }
        this.workflowWriteable.addHistory(historyEntry);
    }

    /**
     * Removes the elements as one undoable step; a null or empty collection is ignored before the
     * undo block opens.
     */
    @Override
    public void removeElements(Collection<EditableWorkflowElement> elements) {
        if (Null.isEmpty(elements)) return;

        workflowWriteable.startUndoBlock(strings[9]);
        removeElementsWithHistory(elements);
        workflowWriteable.endUndoBlock();
    }

    /**
     * Returns what workflowWriteable.removeElements reports as removed alongside the elements;
     * restoreSelection uses this to avoid removing those connections a second time.
     */
    private Collection<EditableWorkflowConnection> removeElementsWithHistory(Collection<EditableWorkflowElement> elements) {
        Collection<EditableWorkflowConnection> removedConnections = workflowWriteable.removeElements(elements);
        HistoryEntry historyEntry = new HistoryEntry(strings[8], this.workbenchManager);
        for (EditableWorkflowElement element : elements) {
            historyEntry.addParameterEntry(element.getElementName());

        }
        this.workflowWriteable.addHistory(historyEntry);
        return removedConnections;
    }

    /**
     * Wraps the single connection in a list so it follows exactly the same rules as
     * removeConnections.
     */
    @Override
    public boolean removeConnection(EditableWorkflowConnection connection) {
        return removeConnections(CreateList.of(connection));
    }

    /**
     * Despite its name, this adds the connections as one undoable step, and only if every
     * connection passes ConnectedEndpointsPredicate.
     */
    @Override
    public boolean removeConnections(Collection<EditableWorkflowConnection> editableWorkflowConnections) {
        boolean allHaveDefinedEndpoints = IterableTools.satisfyAll(editableWorkflowConnections, new ConnectedEndpointsPredicate(this));

        // If any connection fails the check, false is returned and no undo block is opened, so
        // nothing is added.
        if (!allHaveDefinedEndpoints) return false;

        workflowWriteable.startUndoBlock(strings[21]);
        addConnectionsWithHistory(editableWorkflowConnections);
        workflowWriteable.endUndoBlock();
        return true;
    }

    /**
     * Removes the previously selected elements and connections as one undoable step; if both
     * selections are empty, nothing happens and no undo block is opened.
     */
    @Override
    public void restoreSelection(Collection<EditableWorkflowConnection> prevConnectionSelection, Collection<EditableWorkflowElement> prevElementSelection) {

        if (prevConnectionSelection.size() > 0 || prevElementSelection.size() > 0) {
            // Copies the connection selection so the caller's collection is not changed by the
            // removeAll below.
            Collection<EditableWorkflowConnection> connectionsToRemove = new ArrayList<EditableWorkflowConnection>(prevConnectionSelection);
            workflowWriteable.startUndoBlock(strings[15]);
            if (prevElementSelection.size() > 0) {
                // Connections that were removed together with the elements are taken off the list;
                // for example, with connections {c1, c2} and element e1 whose removal also drops
                // c1, only c2 is removed explicitly.
                connectionsToRemove.removeAll(removeElementsWithHistory(prevElementSelection));
            }
            if (connectionsToRemove.size() > 0) {
                removeConnectionsWithHistory(connectionsToRemove);
            }
            workflowWriteable.endUndoBlock();
        }
    }

    /**
     * Removes the connections and records a history entry with one source line and one target line
     * per connection.
     */
    private void removeConnectionsWithHistory(Collection<EditableWorkflowConnection> connectionsToRemove) {
        workflowWriteable.removeConnections(connectionsToRemove);
        HistoryEntry history = new HistoryEntry(strings[16], workbenchManager);
        addConnectionParameters(connectionsToRemove, history);
        workflowWriteable.addHistory(history);
    }

    /**
     * Both endpoints are cast to EditableWorkflowElement to read their element names, so every
     * connection passed here must join editable elements.
     */
    private void addConnectionParameters(Collection<EditableWorkflowConnection> connectionsToRemove, HistoryEntry history) {
        for (EditableWorkflowConnection connection : connectionsToRemove) {
            String toElement = ((EditableWorkflowElement) connection.getTarget()).getElementName();
            String fromElement = ((EditableWorkflowElement) connection.getSource()).getElementName();
            WorkflowHandler toInput = connection.getInputReference();
            WorkflowHandler fromOutput = connection.getOutputReference();
            // A connection with no input or output handler is recorded with a fixed fallback label
            // from the string table instead of a handler name.
            String toInputN = (toInput == null ? strings[7] : toInput.getName());
            String fromOutputN = (fromOutput == null ? strings[6] : fromOutput.getName());
            history.addParameterEntry
                    (strings[5], fromElement + strings[4] + fromOutputN + ""
                    );
            history.addParameterEntry
                    (strings[3], toElement + strings[4] + toInputN + ""
                    );
        }
    }


    /**
     * Describes how an inserted element or workflow attaches to an existing element: which
     * endpoint a connection has, how to build a fresh connection, and how to replace a matching
     * connection from a copied workflow.
     */
    private interface ConnectionOperations {
        EditableWorkflowElement endpointOf(EditableWorkflowConnection connection);

        EditableWorkflowConnection createConnection(EditableWorkflowElement otherEndpoint);

        boolean matches(EditableWorkflowConnection connection);

        EditableWorkflowConnection flipConnection(EditableWorkflowConnection existing);
    }


    /**
     * Looks for the first element in the workflow that reports isInput and connects it to the
     * given element through handler; returns true as soon as such an element is found, whatever
     * removeConnection returns, and false if there is none.
     */
    private boolean connectToInputs(EditableWorkflowElement editableWorkflowDragViewChecker, final WorkflowHandler handler) {
        for (EditableWorkflowElement element : this.workflowWriteable.getWorkflowElements()) {
            if (!element.isInput()) continue;

            // The fourth handler argument is null, so the proposed connection only names the
            // handler given here.
            EditableWorkflowConnection proposedConnection = WorkflowFactory.getInstance().createWorkflowConnection(element, editableWorkflowDragViewChecker, handler, null);
            removeConnection(proposedConnection);
            return true;
        }
        return false;
    }

    /**
     * Inserts a plugin with an InputConnectionRule built from inputHandler, existingHandler and
     * existingEndpoint; addPluginElements decides whether to connect a single new element or
     * rewire a copied workflow.
     */
    @Override
    public void insertElement(EditableWorkflowElement existingEndpoint, ClcPlugin insertedElementAction, WorkflowHandler existingHandler, WorkflowHandler inputHandler, String insertedLabel) {
        InputConnectionRule inputOperations = new InputConnectionRule(inputHandler, existingHandler, existingEndpoint);
        addPluginElements(insertedElementAction, insertedLabel, inputOperations);
    }

    /**
     * For actions that WorkflowBaseTool classifies as input actions, an existing input element is
     * connected first; only if the workflow has none is a new element created through an
     * OutputConnectionRule.
     */
    @Override
    public void connectElement(EditableWorkflowElement element, ClcPlugin action, WorkflowHandler inputHandler, WorkflowHandler outputHandler, String label) {
        if (WorkflowBaseTool.isInputAction(action.getClassKey())) {
            if (connectToInputs(element, outputHandler)) return;
        }

        OutputConnectionRule rule = new OutputConnectionRule(outputHandler, inputHandler, element);
        addPluginElements(action, label, rule);
    }

    @Override
    public void addImportedElements(Collection<EditableWorkflowConnection> connections, Collection<EditableWorkflowElement> elements) {
        workflowWriteable.startUndoBlock(strings[0]);
        addElementsWithHistory(elements);
        addConnectionsWithHistory(connections);
        workflowWriteable.endUndoBlock();
    }

    /**
     * Builds the elements and connections to add, then adds them in one undo block; returns early,
     * before any block is opened, when the plugin lookup yields no element.
     */
    private void addPluginElements(ClcPlugin action, String label, ConnectionOperations rule) {
        Collection<EditableWorkflowElement> addedElements = new ArrayList<EditableWorkflowElement>();
        Collection<EditableWorkflowConnection> addedConnections = new ArrayList<EditableWorkflowConnection>();

        // Non-workflow plugins become one element joined by rule.createConnection; workflow
        // plugins are copied in full and one connection is rewired.
        GenericWorkflowAction workflowElementAction = (action instanceof GenericWorkflowAction ? (GenericWorkflowAction) action : null);
        if (workflowElementAction == null) {
            EditableWorkflowElement element = pluginLookup.createElement(action, label);
            // A null element from pluginLookup means the plugin cannot be placed, so nothing is
            // added.
            if (element == null) return;

            addedElements.add(element);
            addedConnections.add(rule.createConnection(element));
        } else {
            Workflow workflow = workflowElementAction.getWorkflow2();
            addedElements.addAll(toEditableElements(workflow.getWorkflowElements()));
            addedConnections.addAll(toEditableConnections(workflow.getWorkflowConnections(), addedElements));

            // Finds the first copied connection that the rule matches, drops that connection and
            // its rule endpoint element, and adds a replacement that connects the existing element
            // instead.
            for (Iterator<EditableWorkflowConnection> iterator = addedConnections.iterator(); iterator.hasNext(); ) {
                EditableWorkflowConnection connection = iterator.next();
                if (rule.matches(connection)) {
                    iterator.remove();
                    addedElements.remove(rule.endpointOf(connection));
                    addedConnections.add(rule.flipConnection(connection));
                    // Stopping right after adding to addedConnections is required, because
                    // ArrayList would throw ConcurrentModificationException on the next iterator
                    // call after a change made outside the iterator.
                    break;
                }
            }

            // Only workflow copies are numbered here; a single element from pluginLookup is added
            // under its given label.
            refreshElements(addedElements);
        }

        // Elements go in before connections so every connection's endpoints already exist when the
        // connections are added.
        workflowWriteable.startUndoBlock(strings[0]);
        addElementsWithHistory(addedElements);
        addConnectionsWithHistory(addedConnections);
        workflowWriteable.endUndoBlock();
    }

    /**
     * Numbers each element against the current workflow, one at a time in collection order, before
     * it is added.
     */
    private void refreshElements(Collection<EditableWorkflowElement> elementsToInsert) {
        for (EditableWorkflowElement element : elementsToInsert) {
            WorkflowUtil.numberElement(this.workflowWriteable, element);
        }
    }

    /**
     * Shows a cancellable busy dialog while PluginChooserTask runs with force and fills
     * callbackReference; returns an empty list when the activity was stopped.
     */
    @Override
    public Collection<ClcPlugin> listPlugins(boolean force) {
        Activity activity = new ProgressMeasurer();
        final AtomicReference<EditorCallback> callbackReference = new AtomicReference<EditorCallback>();

        // The last argument hands the task the shared reference through which it passes its
        // EditorCallback back to this method.
        BusyDialog.showBusyMessageWithLabelAndCancelOption(strings[14], this.workbenchManager.getCurrentMainFrame(), new TextObservable(), activity, true, new PluginChooserTask(this, callbackReference, force));
        try {
            // checkStop throws InterruptedException if the user cancelled the dialog, which turns
            // the cancel into an empty result.
            activity.checkStop();
        } catch (InterruptedException e) {
            return Collections.emptyList();
        }
        // Reads the plugin list from the callback the task stored in the reference.
        Collection<ClcPlugin> plugins = callbackReference.get().getPlugins();
        // After every listing that was not cancelled, the listener registry is told to drop the
        // other connection kind's filter.
        listenerRegistry.onRemoved(ConnectionKinds.getOtherKind());
        // loadedPlugins keeps its previous value when the new list is null or empty.
        if (!Null.isEmpty(plugins)) {
            loadedPlugins = plugins;
        }
        return plugins;
    }

    /**
     * Renames the element as one undoable step; a null or empty name, or the current name, is
     * ignored before any undo block opens.
     */
    @Override
    public void renameElement(EditableWorkflowElement element, String newName) {
        if (StringTools.isEmptyOrNull(newName)) return;
        if (element.getElementName().equals(newName)) return;

        workflowWriteable.startUndoBlock(strings[17]);
        String prevName = element.getElementName();
        element.setElementName(newName);
        HistoryEntry history = new HistoryEntry(strings[20], this.workbenchManager);
        history.addParameterEntry(strings[18] + prevName);
        history.addParameterEntry(strings[19] + newName);

        this.workflowWriteable.addHistory(history);

        workflowWriteable.endUndoBlock();
    }

    /**
     * Rule for inserting before an existing element: a connection's source is its endpoint, so the
     * existing element acts as the target side.
     */
    private static final class InputConnectionRule extends ConnectionRule {
        private InputConnectionRule(WorkflowHandler handler, WorkflowHandler otherHandler, EditableWorkflowElement element) {
            super(handler, otherHandler, element);
        }

        @Override
        public EditableWorkflowElement endpointOf(EditableWorkflowConnection connection) {
            return (EditableWorkflowElement) connection.getSource();
        }

        @Override
        public EditableWorkflowConnection createConnection(EditableWorkflowElement element) {
            // Builds the connection with this.element, the existing element, as the first
            // argument; ConnectionMapper uses the factory's argument order as source, target,
            // input handler, output handler.
            return WorkflowFactory.getInstance().createWorkflowConnection(this.element, element, this.handler, this.otherHandler);
        }

        @Override
        public boolean matches(EditableWorkflowConnection connection) {
            EditableWorkflowElement element = this.endpointOf(connection);
            // Matches only when the source is an input element whose name equals this.handler's
            // name and the connection's input reference has the same type as this.handler.
            return element.isInput() && this.matchesHandler(this.handler, connection.getInputReference(), element);
        }

        @Override
        public EditableWorkflowConnection flipConnection(EditableWorkflowConnection connection) {
            // Keeps the copied connection's target and input reference but makes the existing
            // element the other end, using otherHandler for the last handler argument.
            return WorkflowFactory.getInstance().createWorkflowConnection(this.element, (EditableWorkflowElement) connection.getTarget(), connection.getInputReference(), this.otherHandler);
        }
    }

    /**
     * Rule for attaching after an existing element: a connection's target is its endpoint, and the
     * existing element becomes the source side of the replacement.
     */
    private final class OutputConnectionRule extends ConnectionRule {


        private OutputConnectionRule(WorkflowHandler otherHandler, WorkflowHandler handler, EditableWorkflowElement element) {
            super(otherHandler, handler, element);
        }

        @Override
        public EditableWorkflowElement endpointOf(EditableWorkflowConnection connection) {
            return (EditableWorkflowElement) connection.getTarget();
        }

        @Override
        public EditableWorkflowConnection createConnection(EditableWorkflowElement existingEndpoint) {
            // The newly created element is the first argument and the existing element the second,
            // with handler and otherHandler as the third and fourth.
            return WorkflowFactory.getInstance().createWorkflowConnection(existingEndpoint, element, handler, this.otherHandler);
        }

        @Override
        public boolean matches(EditableWorkflowConnection connection) {
            EditableWorkflowElement element = endpointOf(connection);
            // Matches only when the target is an output element whose name equals otherHandler's
            // name and the connection's output reference has the same type as otherHandler.
            return element.isOutput() && matchesHandler(this.otherHandler, connection.getOutputReference(), element);
        }

        @Override
        public EditableWorkflowConnection flipConnection(EditableWorkflowConnection existing) {
            // Keeps the copied connection's source and output reference and puts the existing
            // element at the other end.
            return WorkflowFactory.getInstance().createWorkflowConnection((EditableWorkflowElement) existing.getSource(), this.element, this.handler, existing.getOutputReference());
        }
    }


    /**
     * Shared state for both connection rules: two handlers and the existing element that the
     * inserted piece attaches to.
     */
    private static abstract class ConnectionRule implements ConnectionOperations {
        protected final WorkflowHandler handler;
        protected final WorkflowHandler otherHandler;
        protected final EditableWorkflowElement element;

        /**
         * The first argument is stored in handler and the second in otherHandler; for example, new
         * OutputConnectionRule(outputHandler, inputHandler, e) ends with handler = outputHandler
         * and otherHandler = inputHandler.
         */
        private ConnectionRule(WorkflowHandler otherHandler, WorkflowHandler handler, EditableWorkflowElement element) {
            this.handler = otherHandler;
            this.otherHandler = handler;
            this.element = element;
        }

        /**
         * Compares userHandler's name with the element's name, not with the handler name, and then
         * compares the two handler types.
         */
        protected final boolean matchesHandler(WorkflowHandler userHandler, WorkflowHandler connectionHandler, EditableWorkflowElement elementToMatch) {
            if (!userHandler.getName().equals(elementToMatch.getName()))
                return false;
            return connectionHandler.getType().equals(userHandler.getType());
        }
    }

    /**
     * Rebuilds a connection from a source workflow between the matching editable copies in
     * elements, finding the copies with CopiedElementFilter and the handlers with
     * SameHandlerKeyFilter.
     */
    static final class ConnectionMapper implements Mapper<WorkflowConnection<? extends WorkflowElement>, EditableWorkflowConnection> {
        private final Collection<EditableWorkflowElement> elements;

        private ConnectionMapper(Collection<EditableWorkflowElement> elements) {
            this.elements = elements;
        }

        @Override
        public EditableWorkflowConnection getMappingOf(WorkflowConnection<? extends WorkflowElement> c) {
            EditableWorkflowElement source = IterableTools.filter(elements, elementFilter(c.getSource()));
            EditableWorkflowElement target = IterableTools.filter(this.elements, elementFilter(c.getTarget()));

            // Connections whose source or target has no copy in the list return null, which
            // getMappedAndNullFilteredList then drops.
            if (source == null) {
                return null;
            }
            if (target == null) {
                return null;
            }
            // The input handler is looked up on the target copy and the output handler on the
            // source copy, so each handler belongs to the element it is attached to.
            WorkflowHandler inputHandler = IterableTools.filter(target.getInputHandlers(), handlerFilter(c.getInputReference()));
            WorkflowHandler outputHandler = IterableTools.filter(source.getOutputHandlers(), handlerFilter(c.getOutputReference()));

            return WorkflowFactory.getInstance().createWorkflowConnection(source, target, inputHandler, outputHandler);

        }

        private Filter<WorkflowHandler> handlerFilter(WorkflowHandler original) {
            return new SameHandlerKeyFilter(this, original);
        }

        private Filter<EditableWorkflowElement> elementFilter(WorkflowElement source) {
            return new CopiedElementFilter(this, source);
        }

    }

    /**
     * Wizard configurer that writes changed roles and parameters back to the element and records
     * each kind of change in its own history entry, all inside one undo block.
     */
    private static final class ParameterUpdater extends DefaultElementConfigurer {

        private final EditableWorkflow workflow;
        private WorkbenchManager workbench;

        ParameterUpdater(EditableWorkflow workflow, WorkbenchManager workbench) {
            this.workflow = workflow;
            this.workbench = workbench;
        }

        /**
         * Builds the new parameter set from the wizard's parameter map and compares it, together
         * with the role map, against the element's current state.
         */
        @Override
        public void configure(Map<String, WorkflowRole> rolesMap, AlgoParameters parameters, WorkflowElement element) {
            Map<String, WorkflowRole> originalRoleMap = element.getParametersByRole();
            WorkflowElementBeanParameterInternal updatedParameterSet = new WorkflowElementBeanParameterInternal();
            updatedParameterSet.setInternalAlgoParameters(parameters.asMap());

            WorkflowElementBeanParameterInternal originalParameters = WorkflowElementBeanParameterInternal.from(element);

            // When neither roles nor parameters changed, it returns before opening an undo block,
            // so an unchanged wizard leaves no undo step.
            if (originalRoleMap.equals(rolesMap) && updatedParameterSet.equals(originalParameters)) {
                return;
            }

            workflow.startUndoBlock(strings[0] + element.getName());

            // Roles are updated before parameters, so within the undo block the role history entry
            // comes first.
            if (!originalRoleMap.equals(rolesMap)) {
                this.updateRole(originalRoleMap, rolesMap, element);
            }
            if (!updatedParameterSet.equals(originalParameters)) {
                this.updateParameters(originalParameters, updatedParameterSet, element);
            }
            workflow.endUndoBlock();
        }


        private void updateParameters(WorkflowElementBeanParameterInternal originalParameters, WorkflowElementBeanParameterInternal updatedParameterSet, WorkflowElement element) {
            element.setParameters(updatedParameterSet);
            HistoryEntry history = new HistoryEntry(strings[2] + element.getName(), workbench);
            WorkflowHistoryUtil.addParameterChanges(history, originalParameters, updatedParameterSet);
            workflow.addHistory(history);
        }

        private void updateRole(Map<String, WorkflowRole> originalRoleMap, Map<String, WorkflowRole> rolesMap, WorkflowElement element) {
            element.setParametersByRole(rolesMap);
            HistoryEntry history = new HistoryEntry(strings[1] + element.getName(), workbench);
            WorkflowHistoryUtil.addRoleChanges(history, originalRoleMap, rolesMap, WorkflowUtil.getElementKeys(element, workbench));
            workflow.addHistory(history);
        }

        /**
         * Message table used for this configurer's undo label and history titles, filled once when
         * the class loads.
         */
        private static final String[] strings;

        static {
            strings = new String[] {
                    decode(""), decode(""), decode("")
            };
        }

        // XOR-decodes an entry of the string table with a repeating five-value key
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 125;
                        break;
                    case 1:
                        key = 107;
                        break;
                    case 2:
                        key = 41;
                        break;
                    case 3:
                        key = 126;
                        break;
                    default:
                        key = 113;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
    }

    /**
     * Each helper below returns a new mapper or filter bound to this context, so the objects
     * always see the current workflow.
     */
    private Mapper<ClcPlugin, EditableWorkflowElement> pluginToElementMapper() {
        return new PluginElementMapper(this);
    }

    private Filter<ClcPlugin> pluginFilter() {
        return new InstalledWorkflowFilter(this);
    }

    private Mapper<WorkflowElement, EditableWorkflowElement> elementMapper() {
        return new ElementCopyMapper(this);
    }

    /**
     * Message table indexed by the editing methods for undo labels, history titles and dialog
     * text; each entry is used as a prefix or label in the places that index it.
     */
    private static final String[] strings;


    static {
        // Filled once in the static initializer, before any instance method can read it.
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    // XOR-decodes an entry of the string table with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
