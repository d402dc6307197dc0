package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.LongKey;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;

import javax.swing.SpinnerNumberModel;

public class LongSpinner extends ParameterBinding<Long, LongKey>
{
    public LongSpinner(WizardState wizardState, LongKey key)
    {   super(wizardState, key);
    }

    @Override
    public void updateParameters(WizardErrorHandler ms)
    {   Number n = (Number) getSpinner().getValue();
        binding.put(n.longValue());
    }

    @Override
    SpinnerNumberModel createSpinnerModel()
    {   Long min = WizardWidget2.debugFlag ? binding.getMin() : binding.getMin() == null ? Long.MIN_VALUE : binding.getMin();
        Long max = WizardWidget2.debugFlag ? binding.getMax() : binding.getMax() == null ? Long.MAX_VALUE : binding.getMax();
        Long def = (Long) binding.getDefault();
        return new SpinnerNumberModel(def, min, max, Long.valueOf(1));
    }
}
