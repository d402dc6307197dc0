package com.zalvevio.data.bioinformatics.lazycontainer;

/**
 * The first persisted form of a ClcObjectLazyIoListBlock; it is only read.
 */
public class ClcObjectLazyIoListBlockValue extends AbstractLazyIoListBlockValue {

    /**
     * Only read, so its name, package and fields must stay as the stored data has them.
     */
    private static final long serialVersionUID = 1L;
}
