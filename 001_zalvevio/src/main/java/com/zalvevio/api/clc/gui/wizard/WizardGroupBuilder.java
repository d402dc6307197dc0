/*
 * Fills one step group: appends widgets, adjusts indent, attaches constraints or overrides, and
 * passes state and factory to appenders.
 */
package com.zalvevio.api.clc.gui.wizard;

public interface WizardGroupBuilder {

	void appendWidget(WizardWidget widget);
	
	void increaseIndent();
	
	void decreaseIndent();
	
	void appendUnrelated();

	void addConstraint(WizardConstraint stepConstraint);

	void addConstraintOverride(WizardConstraint stepConstraint);

	void append(WizardGroupAppender appender, WizardState state, WizardContentsFactory factory);
	
}
