/*
 * Builds the Swing editor for an editable workflow and links the workflow, its validator, the
 * toolbox tree, the graph controller, the element view and the save tracker through listeners.
 * initEditorInstance stores the first edited object as the workflow, adopts its elements and
 * creates the validator and two side-panel models, so it must run before the view or editor state
 * is touched. The view is built lazily on the first createModelView call, which creates the
 * remaining collaborators and registers them on the workflow and the validator. Key bindings map
 * keystrokes to zoom, rename and clear-selection actions, and editor state is saved by merging
 * both side-panel models into the base State.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.LaunchObserver;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.clc.graphics.ImageProducer;
import com.zalvevio.api.clc.graphics.export.ClcExportableEditor;
import com.zalvevio.api.clc.print.ClcPrintable;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.clc.workflow.WorkflowActionFactory;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowWriteable;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.clc.workflow.validation.WorkflowValidation;
import com.zalvevio.api.clc.workflows.WorkflowFactory;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.editors.framework.AbstractEditor;
import com.zalvevio.api.free.editors.framework.MouseMode;
import com.zalvevio.api.free.editors.framework.ZoomType;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.CLCStyles;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.workflow.actions.WorkflowInputAction;
import com.zalvevio.plugins.workflow.actions.WorkflowOutputAction;
import com.zalvevio.plugins.workflow.execution.GenericWorkflowAction;
import com.zalvevio.plugins.workflow.execution.JobListener;
import com.zalvevio.plugins.workflow.util.WorkflowUtil;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class WorkflowEditor extends AbstractEditor implements ObjectListener, ImageProducer, ClcPrintable, ClcExportableEditor, LaunchObserver
{


	/**
	 * Assigned from entry 0 of the table built in the static block; the remaining entries go to
	 * strings.
	 */
	public static final String PLUGIN_GROUP;
	public static int controlState;
	public static int flag;

	/**
	 * Created once in the static block and shared by every editor instance.
	 */
	public static final WorkflowInputAction inputAction;
	public static final WorkflowOutputAction outputAction;
	public static final Color baseColor;

	/* Data */
	EditableWorkflowWriteable workflow;
	/**
	 * Created per editor in initEditorInstance; buildView registers it as a workflow listener and
	 * runs the first validation.
	 */
	private WorkflowValidation validation;

	/* Toolbox */
	private ToolboxTree groupListener;

	/* Editors */
	ElementView editorPanel;
	/**
	 * Null until initListeners runs, so toPDF, getImage and doZoom rely on createModelView having
	 * been called.
	 */
	WorkflowGraph workspaceView;
	WorkflowEditorActions editorContext;

	/* State */
	JComponent view;
	/**
	 * Null until the view is built, which is why cleanupInner checks it.
	 */
	private WorkflowActionHandler actionHandler;
	private StyleModel sidePanelState;
	private EditorSidePanelModel optionsState;
	private WorkflowSaveTracker saveTracker;

	/**
	 * Holds exactly 34 entries, table entries 1 to 34, so strings[k] is table entry k+1; they
	 * serve as keystroke texts, action keys, UIManager keys and names.
	 */
	private static final String[] strings;

	static
	{
		/* Decodes the XOR-encoded string table; the first entry is the plugin group */
		String[] encoded = {
				"",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", ""
		};
		// Each character is XORed with one of five keys chosen by its position modulo 5, so
		// positions 0, 5 and 10 share a key; position 7 gives 7 % 5 = 2 and uses 109.
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
		{
			char[] ca = encoded[n].toCharArray();
			for (int i1 = 0; i1 < ca.length; i1++)
			{
				int i2;
				switch (i1 % 5)
				{
					case 0:
						i2 = 66;
						break;
					case 1:
						i2 = 106;
						break;
					case 2:
						i2 = 109;
						break;
					case 3:
						i2 = 47;
						break;
					default:
						i2 = 4;
						break;
				}
				ca[i1] = (char) (ca[i1] ^ i2);
			}
			// Interning makes equal table entries share one String instance.
			decoded[n] = new String(ca).intern();
		}
		PLUGIN_GROUP = decoded[0];
		String[] s = new String[34];
		// The table has 35 entries, so skipping entry 0 fills the 34 slots exactly.
		System.arraycopy(decoded, 1, s, 0, s.length);
		strings = s;
		inputAction = new WorkflowInputAction();
		outputAction = new WorkflowOutputAction();
		baseColor = CLCStyles.COLOR_BASE;
	}

	@Override
	protected void initEditorInstance(WorkbenchManager manager, ClcObject[] editables, Workspace editorManager)
	{
		super.initEditorInstance(manager, editables, editorManager);
		// Only editables[0] is used; canEdit accepts only a single class.
		workflow = (EditableWorkflowWriteable) editables[0];

		// Elements are adopted and attached to the workflow before the validator sees them.
		adoptElements(manager);

		validation = new WorkflowValidator(workflow);

		// Registers this editor so launchingIsDone can refresh the toolbox tree.
		manager.addLaunchObserver(this);

		sidePanelState = new StyleModel(strings[33]);
		optionsState = new EditorSidePanelModel(strings[32]);
	}

	public void launchingIsDone()
	{
		// The tree exists only after the view is built; if launching finishes before that, there
		// is nothing to refresh.
		if (groupListener == null)
		{
			return;
		}
		groupListener.workflowsChanged();
	}

	public void doPrint()
	{
		editorPanel.clear();
	}

	/**
	 * Every mouse mode except panning is allowed.
	 */
	public boolean canDoMode(MouseMode mode)
	{
		return mode != MouseMode.PAN_MODE;
	}

	/**
	 Exports a PDF file
	 */
	public void toPDF(File destFile, PrintSetting setting, TextObservable o, Activity activity) throws IOException
	{
		// The graph is active only for the export; finally resets it even when writePdf throws.
		workspaceView.setActive(true);
		try
		{
			GraphExporter.writePdf(destFile, workspaceView);
		}
		finally
		{
			workspaceView.setActive(false);
		}
	}

	private void adoptElements(WorkbenchManager manager)
	{
		// Each element is adopted under its own class key, and only elements with no container are
		// attached to this workflow.
		for (EditableWorkflowElement activity : workflow.getWorkflowElements())
		{
			activity.adopt(activity.getClassKey(), new WorkbenchAdopter(manager));
			if (activity.getContainerObject() == null)
			{
				activity.setContainerObject(workflow);
			}
		}
	}

	public void eventOccurred(ObjectEvent e)
	{
		// Only mouse presses refresh the clipboard actions; other events are ignored.
		if (e instanceof MousePressEvent)
			updateClipBoardActions();
	}

	/* Main view builder */
	private void buildView()
	{
		// Must come first because it creates editorPanel and saveTracker, which are added just
		// below.
		initListeners();
		/* Setup Swing container */
		view = Box.createVerticalBox();
		view.add(editorPanel.getView(), strings[22]);
		view.add(saveTracker, strings[23]);

		/* Init the workflow validation */
		workflow.addListener((ObjectListener) validation);
		workflow.addListener(this);
		validation.validate(workflow);
	}

	public boolean canZoom(ZoomType type)
	{
		return type != ZoomType.ZOOM_MAX;
	}

	public void doZoom(ZoomType type)
	{
		// ZOOM_FIT refreshes the view, ZOOM_IN makes it editable, ZOOM_OUT read-only; any other
		// type does nothing.
		if (type == ZoomType.ZOOM_MAX)
		{
			return;
		}
		if (type == ZoomType.ZOOM_FIT)
		{
			editorPanel.update();
			return;
		}
		if (type == ZoomType.ZOOM_IN)
		{
			editorPanel.setEditable(true);
			return;
		}
		if (type == ZoomType.ZOOM_OUT)
		{
			editorPanel.setEditable(false);
		}
	}

	public void dispatchKeyEvent(KeyEvent e)
	{
		if (e.getID() == KeyEvent.KEY_TYPED)
		{
			// The mask -65 clears bit 64, the Shift-down flag, so '+' typed with Shift still
			// zooms, while any other modifier blocks it.
			if ((e.getModifiersEx() & -65) == 0)
			{
				if (e.getKeyChar() == '+')
				{
					doZoom(ZoomType.ZOOM_IN);
				}
				else if (e.getKeyChar() == '-')
				{
					doZoom(ZoomType.ZOOM_OUT);
				}
			}
		}
		// The event always reaches the base editor, even after a zoom.
		super.dispatchKeyEvent(e);
	}

	private void initListeners()
	{
		groupListener = new ToolboxTree(WorkflowActionFactory.getInstance().getWorkflowActionGroups());
		manager.getWorkflowManager().addWorkflowChangeListener(groupListener);
		// If the workflow already has inputs, the tree is told that a source connection kind
		// exists.
		if (workflow.getWorkflowInputs().size() > 0)
		{
			groupListener.onAdded(ConnectionKinds.getSourceKind());
		}

		workflow.addListener(groupListener);
		DefaultElementFactory defaultElementFactory = new DefaultElementFactory();
		editorContext = new WorkflowEditorContext(workflow, groupListener, defaultElementFactory, manager);

		// The controller is created first because the element view takes it as an argument.
		workspaceView = WorkflowEditorFactory.createController(workflow, editorContext, getManager());
		editorPanel = WorkflowEditorFactory.createEditor(workflow, workspaceView, editorContext, getManager());

		installKeyBindings(editorPanel.getView());

		editorPanel.addMouseListener(new WorkflowMouseHandler(editorPanel, workflow, editorContext, workspaceView));
		workspaceView.removeElements((Iterable) workflow.getWorkflowElements());

		editorPanel.refresh();

		// Both views and the save tracker receive validation results.
		validation.addValidationListener(editorPanel);
		validation.addValidationListener(workspaceView);
		workflow.addListener(editorPanel);
		workflow.addListener(workspaceView);

		actionHandler = new WorkflowActionHandler();
		saveTracker = new WorkflowSaveTracker(actionHandler);
		workflow.addClcObjectListener(saveTracker);
		// A workflow that has never been saved and has no parent is marked unsaved at once.
		if (workflow.getSaveCount() == 0 && workflow.getParent() == null)
		{
			saveTracker.markUnsaved();
		}
		validation.addValidationListener(saveTracker);

        /* Side panel listeners */
		addSidePanelView(new StylePanel(sidePanelState));
		addSidePanelView(new EditorSidePanelView(optionsState));

		// The models were created in initEditorInstance; only their panels are added here.
		sidePanelState.addSidePanelListener(editorPanel, true);
		sidePanelState.addSidePanelListener(workspaceView, true);

		optionsState.addSidePanelListener(workspaceView, true);
	}

	protected void setEditorState(State state)
	{
		super.setEditorState(state);
		// Needs the models from initEditorInstance; calling this earlier would dereference null.
		sidePanelState.load(state);
		optionsState.load(state);
	}

	protected State getEditorState()
	{
		State state = super.getEditorState();
		// The two models are merged in order, so options keys override style keys with the same
		// name.
		state.putAll(sidePanelState.save());
		state.putAll(optionsState.save());
		return state;
	}

	public String getSideTitle()
	{
		return strings[30];
	}

	protected void setEditorStateToDefault()
	{
		sidePanelState.restoreDefaults();
		optionsState.restoreDefaults();
	}


	protected void cleanupInner()
	{
		// The handler exists only if the view was built.
		if (actionHandler != null)
			actionHandler.deregisterAction();
	}

	public void installKeyBindings(JComponent component)
	{
		// The ancestor map comes from UIManager; the focused map gets the ten bindings of
		// createInputMap plus two added here.
		SwingUtilities.replaceUIInputMap(component, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, createInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT));
		InputMap inputMap = createInputMap(JComponent.WHEN_FOCUSED);
		// strings[28] is mapped to the zoom action in createActionMap, and strings[27] to
		// ClearSelectionAction.
		inputMap.put(KeyStroke.getKeyStroke(strings[31]), strings[28]);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.SHIFT_MASK | KeyEvent.ALT_MASK), strings[27]);
		SwingUtilities.replaceUIInputMap(component, JComponent.WHEN_FOCUSED, inputMap);
		SwingUtilities.replaceUIActionMap(component, createActionMap());
	}

	private ActionMap createActionMap()
	{
		ActionMap actionMap = new ActionMap();
		// The UIManager map is the parent, so keys without an action here fall back to its
		// actions.
		actionMap.setParent((ActionMap) UIManager.get(strings[26]));
		AbstractAction zoomAction = createZoomAction();

		// Two action keys share one zoom action instance.
		actionMap.put(strings[13], zoomAction);
		actionMap.put(strings[28], zoomAction);

		actionMap.put(strings[27], new ClearSelectionAction(this));

		actionMap.put(strings[8], new RenameElementAction(this));
		return actionMap;
	}

	private AbstractAction createZoomAction()
	{
		return new EditorZoomAction(this);
	}

	private InputMap createInputMap(int condition)
	{
		// Only the two conditions below are handled; any other returns null.
		switch (condition)
		{
			case JComponent.WHEN_FOCUSED:
			{
				InputMap inputMap = new InputMap();
				inputMap.put(KeyStroke.getKeyStroke(strings[11]), strings[8]);
				inputMap.put(KeyStroke.getKeyStroke(strings[4]), strings[13]);
				inputMap.put(KeyStroke.getKeyStroke(strings[2]), strings[17]);
				inputMap.put(KeyStroke.getKeyStroke(strings[1]), strings[5]);
				inputMap.put(KeyStroke.getKeyStroke(strings[9]), strings[3]);
				inputMap.put(KeyStroke.getKeyStroke(strings[6]), strings[19]);
				inputMap.put(KeyStroke.getKeyStroke(strings[10]), strings[7]);
				inputMap.put(KeyStroke.getKeyStroke(strings[16]), strings[14]);
				inputMap.put(KeyStroke.getKeyStroke(strings[20]), strings[0]);
				inputMap.put(KeyStroke.getKeyStroke(strings[12]), strings[18]);
				return inputMap;
			}
			case JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT:
			{
				return (InputMap) UIManager.get(strings[15]);
			}
		}
		return null;
	}

	/* Editor identity */
	public boolean isDefaultEditor()
	{
		return true;
	}

	public boolean canEdit(Class<?>[] objectClasses)
	{
		// Exactly one class is required, and it must be assignable to EditableWorkflow.
		if (objectClasses == null || objectClasses.length != 1)
		{
			return false;
		}
		return EditableWorkflow.class.isAssignableFrom(objectClasses[0]);
	}

	public String getName()
	{
		return strings[24];
	}

	public double getVersion()
	{
		return .1;
	}

	public String getClassKey()
	{
		return strings[21];
	}

	public String getClcHelpId()
	{
		return strings[25];
	}

	/* Interface implementation */
	protected JComponent createModelView()
	{
		// Built once; later calls return the same component.
		if (view == null)
		{
			buildView();
		}
		return view;
	}

	public ClcIcon getMenuIcon()
	{
		return new DefaultClcIcon(strings[29]);
	}

	public int getPreferredLocation()
	{
		return 0;
	}

	public BufferedImage getImage(PrintSetting ps, double scaleVal, Activity activity)
	{
		try
		{
			// Same pattern as toPDF: the graph is active only while the image is created.
			workspaceView.setActive(true);
			return GraphExporter.createImage(workspaceView, editorPanel);
		}
		finally
		{
			workspaceView.setActive(false);
		}
	}

	/**
	 * Creates new workflow elements with names that follow the workflow's execution numbering.
	 */
	private final class DefaultElementFactory implements WorkflowElementFactory
	{

		private static final String separator;

		/**
		 * separator is built by the same per-position XOR with a different set of five keys.
		 */
		static
		{
			char[] ca = "".toCharArray();
			for (int i1 = 0; i1 < ca.length; i1++)
			{
				int i2;
				switch (i1 % 5)
				{
					case 0:
						i2 = 70;
						break;
					case 1:
						i2 = 13;
						break;
					case 2:
						i2 = 56;
						break;
					case 3:
						i2 = 85;
						break;
					default:
						i2 = 7;
						break;
				}
				ca[i1] = (char) (ca[i1] ^ i2);
			}
			separator = new String(ca).intern();
		}

		/**
		 * The element keeps the source element's name and is adopted under its unique id instead
		 * of a class key.
		 */
		public EditableWorkflowElement createElement(WorkflowElement workflowElement)
		{
			String key = workflowElement.getUniqueId();
			String name = workflowElement.getName();
			EditableWorkflowElement element = WorkflowFactory.getInstance().newWorkflowElement(workflowElement);
			element.setElementName(name);
			element.adopt(key, new WorkbenchAdopter(manager));
			return element;
		}

		public EditableWorkflowElement createElement(ClcPlugin plugin, String name)
		{
			final String classKey = plugin.getClassKey();
			// The number is computed before naming so that it can be appended to the name.
			int executionNumber = WorkflowUtil.nextExecutionNumber(workflow, classKey);
			if (name.trim().length() == 0)
			{
				name = WorkflowUtil.isPlainAction(classKey) ? classKey : classKey + executionNumber; // a tool without a name: its key names the element (a plain tool gets its number below), unique in the workflow
			}
			// Output tools ask the user for a name; a null answer cancels creation and the method
			// returns null.
			if (WorkflowBaseTool.isOutputAction(classKey))
			{
				name = WorkflowEditorTools.askName(workflow, view, name);
				if (name == null)
				{
					return null;
				}
			}
			else if (WorkflowUtil.isPlainAction(classKey))
			{
				// A plain tool with number 3 is named key + separator + "3", while number 1 keeps
				// the bare key.
				if (executionNumber > 1)
				{
					name += separator + executionNumber + "";
				}
			}
			EditableWorkflowElement element = WorkflowFactory.getInstance().newWorkflowElement(classKey);
			element.setExecutionNumber(executionNumber);
			element.setElementName(name);
			element.adopt(classKey, new WorkbenchAdopter(manager));
			return element;
		}

	}

	/**
	 * Builds and registers workflow test actions and keeps the latest one so cleanup can
	 * deregister it.
	 */
	final class WorkflowActionHandler implements ActionListenerProvider
	{

		private GenericWorkflowAction action;

		final WorkflowEditor editor = WorkflowEditor.this;

		private WorkflowActionHandler()
		{
		}

		public ActionListener getActionListenerFor(JobListener jobListener)
		{
			// Each call creates and registers a new action and overwrites the field, so
			// deregisterAction removes only the most recent one.
			action = (GenericWorkflowAction) WorkflowActionFactory.getInstance().newTestWorkflowAction(workflow);
			action.init(manager);
			manager.getActionManager().registerAction(action);
			action.setElementView(editorPanel);
			action.addHook(jobListener);
			return action;
		}

		void deregisterAction()
		{
			if (action != null)
				manager.getActionManager().deRegisterAction(action.getClassKey());
		}

		/**
		 * Returns a new listener bound to this handler on each call, as does getActionListener.
		 */
		public ActionListener getSecondaryActionListener()
		{
			return new InstallWorkflowListener(this);
		}

		public ActionListener getActionListener()
		{
			return new WorkflowRefreshListener(this);
		}
	}

}
