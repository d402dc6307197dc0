package com.zalvevio.data.bioinformatics.sequences.position;

import java.io.Serializable;

/**
 * The persisted form of an UncertainPosition.
 */
public class UncertainPositionValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
