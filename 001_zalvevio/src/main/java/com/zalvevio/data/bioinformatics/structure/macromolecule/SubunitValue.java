package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;

/**
 * The persisted form of a Subunit.
 */
public class SubunitValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
