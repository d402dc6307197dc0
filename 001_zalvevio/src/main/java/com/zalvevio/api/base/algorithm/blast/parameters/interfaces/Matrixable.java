/*
 * Declares setting and reading a protein matrix; setMatrix matches MatrixAndGapCostable's
 * signature, so one method serves both.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.interfaces;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;

public interface Matrixable
{
    public abstract void setMatrix(BlastParameterDefinitions.ProteinMatrix _matrix);
    
    public abstract BlastParameterDefinitions.ProteinMatrix getMatrix();
}
