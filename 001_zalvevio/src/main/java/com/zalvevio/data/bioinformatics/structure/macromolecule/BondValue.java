/*
 * Holds a bond's state as bare public fields for Java serialization; nothing here checks or fills
 * them.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The persisted form of a Bond.
 */
public class BondValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Raw HashMap, so the compiler does not check its entry types.
     */
    public HashMap children;
    public int type;
    public String id;
    public String description;
    public Object app;
    public int bondtype;
    public Object a1;
    public Object a2;
}
