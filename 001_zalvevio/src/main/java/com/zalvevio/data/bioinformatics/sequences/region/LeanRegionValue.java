package com.zalvevio.data.bioinformatics.sequences.region;

import java.io.Serializable;

/**
 * A lean persisted form of a Region.
 */
public class LeanRegionValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
