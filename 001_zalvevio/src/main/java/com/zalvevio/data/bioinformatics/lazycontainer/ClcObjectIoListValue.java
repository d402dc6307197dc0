package com.zalvevio.data.bioinformatics.lazycontainer;

/**
 * The persisted form of a ClcObjectIoList.
 */
public class ClcObjectIoListValue extends AbstractLazyIoListValue {

    /**
     * Adds no fields; its fixed id keeps stored ClcObjectIoList data readable.
     */
    private static final long serialVersionUID = 1L;
}
