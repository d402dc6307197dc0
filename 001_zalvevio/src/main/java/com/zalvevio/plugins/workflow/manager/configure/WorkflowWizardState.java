/*
 * Holds one step's wizard state for a user of a given role. It decides per key whether the widget
 * is available, using a role map that fills lazily. `put` records the current key, and
 * `widgetChanged` pushes widget values into the step parameters and collects input errors. It may
 * also show a warning to a creator, unless `setReady(false)` has turned that off. `isEnabled` and
 * `shouldWarnUrl` read the key last set by `put`, so `put` must run before them.
 */
package com.zalvevio.plugins.workflow.manager.configure;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.keys.ClcUrlKey;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.math.misc.Predicate;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidget;
import com.zalvevio.api.clc.workflows.bean.WorkflowRole;
import com.zalvevio.api.free.algorithm.wizard.AlgoWizardStepModel;
import com.zalvevio.api.free.algorithm.wizard.InputError;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.components.wizard.InputErrorCollector;
import com.zalvevio.plugins.workflow.WorkflowRoleMapper;

import java.awt.Component;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WorkflowWizardState implements ConfigurationWizardState {

	private final AlgoWizardStepModel stepModel;
	private final WorkflowRole        role;
	private final Map<String, WorkflowRole>      roles;
	/**
	 * Resolves a key's role the first time that key is looked up in `isAvailable`.
	 */
	private final WorkflowRoleMapper  roleResolver = new WorkflowRoleMapper();
	private InputErrorCollector   inputErrors;
	private WizardWidget widget;
	private Key<?> key;
	/**
	 * True only while `widget.updateParameters` runs, so that `isEnabled` reports every widget
	 * enabled during that update.
	 */
	private boolean    updatingParameters = false;
	private boolean    ready              = true;

	private static final String[] strings = { decode(""), decode(""), decode("") };

	/** Decodes a string stored in XOR-masked form. */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0: mask = 74; break;
			case 1: mask = 40; break;
			case 2: mask = 41; break;
			case 3: mask = 20; break;
			default: mask = 74; break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	public WorkflowWizardState(AlgoWizardStepModel stepModel, WorkflowRole role, Map<String, WorkflowRole> roles) {
		this.stepModel = stepModel;
		this.role = role;
		this.roles = roles;
		inputErrors = new InputErrorCollector();
	}
	
	@Override
	public WorkflowRole getRole() {
		return role;
	}
	
	@Override
	public void put(Key<?> key) {
		this.key = key;
	}

	public AlgoWizardStepModel getStepModel() {
		return stepModel;
	}

	@Override
	public Map<String, WorkflowRole> getRoles() {
		// Returns a copy, so callers cannot change this state's role map through it; `setUserRole`
		// and `isAvailable` still change the map passed to the constructor.
		return new HashMap<String, WorkflowRole>(roles);
	}
	
	@Override
	public void setUserRole(Key<?> key, boolean endUser) {
		// A key marked as end-user gets `ENDUSER`; any other key gets this state's own role.
		roles.put(key.getUniqueKey(), endUser ? WorkflowRole.ENDUSER : role);
	}

	@Override
	public AlgoParameters getParameters() {
		return stepModel.getParameters();
	}

	public Set<String> getIgnoredKeys() {
		return null;
	}

	@Override
	public void widgetChanged(WizardWidget widget) {
		// Switching to a different widget keeps the existing error collector. Reporting the same
		// widget again starts a fresh collector, so its old errors are dropped before it reports
		// again.
		if (this.widget != widget) {
			this.widget = widget;
		} else {
			inputErrors = new InputErrorCollector();
		}
		// The flag is set around the update so that `isEnabled` returns true while parameters are
		// being written.
		updatingParameters = true;
		widget.updateParameters(inputErrors);
		updatingParameters = false;
		
		// The warning is suppressed while `ready` is false, as during the initial widget
		// population in the step view.
		if (ready && shouldWarnUrl()) {
			showWarning(getStepModel().getModel().getManager().getCurrentMainFrame());
		}
	}

	private boolean shouldWarnUrl() {
		if (role != WorkflowRole.CREATOR) {
			return false;
		}
		// A warning needs a creator role, a key with values, an available key and a URL key,
		// checked in that order; `key` must already be set by `put`.
		if (key.getAll().isEmpty()) {
			return false;
		}
		if (!isAvailable(key)) {
			return false;
		}
		if (!(key instanceof ClcUrlKey)) {
			return false;
		}
		return true;
	}

	private static void showWarning(Component frame) {
		ClcMessages.showWarning(frame, strings[0], strings[2], WorkbenchManager.getSharedInstance(), strings[1]);
	}

	@Override
	public boolean isEnabled() {
		// When `updatingParameters` is false, this reads the current key. A creator always gets
		// true; any other role gets true only if the current key is unavailable.
		return updatingParameters || !isAvailable(key) || role == WorkflowRole.CREATOR;
	}

	@Override
	public boolean isOverruled(Key<?> key) {
		// Looks up the cached role without resolving it, unlike `isAvailable`.
		return role.overrule(roles.get(key.getUniqueKey()));
	}

	@Override
	public void setReady(boolean ready) {
		this.ready = ready;
	}

	@Override
	public boolean isAvailable(Key<?> key) {
		// On a first lookup the role is resolved and stored under the key's unique key, so this
		// method changes the shared role map.
		WorkflowRole keyRole = roles.get(key.getUniqueKey());
		if (keyRole == null) {
			keyRole = roleResolver.roleOf(key);
			roles.put(key.getUniqueKey(), keyRole);
		}
		// With equal roles the key is available unless both are `ENDUSER`. A creator viewing a
		// creator key gets true, and an end user viewing an end-user key gets false.
		if (role == keyRole) {
			return role != WorkflowRole.ENDUSER;
		}
		// With different roles the key is available exactly when this state's role does not
		// overrule the key's role.
		return !role.overrule(keyRole);
	}

	@Override
	public WizardState enabledWhen(Predicate<ClcObject[]> condition) {
		return null;
	}

	@Override
	public WizardState enabledWhen(Source<Boolean> test) {
		return null;
	}

	@Override
	public List<InputError> getErrors() {
		// Returns the errors of the collector that is current now, which `widgetChanged` may
		// replace.
		return inputErrors.getErrors();
	}
	
}
