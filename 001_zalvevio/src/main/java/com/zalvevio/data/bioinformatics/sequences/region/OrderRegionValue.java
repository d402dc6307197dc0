package com.zalvevio.data.bioinformatics.sequences.region;

import java.io.Serializable;

/**
 * The persisted form of an order region.
 */
public class OrderRegionValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
