package com.zalvevio.api.base.algorithm.blast;

import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.ExternalBlastParameters;

/**
 * This interface defines the methods that must be implemented to implement the external BLAST algorithm
 *
 */
public interface ExternalBlast extends Blast {

    /**
     * Set BLAST parameters.
     * 
     * @param blastParameters
     *            Parameters used during BLAST experiment.
     */
    void setParameters(ExternalBlastParameters blastParameters);

    /**
     * Get parameters applied for this algorithm.
     * 
     * @return Parameters used for this algorithm.
     */
    ExternalBlastParameters getBlastParameters();

}
