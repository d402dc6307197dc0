package com.zalvevio.api.free.algorithm;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;
import com.zalvevio.api.free.datatypes.batch.AlgoLog;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.awt.event.ActionEvent;

/**
 * Override this class to create a published op
 * 
 */
public abstract class PublishedAlgoAction extends AlgoAction {

	/**
	 * Generated serial ID
	 */
	private static final long serialVersionUID = 6644369143935907153L;

	/**
	 * Get the help property ID of this published algo action
	 * 
	 * 
	 * @return the help property ID of this published algo action
	 */
	public String getPublishedHelpPropertyID() {
		return getHelpPropertyID();
	}

	/**
	 * Published execute
	 * 
	 * @param ae
	 *            The triggering ActionEvent
	 * @throws Exception
	 */
	public void publicExecute(final ActionEvent ae) throws Exception {
		execute(ae);
	}

	/**
	 *Get the save wizard step model
	 * 
	 * @param currentParameters The current parameters
	 * 
	 * @return the save wizard step model for the given parameters.
	 */
	public AlgoSaveWizardStepModel getSaveWizardStepModel(AlgoParameters currentParameters) {
		return getAlgoSaveWizardStepModel(currentParameters);
	}

	/**
	 * Get the log history for the given algorithm
	 * 
	 * @param algoLog The algorithm log
	 * @param algo The algorithm who's execution gave rise to the log
	 * 
	 * @return  the log history for the given algorithm.
	 */
	public HistoryEntry getLogHistory(AlgoLog algoLog, Algo algo) {
		return super.getLogHistoryEntry(algoLog, algo);
	}

	

}
