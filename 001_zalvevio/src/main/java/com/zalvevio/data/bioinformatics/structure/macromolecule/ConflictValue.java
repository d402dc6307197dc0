/*
 * Holds one conflict's fields for Java serialization; all are strings, so sequence numbers keep
 * their text form and any field may be null.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;

/**
 * The persisted form of a Conflict.
 */
public class ConflictValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String PDBRes;
    public String chain;
    public String PDBSeqNum;
    public String insertion;
    public String database;
    public String accession;
    public String dbRes;
    public String dbSeqNum;
    public String comment;
}
