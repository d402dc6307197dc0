package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;

/**
 * The persisted form of a StructureInfo.
 */
public class StructureInfoValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Object-typed; writing fails unless the molecule is serializable.
     */
    public Object molecule;
}
