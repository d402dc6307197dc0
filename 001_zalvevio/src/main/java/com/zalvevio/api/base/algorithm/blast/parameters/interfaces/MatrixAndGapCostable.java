/*
 * Declares setting a protein matrix alone or a combined matrix and gap cost choice, and reading
 * back only the combined choice; both types come from BlastParameterDefinitions.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.interfaces;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;

public interface MatrixAndGapCostable
{
	public abstract void setMatrix(BlastParameterDefinitions.ProteinMatrix _matrix);

    public abstract void setMatrixAndGapCosts(BlastParameterDefinitions.ProteinMatrixAndGapCost _matrixAndGapCost);
    
    public abstract BlastParameterDefinitions.ProteinMatrixAndGapCost getMatrixAndGapCosts();
}
