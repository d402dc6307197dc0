/*
 * Holds a molecule's type, id, description, app object and raw children map for Java
 * serialization; the map's entry types go unchecked.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The persisted form of a Molecule.
 */
public class MoleculeValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public int type;
    public String id;
    public String description;
    public Object app;
    public HashMap children;
}
