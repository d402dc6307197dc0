/*
 * Receives wizard constraints and constraint overrides through two separate registration calls.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.clc.gui.wizard.WizardConstraint;

interface ConstraintSink {

    public void addConstraint(WizardConstraint c);

    public void addConstraintOverride(WizardConstraint override);
}
