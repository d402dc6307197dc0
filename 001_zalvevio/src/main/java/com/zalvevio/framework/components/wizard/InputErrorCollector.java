/*
 * Gathers wizard input errors into a list, through either addError or the untyped put handler
 * method, and exposes them as a list and a count. Errors of type MISSING_INPUT are dropped on
 * arrival.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.math.misc.ListTarget;
import com.zalvevio.api.base.math.misc.Targets;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.free.algorithm.wizard.InputError;

import java.util.List;

public class InputErrorCollector implements WizardErrorHandler
{
    private final ListTarget<InputError> errors = Targets.listTarget();
    
    public void addError(InputError e)
    {
        // A null error throws here, when its type is read.
        if(e.type!=InputError.Type.MISSING_INPUT)
            errors.put(e);
    }

    public List<InputError> getErrors()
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
        addError((InputError)obj);
    }
}
