package com.zalvevio.data.bioinformatics.structure;

import java.io.Serializable;

/**
 * The persisted form of a Bond.
 */
public class BondValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * a1 and a2 are Object-typed; each must be serializable to write a bond.
     */
    public Object a1;
    public Object a2;
    public int type;
}
