package com.zalvevio.data.bioinformatics.sequences.sequence;

/**
 * The fields of the persisted forms of smart container sequences, beyond the GenBank header: the
 * organism fields, the residues (their symbol container), the lazy reference to the feature
 * container (with the container itself when it is held eagerly), and whether the sequence stands
 * in a container for a lean sequence. The organism is kept in {@link #source}.
 */
public abstract class AbstractSmartContainerSequenceValue extends AbstractSequenceValue {

    private static final long serialVersionUID = 1L;

    public String segment;
    public String latinName;
    public String commonName;
    public String taxonomy;
    /**
     * length is stored apart from symbols and is not checked against it.
     */
    public int length;
    public Object symbols;
    /**
     * These four fields together form one lazy reference; change them together.
     */
    public int features_objId;
    public String features_uniqueId;
    public boolean features_isEager;
    public Object features_eager;
    public boolean replacesLean;
}
