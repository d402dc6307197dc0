package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.math.misc.ListTarget;
import com.zalvevio.api.base.math.misc.Targets;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.free.algorithm.wizard.InputError;

import java.util.List;

/**
 * Collects all input errors, missing input included; used when a step is committed.
 * See <see>InputErrorCollector</see> for the one used while the user edits.
 */
class ErrorCollector implements WizardErrorHandler
{
    private final ListTarget<InputError> errors = Targets.listTarget();

    List<InputError> getErrors()
    {
        return errors.getList();
    }

    int errorCount()
    {
        return errors.size();
    }

    @Override
    public void put(Object obj)
    {
        // Only InputError objects may be put; anything else throws ClassCastException.
        errors.put((InputError) obj);
    }
}
