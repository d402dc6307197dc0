/*
 * A plain serializable holder of four int fields and one alignment string, with no behavior or
 * checks.
 */
package com.zalvevio.data.bioinformatics.primer;

import java.io.Serializable;

/**
 * The persisted form of a PrimerPairValue.
 */
public class PrimerPairValueValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public int i;
    public int j;
    public int pa;
    public int pea;
    public String paAlign;
}
