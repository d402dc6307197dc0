/*
 * Wraps a Workflow as an algorithm action. The configure wizard from getFirstStep stores one
 * parameter bean per element in elementParameters. createAlgo hands a WorkflowAlgo the workflow,
 * those beans through ElementParameterRetrieval, the registered JobListener hooks and a
 * persistence source. That source reads the batch selection or the save step that
 * getAlgoSaveWizardStepModel keeps in a field, so it yields no structures until that method has
 * run. initInner registers the action's command id and its remote execution under the class key.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.base.workflow.ParameterisedWorkflow;
import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.base.workflow.WorkflowConnection;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.base.workflow.WorkflowParametersRetrieval;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.workflows.WorkflowElementBeanParameterInternal;
import com.zalvevio.api.clc.workflows.bean.WorkflowRole;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.publickeys.ActionToCommandTranslationMap;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.algorithm.RemoteAlgoExecutionEnvironmentFactoryManager;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepView;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.components.MultiSelectClassRestrictor;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.components.MultiSelectStep;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.plugins.workflow.manager.configure.ConfigureWizardBuilder;
import com.zalvevio.plugins.workflow.editor.EditorRegistry;
import com.zalvevio.plugins.workflow.editor.ElementView;
import com.zalvevio.plugins.workflow.editor.WorkflowGraphHighlighter;
import com.zalvevio.plugins.workflow.manager.configure.DefaultElementConfigurer;
import com.mxgraph.swing.mxGraphComponent;
import com.zalvevio.plugins.workflow.manager.configure.ElementConfigurer;
import com.zalvevio.plugins.workflow.manager.configure.ValidationStrategies;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenericWorkflowAction extends AlgoAction implements Source<ParameterisedWorkflow> {
	
	private static final long serialVersionUID = 8700761395942713824L;
	private final Workflow workflow;
	/**
	 * Listeners handed to every WorkflowAlgo this action creates; filled through addHook and
	 * setElementView.
	 */
	private final List<JobListener> workflowHooks;
	/**
	 * Written only by the wizard's configurer, always with a new non-null bean; read by
	 * getElementParameters.
	 */
	private final Map<WorkflowElement, WorkflowElementBeanParameterInternal> elementParameters = new HashMap<WorkflowElement, WorkflowElementBeanParameterInternal>();

	private final String commandId;
	private final String classKey;
	private AlgoSaveWizardStepModel saveWizardStepModel;
    /**
     * Incremented by the constructor when AbstractDrawingNode.flag is non-zero; at zero,
     * createRestrictor scans every connection and createRestrictorForConnection checks the
     * target's type.
     */
    public static int sharedCounter = 0;
    public static int seed;
    public static int controlFlag;
	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	// Reverses the XOR encoding of the string table.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 98;
					break;
				case 1:
					key = 75;
					break;
				case 2:
					key = 107;
					break;
				case 3:
					key = 27;
					break;
				default:
					key = 8;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	GenericWorkflowAction(Workflow workflow, String actionCommand, String classKey) {
		// Only the command id and class key are checked here; the workflow is stored as given.
		Null.check(actionCommand, classKey);
		this.workflow = workflow;
		this.workflowHooks = new ArrayList<JobListener>();
		this.classKey = classKey;
		this.commandId = actionCommand;
		// The action is its own execution object provider, supplying the ParameterisedWorkflow
		// from get().
		setExecutionObjectProvider(this);
		if (AbstractDrawingNode.flag != 0) {
			sharedCounter++;
		}
	}

	ActionGroup getWorkflowActionGroup() {
        return getManager().getActionManager().findActionGroup(StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.getClassKey());
	}
	
	protected double getWorkflowVersion() {
		return workflow.getVersion();
	}
	
	/**
	 * Builds a new view on each call; getParameters reads elementParameters at call time, so beans
	 * configured after get() are still seen.
	 */
	public final ParameterisedWorkflow get() {
		return new ParameterisedWorkflow() {
			
			@Override
			public Object getParameters(WorkflowElement element) {
				return GenericWorkflowAction.this.getElementParameters(element);
			}
			
			@Override
			public Workflow getWorkflow() {
				return workflow;
			}
		};
	}
	
	/**
	 * Does nothing here, so no settings map is rejected.
	 */
	protected void checkUserSettings(
			HashMap map) throws CorruptSettingsException {
	}

	/**
	 * Lets the designer show the run: the elements of the view are highlighted as they run.
	 */
	public final void setElementView(ElementView view) {
		// A view whose getView() is not an mxGraphComponent throws ClassCastException; each call
		// adds another highlighter to the hooks.
		mxGraphComponent component = (mxGraphComponent) view.getView();
		addHook(new WorkflowGraphHighlighter(workflow, component.getGraph(), component, EditorRegistry.getEditorFor(getManager())));
	}

	public final void addHook(JobListener jobListener) {
		this.workflowHooks.add(jobListener);
	}

	public final String getName() {
		return this.workflow.getName();
	}
	
	public final Workflow getWorkflow2() {
		return this.workflow;
	}

	public final String getClassKey() {
		return classKey;
	}

	protected final ClcIcon createIcon() {
		ClcIcon customIcon = getCustomIcon();
			// A non-null custom icon wins; the default getCustomIcon returns null, so entry 4 of
			// the string table names the icon.
			if (customIcon == null) {
				return new DefaultClcIcon(
						STRINGS[4]);
			}
		return customIcon;
	}

	protected ClcIcon getCustomIcon() {
		return null;
	}
	
	public final String getToolTip() {
		// A disabled action gets entry 1 of the table as its whole tip.
		if (!isEnabled()) {
			return STRINGS[1];
		}
		// Joins name, table entry 2, version, entry 3 and the suffix before StringTools formats
		// it; the default suffix adds nothing.
		String base = workflow.getName() + STRINGS[2] + workflow.getVersion();
		
		base += STRINGS[3];
		base += getToolTipSuffix();
		return StringTools.getTooltipText(base);
	}

	protected String getToolTipSuffix()
	{
		return "";
	}
	
	public final boolean appliesTo(Class<?>[] selectedClasses) {
		// Short-circuits, so a disabled action never applies and the superclass check is skipped.
		return isEnabled() && super.appliesTo(selectedClasses); 
	}

	private WorkflowParametersRetrieval createParametersRetrieval() {
		return new ElementParameterRetrieval(this);
	}

	
	private WorkflowElementBeanParameterInternal getElementParameters(
			WorkflowElement element) {
		// An element the wizard never configured gets a fresh bean from
		// WorkflowElementBeanParameterInternal.from(element) on every call; nothing is cached.
		return elementParameters.containsKey(element) ? elementParameters.get(element) : WorkflowElementBeanParameterInternal
				.from(element);
	}


	@Override
	public final Algo createAlgo() {
		return new WorkflowAlgo(getManager(), workflow, new SelectedPersistenceSource(), createParametersRetrieval(), workflowHooks);
	}

	@Override
	public final ClcWizardStepModel getFirstStep(
			AlgoParameters parameters, ClcWizardStepModel next) {
		// Each configured element gets a new bean holding the parameter map, which replaces any
		// earlier bean for that element.
		ElementConfigurer configurer = new DefaultElementConfigurer() {
			@Override
			public void configureParameters(
					AlgoParameters parameters, WorkflowElement element) {
				WorkflowElementBeanParameterInternal el = new WorkflowElementBeanParameterInternal();
				el.setInternalAlgoParameters(parameters.asMap());
				elementParameters.put(element, el);
			}
		};
		// The wizard covers getWorkflowElements(), so overriding it narrows what the end user
		// configures; no validation is applied.
		return ConfigureWizardBuilder.of(getWorkflowElements())
				.setRole(WorkflowRole.ENDUSER)
				.setManager(manager)
				.setStepModel(next).setValidator(ValidationStrategies.noValidation()).setConfigurer(configurer).getFirstStep();
	}

	/**
	 * Defaults to every element of the workflow.
	 */
	protected Collection<? extends WorkflowElement> getWorkflowElements() {
		return workflow.getWorkflowElements();
	}

	protected void addToActionGroup() {
		ActionGroup actionGroup = getManager().getActionManager().findActionGroup(StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.getClassKey());
		// The action is added only when the toolbox top group exists; otherwise nothing happens.
		if (actionGroup != null) {actionGroup.addAction(this);}
	}
	
	protected final void initInner() {
		super.initInner();
		
		// Any earlier command id entry for the class key is cleared before the new one is
		// registered; the same holds for remote execution below.
		ActionToCommandTranslationMap.unregisterCommandIDforAction(getClassKey());
		ActionToCommandTranslationMap.registerCommandIDforAction(getClassKey(), commandId);
		
		RemoteAlgoExecutionEnvironmentFactoryManager.unregisterForRemoteExecution(getClassKey());
		// Remote execution is registered with the workflow's version and a null third argument.
		RemoteAlgoExecutionEnvironmentFactoryManager.registerForRemoteExecution(getClassKey(), getWorkflowVersion(), null);
	}


	protected final AlgoSaveWizardStepModel getAlgoSaveWizardStepModel(final AlgoParameters algoParameters) {
		// Kept in a field because SelectedPersistenceSource reads it when the algorithm asks for
		// structures.
		saveWizardStepModel = new AlgoSaveWizardStepModel(algoParameters) {
				// Each created view gets the workflow, a new retrieval over the same parameter
				// beans and the manager.
				protected AlgoSaveWizardStepView createView() {
					return new WorkflowSaveStepView(this,
							workflow,
							createParametersRetrieval(),
							GenericWorkflowAction.this.getManager());
				}
		};
		return saveWizardStepModel;
	}

	/**
	 * Chooses where results are saved when the algorithm asks for them.
	 */
	private final class SelectedPersistenceSource implements PersistenceStructureProvider {
		public PersistenceStructure[] getStructures() {
			MultiSelectStep step = getMultiSelectStep();
			// Outside batch mode, a save step that is missing or set to open results gives
			// PersistenceStructureProvider.EMPTY; otherwise its folder step's structures are used.
			if (step == null || !step.isInBatchMode()) {
				if (saveWizardStepModel == null || saveWizardStepModel.openResults()) {
					return PersistenceStructureProvider.EMPTY;
				}
				return saveWizardStepModel.getSaveInFolderStep()
						.getCurrentPersistenceStructures();
			}
			// In batch mode each selected object is itself a structure, so three selected objects
			// give an array of three in selection order.
			ClcObject[] selectedObjects = step.getSelectedObjects();
			final PersistenceStructure[] result = new PersistenceStructure[selectedObjects.length];
			for (int i = 0; i < selectedObjects.length; i++) {
				ClcObject selectedObject = selectedObjects[i];
				result[i] = selectedObject;
			}
			return result;
		}
	}
	public final MultiSelectRestrictor createRestrictor(final WarningReceptor warningReceptor) {
		// Returns the restrictor of the first connection marked as workflow input; the raw cast
		// treats every connection as a WorkflowConnection.
		for (WorkflowConnection connection : (Collection<WorkflowConnection>) (Collection) workflow.getWorkflowConnections()) {
			if (connection.isWorkflowInput()) {
				return createRestrictorForConnection(connection, warningReceptor);
			}
			if (sharedCounter != 0) { break; }
		}
		// Reached when no connection is a workflow input, failing with table entry 0.
		throw new RuntimeException(STRINGS[0]);
	}
	protected final String getHelpPropertyID() {
		return null;
	}


	private MultiSelectRestrictor createRestrictorForConnection(
			final WorkflowConnection<? extends WorkflowElement> connection,
			final WarningReceptor warningReceptor) {
		// The target's action is looked up by the class key of the connection's target element.
		ClcAction action = manager.getActionManager().getAction(connection.getTarget().getClassKey());
		// With sharedCounter at zero, an AlgoAction target supplies its own restrictor, and any
		// other target falls back to a class restrictor for the connection's input reference.
		if (sharedCounter != 0 || action instanceof AlgoAction) {
			return ((AlgoAction)action).createRestrictor(warningReceptor);
		}

		return createClassRestrictor(connection.getInputReference());
	}

	private static MultiSelectRestrictor createClassRestrictor(
			WorkflowHandler conn) {
		try {
			// Loads the class named by the handler's type, so the name must be a fully qualified
			// class name on this class loader.
			Class<?> typeClass = Class.forName(conn.getType());
			return new MultiSelectClassRestrictor(new Class[] {typeClass}, conn.getDescription());
		} catch (ClassNotFoundException e) {
			// A missing class is rethrown unchecked, so createRestrictor fails rather than
			// returning a restrictor.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Static helper through which ElementParameterRetrieval reaches the private
	 * getElementParameters.
	 */
	static WorkflowElementBeanParameterInternal access$000(GenericWorkflowAction action, WorkflowElement element) {
		return action.getElementParameters(element);
	}

}
