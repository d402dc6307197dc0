package com.zalvevio.api.free.algorithm;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.free.actions.publickeys.ActionToCommandTranslationMap;

/**
 * AlgoAction that can be executed remotely. A remote AlgoAction provides support for a remote environment to remotely execute a
 * process and be able to provide meaningful feedback such as help and log information
 * 
 */
public abstract class RemoteAlgoAction extends AlgoAction {

	/**
	 * Default serial ID
	 */
	private static final long serialVersionUID = 1L;

	@Override
	protected void initInner() {
		super.initInner();
		final Algo algo = createAlgo();
		ActionToCommandTranslationMap.registerCommandIDforAction(getClassKey(), algo.getClassKey());
		RemoteAlgoExecutionEnvironmentFactoryManager.registerForRemoteExecution(getClassKey(), algo.getVersion(), getStepProvider());
	}
	

    protected AlgoExecutionEnvironment.StepProvider getStepProvider()
    {
        return null;
    }


}
