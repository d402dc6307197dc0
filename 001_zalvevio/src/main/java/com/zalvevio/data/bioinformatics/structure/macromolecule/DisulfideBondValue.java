/*
 * Holds a disulfide bond's state for Java serialization: type, id and description, a list of child
 * ids, from/to string pairs for its two ends, and a start and an end SymOp string.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The persisted form of a DisulfideBond.
 */
public class DisulfideBondValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public int type;
    public String id;
    public String description;
    public Object app;
    /**
     * Raw ArrayList, so the compiler does not check its element type.
     */
    public ArrayList childIds;
    public String fromRes;
    public String fromChain;
    public String fromIns;
    public String toRes;
    public String toChain;
    public String toIns;
    public String fromAtomName;
    public String toAtomName;
    public String fromAltLoc;
    public String toAltLoc;
    public String fromResId;
    public String toResId;
    public String startSymOp;
    public String endSymOp;
}
