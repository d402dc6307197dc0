/*
 * Adds a raw list of tuples and a type string to the fields inherited from CLCObjectImplValue.
 */
package com.zalvevio.data.bioinformatics.primer;

import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.List;

/**
 * The persisted form of a PrimerTupleList.
 */
public class PrimerTupleListValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    public List tuples;
    public String type;
}
