package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;

public abstract class AbstractProbabilityProvider implements ProbabilityProvider
{
	private static final long serialVersionUID = -6748428979065017669L;

	private ModelDescription model;
	
	/**
	 * Constructor for use by subclasses.
	 */
	public AbstractProbabilityProvider(ModelDescription model)
	{
		this.model = model;
	}

	/**
	 * @see com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider#setDataObject(SequentialDataObject)
	 */
	public void setDataObject(SequentialDataObject dataObject)
	{
		this.dataObject = dataObject;
	}
	
	/**
	 * @see com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider#getModel()
	 */
	public ModelDescription getModel()
	{
		return model;
	}
	
	/**
	 * For use by subclasses.
	 */
	protected transient SequentialDataObject dataObject;
	
	/**
	 * @see com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider#setMultiplier(double)
	 */
	public void setMultiplier(double value)
	{
		multiplier = value;
	}
	
	/**
	 * For use by subclasses.
	 */
	protected transient double multiplier = 1;
	
	/**
	 * @see com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider#getZeroLengthProbability(int)
	 */
	public double getZeroLengthProbability(int position)
	{
		return 0;
	}
	
	public void addEdgeCounts(double value)
	{
		// nothing is done, override if this kind of update is necesary!!
	}

	public void expMaxAdd(int[] position, double value)
	{
		// nothing is done, override if this kind of update is necesary!!
	}
	
	public void expMaxAdd(int position, double value)
	{
		// nothing is done, override if this kind of update is necesary!!
	}
	
	public void addPosteriorLabeling(int[] position, double value)
	{
		// nothing is done, override if this kind of update is necesary!!
	}
	
	public void addPosteriorLabeling(int position, double value)
	{
		// nothing is done, override if this kind of update is necesary!!
	}
}
