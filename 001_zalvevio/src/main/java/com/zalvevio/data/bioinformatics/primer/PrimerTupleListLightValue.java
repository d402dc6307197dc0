package com.zalvevio.data.bioinformatics.primer;

/**
 * The persisted form of a PrimerTupleListLight.
 */
public class PrimerTupleListLightValue extends PrimerTupleListValue {

    /**
     * Adds no fields; only its class name tells it apart from PrimerTupleListValue.
     */
    private static final long serialVersionUID = 1L;
}
