package com.zalvevio.data.bioinformatics.sequences.list;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * The fields of the persisted forms of lazy sequence lists: the lazy reference to the list of
 * sequences (kept apart from the list object), the block size of that list, its statistics and
 * its read group.
 */
public abstract class AbstractLazySequenceListValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    /**
     * Shared by NucleotideLazySequenceListValue and ProteinLazySequenceListValue; changing a field
     * here changes both serialized forms.
     */
    public int sequences_objId;
    public String sequences_uniqueId;
    public int blockSize;
    public Object statistics;
    public Object readGroup;
}
