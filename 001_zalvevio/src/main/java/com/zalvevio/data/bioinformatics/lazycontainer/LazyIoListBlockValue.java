package com.zalvevio.data.bioinformatics.lazycontainer;

/**
 * An older persisted form of a LazyIoListBlock; it is only read.
 */
public class LazyIoListBlockValue extends AbstractLazyIoListBlockValue {

    /**
     * Only read; keep its name and id so stored blocks still resolve.
     */
    private static final long serialVersionUID = 1L;
}
