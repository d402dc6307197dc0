package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.clc.gui.wizard.WizardConstraint;
import com.zalvevio.api.clc.gui.wizard.WizardContentsFactory;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardGroupAppender;
import com.zalvevio.api.clc.gui.wizard.WizardGroupBuilder;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidget;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;

import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A titled group of widgets in a wizard step. Widgets whose parameters are all
 * ignored by the step are left out; constraints go to the owning step.
 */
final class StepContents implements WizardGroupBuilder {

	private final ConstraintSink owner;
	private final Set<String> ignoredKeys;
	private final String label;
	private final List<WizardWidget> widgets = new ArrayList<WizardWidget>();
	private final WizardWidgetPanel panel = new WizardWidgetPanel();

	StepContents(ConstraintSink owner, Set<String> ignoredKeys, String label) {
		this.owner = owner;
		this.ignoredKeys = ignoredKeys;
		this.label = label;
	}

	@Override
	public void appendWidget(WizardWidget widget) {
		Set<String> keys = widget.getParameterKeys();
		// A widget is left out only when it has keys and every one is ignored. A widget with no
		// keys, or any widget when ignoredKeys is null, is kept.
		if (!keys.isEmpty() && ignoredKeys != null && ignoredKeys.containsAll(keys)) return;
		widgets.add(widget);
		widget.addTo(panel);
	}

	@Override
	public void increaseIndent() {
		panel.increaseIndent();
	}

	@Override
	public void decreaseIndent() {
		panel.decreaseIndent();
	}

	@Override
	public void appendUnrelated() {
		panel.addUnrelated();
	}

	@Override
	public void addConstraint(WizardConstraint constraint) {
		// Constraints are not kept here; they go to the owner and so apply to the step.
		owner.addConstraint(constraint);
	}

	@Override
	public void addConstraintOverride(WizardConstraint constraint) {
		owner.addConstraintOverride(constraint);
	}

	@Override
	public void append(WizardGroupAppender appender, WizardState state, WizardContentsFactory factory) {
		appender.append(this, state, factory);
	}

	private int fill() {
		// The group fills both ways only when the panel reports both-way expansion, else only
		// horizontally.
		if (panel.isBothExpand()) return GridBagConstraints.BOTH;
		return GridBagConstraints.HORIZONTAL;
	}

	/** Adds the group below what the layout holds. */
	void addTo(ClcWizardStepLayout layout) {
		// A group whose widgets were all left out adds nothing, not even its title.
		if (widgets.isEmpty()) return;
		layout.addComponentGroup(label, panel.getComponent(), fill());
	}

	/** Adds the group above what the layout holds (the result handling of a save step). */
	void addAbove(ClcWizardStepLayout layout) {
		// Same rule as addTo: an empty group is not added.
		if (widgets.isEmpty()) return;
		layout.addComponentGroupAbove(label, panel.getComponent(), fill());
	}

	/** Sets the parameters from all widgets, reporting their errors to the handler. */
	void updateParameters(WizardErrorHandler handler) {
		for (WizardWidget widget : widgets) {
			widget.updateParameters(handler);
		}
	}

	/** Updates the widgets from the parameters, all but the one being edited. */
	void updateFrom(WizardWidget source) {
		for (WizardWidget widget : widgets) {
			// The source is skipped, so the widget being edited is not reset from the parameters
			// during the edit.
			if (widget != source) widget.updateWidget();
		}
	}
}
