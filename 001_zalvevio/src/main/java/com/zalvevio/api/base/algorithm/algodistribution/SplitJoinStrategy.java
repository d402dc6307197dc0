/*
 * Describes how a job is split and joined: the join command ID and parameters, one parameter set
 * per split, parameter interpreters, a per-parameters transform of the input provider, and the
 * classes the join accepts.
 */
package com.zalvevio.api.base.algorithm.algodistribution;

import com.zalvevio.api.base.algorithm.KnownEndIteratorProvider;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.interpreters.SplitJoinParameters;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.List;

public interface SplitJoinStrategy
{
	//Returns the command ID string of the join command
	public String getJoinCommandID();
	
	public AlgoParameters getJoinParameters();
	
	public List<AlgoParameters> getSplitParameterList(AlgoParameters parameters);
	
	public SplitJoinParameters createNewDefaultParametersInterpreter();
	public SplitJoinParameters createNewParameterInterpreter(AlgoParameters parameters);
	
	/**
	 * Returns the provider to use in place of the given one for these parameters.
	 */
	public KnownEndIteratorProvider<? extends ClcObject> applyInputDistributionStrategy(KnownEndIteratorProvider<? extends ClcObject> provider, AlgoParameters parameters);
	
	public List<Class<?>> getJoinTypes();
}
