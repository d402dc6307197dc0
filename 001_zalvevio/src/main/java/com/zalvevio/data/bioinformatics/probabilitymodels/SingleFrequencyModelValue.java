package com.zalvevio.data.bioinformatics.probabilitymodels;

import java.io.Serializable;

/**
 * The persisted form of a SingleFrequencyModel.
 */
public class SingleFrequencyModelValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    /**
     * The array is written whole with its length; a null array stays null.
     */
    public double[] frequency;
}
