package com.zalvevio.api.base.algorithm.blast;

import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.LocalBlastParameters;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;

import java.util.List;

/**
 * This interface defines the methods that must be implemented to implement a local BLAST algorithm
 *
 */
public interface LocalBlast extends Blast {

    /**
     * Subject sequences (Blast Database)
     * 
     * @param subjectSequences
     *            List of subject sequences taken
     * 
     */
    void setSubjectSequences(List<? extends BasicSequence> subjectSequences);

    /**
     * Subject Objects (e.g. Blast Database)
     * 
     * @param subjectObjects
     *            List of subject objects taken
     * 
     */
    void setSubjectObjects(List<? extends ClcObject> subjectObjects);

    /**
     * Sets the parameters to be used when running local blast.
     * 
     * @param parameters
     *            Parameters for blasting
     */
    void setParameters(LocalBlastParameters parameters);

    /**
     * Returns local BLAST parameters.
     * 
     * @return local BLAST parameters.
     */
    LocalBlastParameters getBlastParameters();

    /**
     * Sets the BLAST database path.
     * 
     * @param blastDbPath
     *            The BLAST database path.
     */
    void setBlastDbPath(String blastDbPath);
}
