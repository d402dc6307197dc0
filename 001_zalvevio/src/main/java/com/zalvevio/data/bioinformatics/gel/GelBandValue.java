package com.zalvevio.data.bioinformatics.gel;

import java.io.Serializable;

/**
 * The persisted form of a GelBand.
 */
public class GelBandValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Plain doubles with no unit or range check here.
     */
    public double molecularWeight;
    public double mass;
    public String seqName;
}
