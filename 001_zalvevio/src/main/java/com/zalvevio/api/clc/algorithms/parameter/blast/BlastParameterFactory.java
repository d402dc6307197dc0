/*
 * Turns a BlastProgram value into the matching local or external parameter object, each wrapping
 * the supplied AlgoParameters. Both methods are static and switch over the same five programs.
 * Each program maps to its own concrete class in the local and external families. Callers obtain
 * the parameter interface without naming the concrete class.
 */
package com.zalvevio.api.clc.algorithms.parameter.blast;

import com.zalvevio.api.base.algorithm.blast.BlastProgram;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.external.ExternalBlastnParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.external.ExternalBlastpParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.external.ExternalBlastxParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.external.ExternaltBlastnParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.external.ExternaltBlastxParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.local.LocalBlastnParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.local.LocalBlastpParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.local.LocalBlastxParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.local.LocaltBlastnParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.local.LocaltBlastxParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.ExternalBlastParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.LocalBlastParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;

/**
 * Simple factory class for creating local and external blast parameters.
 */
public final class BlastParameterFactory {

    /**
     * The private constructor keeps the class purely static.
     */
    private BlastParameterFactory() {
        // not instantiable
    }

    /**
     * Creates a local BLAST parameter object for the BLAST program and wraps it around the algorithm parameters
     */
    public static LocalBlastParameters getLocalBlastParameters(final BlastProgram program,
    		final AlgoParameters parameters) {
        // A null program throws NullPointerException when the enum switch runs; each of the five
        // listed programs returns immediately.
        switch(program) {
            case blastn: 
                return new LocalBlastnParameters(parameters);
            case blastp: 
                return new LocalBlastpParameters(parameters);
            case blastx: 
                return new LocalBlastxParameters(parameters);
            case tblastn: 
                return new LocaltBlastnParameters(parameters);
            case tblastx:
                return new LocaltBlastxParameters(parameters);
        } 
        // Reached only for a BlastProgram constant that none of the five cases handles.
        throw new IllegalStateException();
    }

    /**
     * Creates an external BLAST parameter object for the BLAST program and wraps it around the algorithm parameters
     */
    public static ExternalBlastParameters getExternalBlastParameters(final BlastProgram program,
    		final AlgoParameters parameters) {
        // This switch mirrors the local one case for case, but it builds the external parameter
        // classes instead.
        switch(program) {
            case blastn: 
                return new ExternalBlastnParameters(parameters);
            case blastp: 
                return new ExternalBlastpParameters(parameters);
            case blastx: 
                return new ExternalBlastxParameters(parameters);
            case tblastn: 
                return new ExternaltBlastnParameters(parameters);
            case tblastx:
                return new ExternaltBlastxParameters(parameters);
        } 
        // As in the local method, this throw is reached only when the program is not one of the
        // five handled values.
        throw new IllegalStateException();
    }
}
