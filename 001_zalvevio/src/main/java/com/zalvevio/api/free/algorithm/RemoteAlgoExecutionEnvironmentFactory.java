package com.zalvevio.api.free.algorithm;

/**
 * Factory for creating an {@link AlgoExecutionEnvironment} for a remote execution
 * 
 */
public interface RemoteAlgoExecutionEnvironmentFactory {

	/**
	 * Create an {@link AlgoExecutionEnvironment} for the given enviroment and key
	 * 
	 * @param algoKey
	 *            The key of the algorithm that this AlgoExecutionEnvironment is to execute.
	 * @param algoVersion
	 *            The version of the algorithm that this AlgoExecutionEnvironment is to execute.
	 * @param stepProvider
	 *            The {@link AlgoExecutionEnvironment.StepProvider} that this {@link AlgoExecutionEnvironment} is to use. This step provider will be used to obtain
	 *            an appropriate default step to configure and invoke this remote AlgoExecutionEnvironment.
	 */
	public AlgoExecutionEnvironment getRemoteAlgoExecutionEnvironment(String algoKey,double algoVersion, AlgoExecutionEnvironment.StepProvider stepProvider);

	

	

}
