package com.zalvevio.api.free.editors.framework;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelException;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelGroup;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelVisitor;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.help.HelpBroker;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * The base of the editors of the workbench. It keeps the objects edited, the
 * workspace and context of the editor, the view of the data (made once by
 * {@link #createModelView()}), the side panel with the views added by
 * {@link #addSidePanelView(SidePanelView)}, the context menu, the listeners
 * and the user state (the editor state and the side panel settings).
 * 
 * A subclass sets itself up in
 * {@link #initEditorInstance(WorkbenchManager, ClcObject[], Workspace)}
 * (calling this one first) and releases what it holds in
 * {@link #cleanupInner()}.
 */
public abstract class AbstractEditor implements Editor {

	/** Flag of the obfuscator */
	public static int controlFlag;

	private static final Logger logger = Logger.getLogger(AbstractEditor.class.getName());

	/**
	 * Keys of the user state. Renaming one means states saved under the old key are no longer read
	 * back.
	 */
	private static final String UKEY_EDITOR_STATE = "editorState";
	private static final String UKEY_SIDE_PANELS = "sidePanels";
	private static final String UKEY_SIDE_PANEL_VISIBLE = "sidePanelVisible";

	public WorkbenchManager manager;

	private Workspace workspace;
	private EditorContext context;
	/**
	 * Empty rather than null, so the loops and getObject work before the editor is set up.
	 */
	private ClcObject[] objects = new ClcObject[0];
	/**
	 * Null means the current objects are the editing objects.
	 */
	private ClcObject[] currentObjects;
	private Class<?>[] currentObjectTypes;
	private JComponent modelView;
	private JComponent errorView;
	private JPanel component;
	private SidePanelGroup sidePanelGroup;
	private SidePanel sidePanel;
	private ActionGroup contextGroup;
	private HelpBroker pluginHelpBroker;
	private String pluginHelpId;
	private boolean prefVisible = true;
	private boolean frontMost = false;
	private boolean selected = false;
	private boolean cleanedUp = false;
	private boolean initialised = false;
	private boolean userStateChanged = false;
	/**
	 * Nesting depth of update blocks; never below zero.
	 */
	private int modelUpdateBlocks = 0;

	/**
	 * Copy-on-write lists are iterated over a snapshot, so listeners and hooks can be removed
	 * while the list is being walked.
	 */
	private final List<EditorListener> editorListeners = new CopyOnWriteArrayList<EditorListener>();
	private final List<ClcObjectListener> dirtyListeners = new CopyOnWriteArrayList<ClcObjectListener>();
	private final List<Runnable> cleanupHooks = new CopyOnWriteArrayList<Runnable>();

	/**
	 * @return the view showing the data of the editor; made once
	 */
	protected abstract JComponent createModelView();

	// ---------------------------------------------------------------- setting up

	@Override
	public void init(final WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
		// Set before validating, so an editor that fails validation still has its manager.
		this.manager = manager;
		// On failure, initialised stays false and isValid returns false.
		if (!validateInit(manager, objects)) {
			return;
		}
		initEditorInstance(manager, objects, workspace);
	}

	/**
	 * @return whether the editor can show the objects; when not, the editor
	 *         is not set up (a subclass may show an error view instead)
	 */
	protected boolean validateInit(WorkbenchManager manager, ClcObject[] objects) {
		return objects != null && objects.length > 0;
	}

	/**
	 * Sets the editor up for the objects: their undo limit (the program's), its context
	 * and side panel. A subclass calls this first, then adds its side panel views.
	 */
	protected void initEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
		this.manager = manager;
		this.workspace = workspace;
		// The array is cloned so later changes to the caller's array do not reach the editor. Null
		// gives an empty array.
		this.objects = objects == null ? new ClcObject[0] : objects.clone();
		for (ClcObject object : this.objects) {
			// The manager must be non-null here. Every object gets the program's undo limit.
			object.setUndoLimit(manager.getUndoLimit());
		}
		this.context = EditorContextFactory.WORKBENCH.createContext(manager, workspace);
		// Replaces any group made earlier by getSidePanelGroup, so side panel views must be added
		// after this call.
		this.sidePanelGroup = new SidePanelGroup(this, context.createSidePanelContext(this));
		this.prefVisible = context.showSidePanel();
		this.initialised = true;
	}

	/**
	 * @return whether the editor is set up and shows its data: it was
	 *         initialised, shows no error view and is not cleaned up
	 */
	public boolean isValid() {
		return initialised && errorView == null && !cleanedUp;
	}

	/**
	 * Adds a view to the side panel of the editor.
	 */
	protected void addSidePanelView(SidePanelView view) {
		try {
			if (sidePanel != null) {
				// Once the side panel exists, views go through it. Before that they wait in the
				// group until getSidePanel moves them.
				sidePanel.addSidePanelView(view); // joins the group too
			} else {
				getSidePanelGroup().addSidePanelView(view);
			}
		} catch (SidePanelException e) {
			// A view that cannot be added is only logged. The caller is not told.
			logger.log(Level.WARNING, "", e);
		}
	}

	/**
	 * @return the group of the side panel views of the editor
	 */
	protected final SidePanelGroup getSidePanelGroup() {
		// Made lazily when needed before initEditorInstance; that call then replaces it.
		if (sidePanelGroup == null) {
			sidePanelGroup = new SidePanelGroup(this);
		}
		return sidePanelGroup;
	}

	/**
	 * Called by the workspace when the editor is shown: the default view
	 * settings of the editor type are applied, or its factory settings when
	 * there are none.
	 */
	@Override
	public void editorLoaded() {
		// Without a context (not set up), or when the context declines, the current view settings
		// are kept.
		if (context == null || !context.applyDefaultSettings()) {
			return;
		}
		State defaults = context.getDefaultSettings(this);
		if (defaults != null) {
			applyState(defaults);
		} else {
			setEditorStateToDefault();
		}
	}

	// ---------------------------------------------------------------- the objects

	@Override
	public Workspace getWorkspace() {
		return workspace;
	}

	@Override
	public ClcObject[] getEditingObjects(boolean includingLocked) {
		// A copy, so callers cannot change the editor's objects. includingLocked makes no
		// difference here.
		return objects.clone();
	}

	@Override
	public ClcObject getObject() {
		return objects.length > 0 ? objects[0] : null;
	}

	@Override
	public ClcObject[] getCurrentObjects() {
		// The array that was set is returned as is, not copied.
		return currentObjects != null ? currentObjects : getEditingObjects(false);
	}

	@Override
	public void setCurrentObjects(ClcObject[] objects) {
		// Listeners are told even when the value is the same. Null falls back to the editing
		// objects.
		this.currentObjects = objects;
		for (EditorListener listener : editorListeners) {
			listener.currentObject(objects);
		}
	}

	@Override
	public Class<?>[] getCurrentObjectTypes() {
		// Types set explicitly win. Otherwise they are derived from the current objects, e.g. an A
		// object and null give {A.class, null}.
		if (currentObjectTypes != null) {
			return currentObjectTypes;
		}
		ClcObject[] current = getCurrentObjects();
		Class<?>[] types = new Class<?>[current.length];
		for (int i = 0; i < current.length; i++) {
			types[i] = current[i] == null ? null : current[i].getClass();
		}
		return types;
	}

	@Override
	public void setCurrentObjectTypes(Class<?>[] types) {
		this.currentObjectTypes = types;
		for (EditorListener listener : editorListeners) {
			listener.currentObjectTypes(types);
		}
	}

	/**
	 * Deletes the selection of the editor; the base editor has nothing to
	 * delete.
	 */
	@Override
	public void deleteSelection() {
	}

	@Override
	public void decreaseObjectUsage() {
		for (ClcObject object : objects) {
			if (object != null) {
				object.decreaseUsage();
			}
		}
	}

	// ---------------------------------------------------------------- the views

	@Override
	public JComponent getModelView() {
		// Once an error view is set, it is returned instead of the data view, and the data view is
		// not created.
		if (errorView != null) {
			return errorView;
		}
		if (modelView == null) {
			// A null result is not kept, so createModelView is called again on the next call.
			modelView = createModelView();
			if (modelView != null) {
				// Clip operations and registration happen only once, when the view is first made.
				installClipOperations(modelView);
				if (context != null) {
					context.registerCurrentObjectsContainer(modelView, this);
				}
			}
		}
		return modelView;
	}

	/**
	 * Shows a message in place of the view of the data, e.g. when the data
	 * cannot be shown.
	 */
	protected void setErrorView(String message) {
		JLabel label = new JLabel(message, SwingConstants.CENTER);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(label, BorderLayout.CENTER);
		errorView = panel;
		if (component != null) {
			// removeAll takes the side panel out as well. It returns only through
			// updateSidePanelPlacement, e.g. via setPrefVisibility.
			component.removeAll();
			component.add(errorView, BorderLayout.CENTER);
			component.revalidate();
			component.repaint();
		}
	}

	@Override
	public JComponent getComponent() {
		if (component == null) {
			// Built once; the side panel is placed after the data view.
			component = new JPanel(new BorderLayout());
			JComponent view = getModelView();
			if (view != null) {
				component.add(view, BorderLayout.CENTER);
			}
			updateSidePanelPlacement();
		}
		return component;
	}

	@Override
	public SidePanel getSidePanel() {
		if (sidePanel == null) {
			sidePanel = new SidePanel(getSidePanelGroup(), this) {
				private static final long serialVersionUID = 6018391706658616380L;

				@Override
				protected void closePressed() {
					// Closing the panel hides it and marks the user state as changed.
					setPrefVisibility(false);
				}
			};
			// the side panel adds each view to the group itself: the views wait outside it meanwhile
			final List<SidePanelView> views = new ArrayList<SidePanelView>();
			// Views are gathered first, so the group is not changed while it is being visited.
			getSidePanelGroup().visitAllSidePanelViews(new SidePanelVisitor() {
				@Override
				public void visit(SidePanelView view) {
					views.add(view);
				}
			});
			for (SidePanelView view : views) {
				getSidePanelGroup().removeSidePanelView(view);
				view.setSidePanelGroup(null);
				try {
					sidePanel.addSidePanelView(view);
				} catch (SidePanelException e) {
					// A view that fails here is in neither the group nor the panel.
					logger.log(Level.WARNING, "", e);
				}
			}
		}
		return sidePanel;
	}

	/**
	 * @return the side panel of the editor
	 */
	@Override
	public JComponent getPreferenceView() {
		return getSidePanel();
	}

	@Override
	public JPanel getPreferencePanel() {
		return getSidePanel();
	}

	@Override
	public void setPrefVisibility(boolean visible) {
		// Marked as changed even when the value stays the same.
		this.prefVisible = visible;
		userStateChanged();
		updateSidePanelPlacement();
	}

	@Override
	public boolean isPrefVisible() {
		return prefVisible;
	}

	private void updateSidePanelPlacement() {
		if (component == null) {
			return;
		}
		// The first call creates the side panel.
		JComponent preferenceView = getPreferenceView();
		if (preferenceView == null) {
			return;
		}
		// Removed first so the panel is never added twice. Removing a component that is not a
		// child does nothing.
		component.remove(preferenceView);
		if (prefVisible) {
			component.add(preferenceView, BorderLayout.EAST);
		}
		component.revalidate();
		component.repaint();
	}

	@Override
	public void applyFactorySidePanelSettings() {
		final State factory = new State();
		getSidePanelGroup().visitAllSidePanelViews(new SidePanelVisitor() {
			@Override
			public void visit(SidePanelView view) {
				// An empty state per view stands for its factory settings.
				factory.put(view.getModel().getId(), new State());
			}
		});
		getSidePanelGroup().setSidePanelStates(factory);
		setEditorStateToDefault();
	}

	@Override
	public String getTabTitle() {
		ClcObject object = getObject();
		// Falls back to the editor name when there are no objects.
		return object != null ? object.getName() : getName();
	}

	@Override
	public String getSideTitle() {
		return getName();
	}

	@Override
	public String getLongTabTitle() {
		// E.g. tab title "x" and name "y" give "x (y)".
		return getTabTitle() + " (" + getName() + ")";
	}

	@Override
	public String getTabToolTip() {
		return getLongTabTitle();
	}

	/**
	 * @return the icon of the editor in menus; an empty icon for editors
	 *         without an icon of their own
	 */
	@Override
	public ClcIcon getMenuIcon() {
		return EmptyIcon.getInstance();
	}

	@Override
	public boolean showInEditorList() {
		return true;
	}

	@Override
	public int getPreferredLocation() {
		return 0;
	}

	@Override
	public String toString() {
		return getName();
	}

	// ---------------------------------------------------------------- context menu and clipboard

	/**
	 * @return the actions of the context menu of the editor
	 */
	@Override
	public ActionGroup getContextGroup() {
		if (contextGroup == null) {
			// Made once, so the key and name are fixed at the first call; e.g. class key "k" gives
			// "k.context".
			contextGroup = new ActionGroup(manager, getClassKey() + ".context", getName(), ActionGroup.AREATYPE, null);
		}
		return contextGroup;
	}

	/**
	 * Shows the context menu of the editor at the mouse.
	 */
	protected void doPopup(MouseEvent e) {
		Component source = e.getComponent();
		if (source != null) {
			getContextGroup().getPopup().show(source, e.getX(), e.getY());
		}
	}

	/**
	 * @return whether the editor has a selection
	 */
	public boolean hasSelection() {
		return false;
	}

	/**
	 * @return whether the editor allows the clipboard operation now; the
	 *         base editor allows all, as far as its transfer handler does
	 */
	protected boolean canDoClipOperation(String operation) {
		return true;
	}

	/**
	 * @return the transfer handler doing the clipboard operations of the
	 *         editor: that of its view of the data
	 */
	protected TransferHandler getTransferHandler() {
		// There is no handler before the data view exists, so copy, cut and paste stay disabled
		// until then.
		return modelView == null ? null : modelView.getTransferHandler();
	}

	/**
	 * Updates the enabled state of the clipboard actions of the workbench.
	 */
	protected void updateClipBoardActions() {
		if (context != null) {
			context.updateClipBoardActions();
		} else if (manager != null) {
			manager.getActionManager().updateClipBoardActions();
		}
	}

	/* Offers the clipboard operations of the editor on its view of the data */
	private void installClipOperations(JComponent view) {
		view.getActionMap().put(ClipBoardAction.KEYID_COPY, new ClipOperation(ClipBoardAction.KEYID_COPY));
		view.getActionMap().put(ClipBoardAction.KEYID_CUT, new ClipOperation(ClipBoardAction.KEYID_CUT));
		view.getActionMap().put(ClipBoardAction.KEYID_PASTE, new ClipOperation(ClipBoardAction.KEYID_PASTE));
		view.getActionMap().put(ClipBoardAction.KEYID_DELETE, new ClipOperation(ClipBoardAction.KEYID_DELETE));
	}

	/* A clipboard operation of the editor, done by its transfer handler */
	private final class ClipOperation extends AbstractAction {

		private static final long serialVersionUID = -3226347190224389785L;

		private final String operation;

		ClipOperation(String operation) {
			super(operation);
			this.operation = operation;
		}

		@Override
		public boolean isEnabled() {
			// The editor's veto comes first. Delete depends only on the selection; the others need
			// a handler.
			if (!canDoClipOperation(operation)) {
				return false;
			}
			if (ClipBoardAction.KEYID_DELETE.equals(operation)) {
				return hasSelection();
			}
			return getTransferHandler() != null;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Checked again, so a disabled operation does nothing even when invoked directly.
			if (!isEnabled()) {
				return;
			}
			if (ClipBoardAction.KEYID_DELETE.equals(operation)) {
				deleteSelection();
				return;
			}
			TransferHandler handler = getTransferHandler();
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			if (ClipBoardAction.KEYID_PASTE.equals(operation)) {
				TransferHandler.TransferSupport support = new TransferHandler.TransferSupport(modelView, clipboard.getContents(null));
				// Paste happens only if the handler accepts the clipboard contents; otherwise
				// nothing happens.
				if (handler.canImport(support)) {
					handler.importData(support);
				}
			} else {
				// Cut exports with MOVE so the handler may remove the data after export; copy uses
				// COPY.
				handler.exportToClipboard(modelView, clipboard,
						ClipBoardAction.KEYID_CUT.equals(operation) ? TransferHandler.MOVE : TransferHandler.COPY);
			}
		}
	}

	// ---------------------------------------------------------------- model update blocks

	/**
	 * Starts a block of changes of the model, during which the views need not
	 * follow each change.
	 */
	public void startModelUpdateBlock() {
		modelUpdateBlocks++;
	}

	/**
	 * Ends a block of changes; when the outermost block ends,
	 * {@link #modelUpdateBlockEnded()} is called.
	 */
	public void endModelUpdateBlock() {
		// Unmatched end calls are ignored, so the count never goes negative.
		if (modelUpdateBlocks > 0) {
			modelUpdateBlocks--;
			if (modelUpdateBlocks == 0) {
				// Only the outermost end triggers an update: start, start, end, end calls it once,
				// on the last end.
				modelUpdateBlockEnded();
			}
		}
	}

	/**
	 * @return whether a block of changes of the model is going on
	 */
	public boolean isInModelUpdateBlock() {
		return modelUpdateBlocks > 0;
	}

	/**
	 * Called when a block of changes of the model has ended; the views are
	 * brought up to date.
	 */
	protected void modelUpdateBlockEnded() {
		if (modelView != null) {
			modelView.revalidate();
			modelView.repaint();
		}
	}

	// ---------------------------------------------------------------- zoom and modes

	@Override
	public boolean canZoom(ZoomType type) {
		return false;
	}

	@Override
	public boolean canDoMode(MouseMode mode) {
		return false;
	}

	/**
	 * Zooms the view; the base editor cannot zoom (see
	 * {@link #canZoom(ZoomType)}).
	 */
	@Override
	public void doZoom(ZoomType type) {
	}

	/**
	 * Passes a key event from the workbench on to the view of the data.
	 */
	@Override
	public void dispatchKeyEvent(KeyEvent e) {
		JComponent view = getModelView();
		// Only events from outside the view are forwarded, so the view never receives its own
		// events twice. The copy is retargeted to the view.
		if (view != null && e.getComponent() != view && !SwingUtilities.isDescendingFrom(e.getComponent(), view)) {
			view.dispatchEvent(new KeyEvent(view, e.getID(), e.getWhen(), e.getModifiersEx(), e.getKeyCode(),
					e.getKeyChar(), e.getKeyLocation()));
		}
	}

	// ---------------------------------------------------------------- default editor

	@Override
	public boolean isDefaultEditor() {
		return isDefaultEditor(getCurrentObjectTypes());
	}

	@Override
	public boolean isDefaultEditor(Class<?>[] types) {
		// Before set-up (no manager) or without types, the editor is never the default.
		if (manager == null || types == null) {
			return false;
		}
		Editor defaultEditor = manager.getEditorManager().getDefaultEditor(types);
		// Compared by class key, since the returned editor need not be this instance.
		return defaultEditor != null && getClassKey().equals(defaultEditor.getClassKey());
	}

	@Override
	public boolean isFrontMost() {
		return frontMost;
	}

	@Override
	public void setFrontMost(boolean frontMost) {
		this.frontMost = frontMost;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
		// Selecting also makes the editor front-most, and deselecting clears that too.
		this.frontMost = selected;
		if (selected) {
			updateClipBoardActions();
		}
	}

	// ---------------------------------------------------------------- listeners

	@Override
	public void addEditorListener(EditorListener listener) {
		editorListeners.add(listener);
	}

	@Override
	public void removeEditorListener(EditorListener listener) {
		editorListeners.remove(listener);
	}

	@Override
	public void addDirtyListener(ClcObjectListener listener) {
		dirtyListeners.add(listener);
		// Attached only to the objects held now, so listeners must be added after set-up. The list
		// is kept so cleanup can detach them.
		for (ClcObject object : objects) {
			if (object != null) {
				object.addClcObjectListener(listener);
			}
		}
	}

	@Override
	public void removeDirtyListener(ClcObjectListener listener) {
		dirtyListeners.remove(listener);
		for (ClcObject object : objects) {
			if (object != null) {
				object.removeClcObjectListener(listener);
			}
		}
	}

	@Override
	public void removeAllDirtyListeners() {
		// Iterates a snapshot while removeDirtyListener shrinks the list.
		for (ClcObjectListener listener : dirtyListeners) {
			removeDirtyListener(listener);
		}
	}

	// ---------------------------------------------------------------- manager, context, help

	@Override
	public WorkbenchManager getManager() {
		return manager;
	}

	@Override
	public EditorContext getContext() {
		return context;
	}

	/**
	 * @return the id of the help page of the editor, or {@code null}
	 */
	@Override
	public String getClcHelpId() {
		return null;
	}

	@Override
	public void setPluginHelp(HelpBroker broker, String id) {
		this.pluginHelpBroker = broker;
		this.pluginHelpId = id;
	}

	@Override
	public HelpBroker getPluginHelpBroker() {
		return pluginHelpBroker;
	}

	@Override
	public String getPluginHelpId() {
		return pluginHelpId;
	}

	// ---------------------------------------------------------------- user state

	/**
	 * @return the state of the editor's own view settings; empty by default
	 */
	protected State getEditorState() {
		return new State();
	}

	/**
	 * Restores the editor's own view settings.
	 */
	protected void setEditorState(State state) {
	}

	/**
	 * Restores the factory view settings of the editor; the base editor has
	 * none of its own.
	 */
	protected void setEditorStateToDefault() {
	}

	@Override
	public Serializable getUserState() {
		State state = new State();
		state.put(UKEY_EDITOR_STATE, getEditorState());
		state.put(UKEY_SIDE_PANELS, getSidePanelGroup().getSidePanelStates());
		state.put(UKEY_SIDE_PANEL_VISIBLE, Boolean.valueOf(prefVisible));
		return state;
	}

	@Override
	public void setUserState(Serializable userState) {
		if (userState == null) {
			return;
		}
		// Other serializable forms are converted first.
		State state = userState instanceof State ? (State) userState : State.fromSerializable(userState);
		applyState(state);
		// A missing key leaves the visibility as it is.
		Boolean visible = state.get(UKEY_SIDE_PANEL_VISIBLE, Boolean.class);
		if (visible != null) {
			prefVisible = visible;
			updateSidePanelPlacement();
		}
		// Cleared last, because restoring a state is not a user change, even if applying it marked
		// one.
		userStateChanged = false;
	}

	/* Applies the editor state and the side panel settings held in the state */
	private void applyState(State state) {
		// Absent keys leave those settings unchanged.
		if (state.containsKey(UKEY_EDITOR_STATE)) {
			setEditorState(state.getChild(UKEY_EDITOR_STATE));
		}
		if (state.containsKey(UKEY_SIDE_PANELS)) {
			getSidePanelGroup().setSidePanelStates(state.getChild(UKEY_SIDE_PANELS));
		}
	}

	@Override
	public boolean hasChangedUserState() {
		return userStateChanged;
	}

	@Override
	public void userStateChanged() {
		userStateChanged = true;
	}

	/**
	 * Takes over the user state of another editor, when it is an editor of
	 * the same kind.
	 */
	@Override
	public void transferUserStateFrom(Class<? extends Editor> editorClass, Serializable state) {
		// Exact class match only; a state from a subclass or superclass is ignored.
		if (editorClass != null && editorClass.equals(getClass())) {
			setUserState(state);
		}
	}

	// ---------------------------------------------------------------- cleanup

	@Override
	public void addCleanupHook(Runnable hook) {
		cleanupHooks.add(hook);
	}

	@Override
	public boolean isCleanedUp() {
		return cleanedUp;
	}

	/**
	 * Releases what the editor holds; runs {@link #cleanupInner()} and the
	 * cleanup hooks once.
	 */
	@Override
	public void cleanup() {
		if (cleanedUp) {
			return;
		}
		// Set before cleanupInner, so isCleanedUp and isValid already reflect cleanup during it,
		// and a re-entrant call returns early.
		cleanedUp = true;
		cleanupInner();
		for (Runnable hook : cleanupHooks) {
			hook.run();
		}
		cleanupHooks.clear();
		removeAllDirtyListeners();
		editorListeners.clear();
		// Only a view made by getModelView was registered.
		if (context != null && modelView != null) {
			context.deRegisterCurrentObjectsContainer(modelView);
		}
		// The group is cleaned directly only when no side panel was made.
		if (sidePanel != null) {
			sidePanel.cleanup();
		} else if (sidePanelGroup != null) {
			sidePanelGroup.cleanup();
		}
	}

	/**
	 * Releases what the subclass holds; called once by {@link #cleanup()}.
	 */
	protected void cleanupInner() {
	}
}
