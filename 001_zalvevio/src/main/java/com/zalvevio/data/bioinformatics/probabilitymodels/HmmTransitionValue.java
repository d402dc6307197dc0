/*
 * Records one transition as source and destination state ints and its probability as a double.
 */
package com.zalvevio.data.bioinformatics.probabilitymodels;

import java.io.Serializable;

/**
 * The persisted form of a HmmTransition.
 */
public class HmmTransitionValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public int srcState;
    public int dstState;
    public double probability;
}
