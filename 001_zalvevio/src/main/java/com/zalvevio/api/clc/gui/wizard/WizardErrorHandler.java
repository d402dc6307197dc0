package com.zalvevio.api.clc.gui.wizard;

import com.zalvevio.api.base.math.misc.Target;

/**
 * Receives the input errors ({@link com.zalvevio.api.free.algorithm.wizard.InputError})
 * that widgets and constraints find in a wizard step.
 */
public interface WizardErrorHandler extends Target<Object> {
}
