package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

import java.util.List;

/**
 * An Alglet is a small algorithm class that does not take
 * a bioobject as input but instead it has a set of input channels
 * and a set of output channels. A set of output objects to send will 
 * be received from the input channels. These are then send to the 
 * output channels.
 * <p>
 * For implementers of this class it is recommended to extend {@link AbstractAlglet};
 * for users of this interface it is recommended to use references to this class.
 *
 */
public interface Alglet {

	/** Gets the parameter interpreters for the given parameters.
	 * @param oldParameters the current parameters
	 * @return a list of {@link AlgoParametersInterpreter}s
	 */
	public List<AlgoParametersInterpreter> getParameterInterpreters(AlgoParameters oldParameters);

	/** @return the input channels of this alglet. */
	public List<InputChannel<?>> getInputChannels();

	/** Gets an input channel with the requested parameters
	 * @param clazz the class that the channel must receive datas of
	 * @param classKey must match the channel
	 * @return the channel that has the given parameters, 
	 * otherwise it throws {@link IllegalArgumentException}
	 */
	public <T>InputChannel<T> getInputChannel(Class<T> clazz, String classKey);

	/** @return the output channels of this alglet. */
	public List<OutputChannel<?>> getOutputChannels();

	/** Gets an output channel with the requested parameters
	 * @param clazz the class that the channel must send datas of
	 * @param classKey must match the channel
	 * @return the channel that has the given parameters,
	 * otherwise it throws {@link IllegalArgumentException} 
	 */
	public <T>OutputChannel<T> getOutputChannel(Class<T> clazz, String classKey);

	/**
	 * Calculate the alglet. All inputs must be set,
	 * at least to {@code Nothing}, and all outputs should be listened to.
	 *
	 * @param parameters the parameters for this invocation
	 * @param tom an object to use for creating temporary objects
	 * @param activityProvider an instance that takes an object and returns an {@link Activity} to use for reporting if stop
	 * have been requested and for reporting progress.
	 * @throws AlgoException for any problems with the algorithm
	 * @throws InterruptedException if stopped by a thread, in which the method call might be interrupted.
	 */
	public void calculate(AlgoParameters parameters, TemporaryObjectManager tom, ActivityProvider activityProvider) throws AlgoException, InterruptedException;

}
