/*
 * Holds seven string fields for Java serialization; the sequence start and end positions are kept
 * as text, so nothing here parses or range-checks them.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;

/**
 * The persisted form of a PrimaryStructureInfo.
 */
public class PrimaryStructureInfoValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String PDBseqStart;
    public String PDBseqEnd;
    public String dbName;
    public String dbAccession;
    public String dbIdCode;
    public String dbSeqStart;
    public String dbSeqEnd;
}
