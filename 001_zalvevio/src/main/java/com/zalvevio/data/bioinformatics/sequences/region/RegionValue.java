package com.zalvevio.data.bioinformatics.sequences.region;

import java.io.Serializable;

/**
 * The persisted form of a Region.
 */
public class RegionValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
