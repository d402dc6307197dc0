package com.zalvevio.api.free.algorithms.framework;

/**
 *	Notifies the process that the calculation has finished
 */
class AlgorithmActionCalcProcessClosure4 implements Runnable
{
	final AlgorithmAction.CalcProcess process;
	
	AlgorithmActionCalcProcessClosure4(final AlgorithmAction.CalcProcess process) {
		this.process = process;
	}
	
	@Override
	public void run() {
		this.process.calculationHasFinished();
	}
}
