/*
 * Runs one batch execution of an algo action as a Runnable. It hands the environment the action's
 * manager, a creator built around this starter, a first algo from the action, the batch set and
 * the parameters. Any exception raised while doing so goes to the manager's handler registered for
 * that exception's class.
 */
package com.zalvevio.api.free.algorithm;

import com.zalvevio.api.base.algorithm.PersistenceStructureBatchSet;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;

/**
 * Starts a batch run of an action: each batch is run with a new algo of the action.
 */
class AlgoBatchStarter implements Runnable
{

    public void run()
    {
        try
        {
            // createAlgo is evaluated as an argument inside the try, so a failure while creating
            // the first algo reaches the same handler as a failure inside executeBatch.
            environment.executeBatch(action.getManager(), new AlgoActionAlgoCreator(this), action.createAlgo(), batches, parameters, false);
        }
        catch (Exception e)
        {
            action.getManager().getExceptionHandlerRegister().getHandler(e.getClass()).handleException(e);
        }
    }

    final AlgoAction action;
    final AlgoAction.WorkbenchExecutionEnvironment environment;
    final PersistenceStructureBatchSet batches;
    final AlgoParameters parameters;

    AlgoBatchStarter(AlgoAction action, AlgoAction.WorkbenchExecutionEnvironment environment, PersistenceStructureBatchSet batches, AlgoParameters parameters)
    {
        this.action = action;
        this.environment = environment;
        this.batches = batches;
        this.parameters = parameters;
    }
}
