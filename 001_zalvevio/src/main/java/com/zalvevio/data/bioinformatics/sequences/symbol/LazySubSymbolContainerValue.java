package com.zalvevio.data.bioinformatics.sequences.symbol;

/**
 * The persisted form of a LazySubSymbolContainer: its length and the lazy reference to its symbol block, with the block itself when it is held in memory.
 */
public class LazySubSymbolContainerValue extends SubSymbolContainerValue {

    private static final long serialVersionUID = 1L;

    public int length;
    /**
     * These four fields form one lazy reference to the symbol block.
     */
    public int symbolArray_objId;
    public String symbolArray_uniqueId;
    public boolean symbolArray_isEager;
    public Object symbolArray_eager;
}
