package com.zalvevio.api.clc.datatypes.hmm;

import com.zalvevio.api.clc.algorithms.newhmm.hmm.HmmIF;
import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * An object holding a hidden Markov model.
 */
public interface HmmObject extends ClcObject {

	/**
	 * @return the model
	 */
	HmmIF getHmm();
}
