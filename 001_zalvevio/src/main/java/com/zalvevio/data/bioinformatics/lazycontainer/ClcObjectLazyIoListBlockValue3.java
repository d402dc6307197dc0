package com.zalvevio.data.bioinformatics.lazycontainer;

/**
 * A third persisted form of a ClcObjectLazyIoListBlock; it is only read.
 */
public class ClcObjectLazyIoListBlockValue3 extends AbstractLazyIoListBlockValue {

    /**
     * Only read, so nothing about this class may change without breaking stored data.
     */
    private static final long serialVersionUID = 1L;
}
