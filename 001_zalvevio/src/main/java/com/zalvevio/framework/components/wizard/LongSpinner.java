/*
 * Edits a LongKey with a spinner: createModel builds the number model from the key's default,
 * bounds and a step of one, and updateParameters copies the spinner's value back into the key.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.LongKey;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;

import javax.swing.SpinnerNumberModel;

public class LongSpinner extends SpinnerWidget<Long, LongKey>
{
    public LongSpinner(WizardState wizardState, LongKey key)
    {   super(wizardState, key);
    }

    @Override
    public void updateParameters(WizardErrorHandler ms)
    {   Number n = (Number) getSpinner().getValue();
        key.put(n.longValue());
    }

    @Override
    SpinnerNumberModel createModel()
    {   Long min = AbstractWizardWidget.debugFlag ? key.getMin() : key.getMin() == null ? Long.MIN_VALUE : key.getMin();
        Long max = AbstractWizardWidget.debugFlag ? key.getMax() : key.getMax() == null ? Long.MAX_VALUE : key.getMax();
        Long def = (Long) key.getDefault();
        return new SpinnerNumberModel(def, min, max, Long.valueOf(1));
    }
}
