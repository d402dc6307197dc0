package com.zalvevio.api.free.algorithms.framework;

/**
 *	Notifies the process that the calculation has finished
 */
class CalcProcessFinishNotifier implements Runnable
{
	final AlgorithmAction.CalcProcess process;
	
	CalcProcessFinishNotifier(final AlgorithmAction.CalcProcess process) {
		this.process = process;
	}
	
	@Override
	public void run() {
		// Meant to run on the event thread, as calculationHasFinished expects.
		this.process.calculationHasFinished();
	}
}
