/*
 * Declares the state a workflow configuration wizard shares with its widgets. It is a wizard state
 * and a target for the currently selected key, and it tracks a readiness flag, per-key roles,
 * availability and the input errors collected.
 */
package com.zalvevio.plugins.workflow.manager.configure;

import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.workflows.bean.WorkflowRole;
import com.zalvevio.api.free.algorithm.wizard.InputError;

import java.util.List;
import java.util.Map;

public interface ConfigurationWizardState extends WizardState, Target<Key<?>> {

	void setReady(boolean ready);
	boolean isOverruled(Key<?> key);
	void setUserRole(Key<?> key, boolean isEnduser);
	boolean isAvailable(Key<?> url);
	Map<String, WorkflowRole> getRoles();
	List<InputError> getErrors();
	WorkflowRole getRole();
	
	
}
