package com.zalvevio.data.bioinformatics.lazycontainer;

/**
 * The persisted form in which a LazyIoListBlock is written.
 */
public class LazyIoListBlockValue2 extends AbstractLazyIoListBlockValue {

    /**
     * This is the form blocks are written in; LazyIoListBlockValue must stay readable alongside
     * it.
     */
    private static final long serialVersionUID = 1L;
}
