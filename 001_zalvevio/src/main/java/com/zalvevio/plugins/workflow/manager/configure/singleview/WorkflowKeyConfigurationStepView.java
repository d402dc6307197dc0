/*
 * Wizard step view that builds one widget per given key into a container bound to the shared
 * configuration state. It does this on first request of the UI. On commit it validates and then
 * hands the state's parameters and role map to the element configurer. Moving backwards skips
 * validation and configuration entirely.
 */
package com.zalvevio.plugins.workflow.manager.configure.singleview;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.clc.gui.wizard.WizardContentsFactory;
import com.zalvevio.api.clc.gui.wizard.WizardFacade;
import com.zalvevio.api.clc.gui.wizard.WizardWidget;
import com.zalvevio.api.clc.workflows.bean.WorkflowRole;
import com.zalvevio.api.free.algorithm.wizard.AlgoWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.workflow.manager.configure.ConfigurationWizardState;
import com.zalvevio.plugins.workflow.manager.configure.ElementConfigurer;
import com.zalvevio.plugins.workflow.manager.configure.ParameterValidationRunner;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Displays a set of key information in a wizard step.
 */
public class WorkflowKeyConfigurationStepView extends ClcWizardStepView {

	/**
	 * Created lazily by `initComponent`, so `updateUI` needs `getUI` to have run first.
	 */
	private KeyWidgetContainer       theUi;
	/**
	 * When true the widget panel is wrapped in a scroll pane.
	 */
	private final boolean            showAll;
	private final WorkflowElement    element;
	private final Collection<Key<?>> keys;
	private final ConfigurationWizardState wizardState;
	private final ElementConfigurer        parameterFinisher;
	
	/**
	 * Gates `commit`; a failed validation keeps the wizard on this step.
	 */
	private final ParameterValidationRunner configurationValidator;
	private JComponent component;
	

	public WorkflowKeyConfigurationStepView(AlgoWizardStepModel model, Collection<Key<?>> keys, ConfigurationWizardState wizardState, ElementConfigurer parameterFinisher, WorkflowElement element, ParameterValidationRunner configurationValidator, boolean showAll) {
		super(model);
		this.keys = keys;
		this.wizardState = wizardState;
		this.parameterFinisher = parameterFinisher;
		this.element = element;
		this.configurationValidator = configurationValidator;
		this.showAll = showAll;
	}
	
	/**
	 * Returns true at once when moving backwards. Otherwise it returns the validation result and
	 * runs the configurer only after validation passes and when a configurer is present.
	 */
	public boolean commit() {
		AlgoWizardStepModel model = (AlgoWizardStepModel)getModel();
		WorkbenchManager manager = model.getModel().getManager();
		if(model.getModel().isMovingBackwards())
			return true;
		if(configurationValidator.validate2(manager)) {
			if(parameterFinisher != null) {
				AlgoParameters parameters = wizardState.getParameters();
				// `getRoles` yields a copy of the state's role map, so the configurer receives a
				// snapshot.
				Map<String, WorkflowRole> roles = wizardState.getRoles();
				parameterFinisher.configure(roles, parameters, element);
			}
			return true;
		}

		return false;
	}
	
	public void updateUI() {
		theUi.pushWidgetValues(wizardState);
	}

	public JComponent getUI() {
		// The component is built once and reused on later calls.
		if(component == null) {
			initComponent();
		}
		return component;
	}

	private void initComponent() {
		final WizardContentsFactory contentsFactory = WizardFacade.getInstance().getWizardContentsFactory();
		theUi = new KeyWidgetContainer(wizardState, showAll);
		// Widgets are added in the iteration order of the key collection.
		for(Iterator<Key<?>> i = keys.iterator(); i.hasNext(); ) {
			doAdd(contentsFactory, i.next());
		}
		if(showAll) {
			component = new JScrollPane(theUi.createPanel());
			return;
		}
		component = theUi.createPanel();
	}

	/**
	 * The key is put into the container before the widget is created, and the widget is registered
	 * before it is added.
	 */
	private void doAdd(WizardContentsFactory contentsFactory, Key<?> key) {
		theUi.put(key);
		WizardWidget widget = contentsFactory.widget(wizardState, key);
		theUi.registerWidget(key, widget);
		widget.addTo(theUi);
		// Readiness is switched off around `updateWidget` so that any widget change fired while
		// loading initial values does not show the state's warning dialog.
		wizardState.setReady(false);
		widget.updateWidget();
		wizardState.setReady(true);
	}

}
