/*
 * A do-nothing provider. It scores every index as 0, reports length 0 and gives 1 as its
 * zero-length probability. Its multiplier, data object, expectation-maximization and labeling
 * hooks are all ignored, so training never changes it. getModel returns the NullModel passed to
 * the constructor.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;
import com.zalvevio.api.clc.algorithms.newhmm.models.NullModel;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.SimpleCalculator;

public class NullProbabilityProvider implements ProbabilityProvider, PositionExpectationMaximizer {
	private static final long serialVersionUID = 1795706038682738158L;
	private NullModel model;
	
	public NullProbabilityProvider(NullModel model){
		this.model=model;
	}
	
	/**
	 * Always 1, whatever the position; the indexed overload below delegates here.
	 */
	public double getZeroLengthProbability() {
		return 1;
	}
	

	/* (non-Javadoc)
	 * @see com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider#getZeroLengthProbability(int)
	 */
	@Override
	public double getZeroLengthProbability(int index) {
		return getZeroLengthProbability();
	}


	/**
	 * Ignored because every result here is a constant, so there is nothing to scale.
	 */
	@Override
	public void setMultiplier(double multiplier) {
	}

	/**
	 * 0 for any indices, so no observation is ever scored with positive probability here.
	 */
	@Override
	public double calculateProbability(int[] indices) {
		return 0;
	}

	@Override
	public void setDataObject(SequentialDataObject dataObject) {
	}

	@Override
	public double calculateProbability(int index) {
		return 0;
	}

	@Override
	public int getLength() {
		return 0;
	}

	/**
	 * No counts are kept, so expMaxUpdate has nothing to apply and the provider stays unchanged
	 * through training.
	 */
	@Override
	public void expMaxClear() {
	}

	@Override
	public void expMaxAdd(int position, double weight) {
	}

	@Override
	public void expMaxUpdate() {
	}

	@Override
	public void addPosteriorLabeling(int position, double weight) {
	}	
	
	
	public String toString(int order) {
		return "";
	}
	/**
	 * The data object is not consulted; each call returns a new SimpleCalculator over this
	 * provider.
	 */
	public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject){
		return new SimpleCalculator(this);
	}

	@Override
	public ModelDescription getModel() {
		return model;
	}

	@Override
	public void addEdgeCounts(double multiplier) {
	}

	@Override
	public void expMaxAdd(int[] positions, double weight) {
	}
	@Override
	public void addPosteriorLabeling(int[] positions, double weight) {
	}

}
