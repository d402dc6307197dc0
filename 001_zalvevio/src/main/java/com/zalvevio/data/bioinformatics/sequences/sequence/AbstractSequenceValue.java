package com.zalvevio.data.bioinformatics.sequences.sequence;

import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.List;

/**
 * The fields that the persisted forms of sequences share: the GenBank header of the sequence and whether it is
 * linear. The GenBank annotations (version, keywords, source) are kept as their own persisted objects.
 */
public abstract class AbstractSequenceValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    /**
     * Date kept as a String; no format is enforced here.
     */
    public String modificationDate;
    public List references;
    public Object version;
    public Object keywords;
    public Object source;
    public String comments;
    public String accession;
    public String dbSource;
    public String gbDivision;
    /**
     * Reads as false when missing from the stream.
     */
    public boolean isLinear;
}
