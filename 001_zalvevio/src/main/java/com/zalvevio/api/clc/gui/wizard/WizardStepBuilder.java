/*
 * Builds one step: yields its WizardState, opens groups under a lead text, attaches step
 * constraints, and runs appenders with a factory.
 */
package com.zalvevio.api.clc.gui.wizard;

public interface WizardStepBuilder {

	WizardState getState();

	WizardGroupBuilder appendGroup(String leadText);

	void addConstraint(WizardConstraint stepConstraint);

	void addConstraintOverride(WizardConstraint stepConstraint);

	void append(WizardStepAppender appender, WizardContentsFactory factory);

}
