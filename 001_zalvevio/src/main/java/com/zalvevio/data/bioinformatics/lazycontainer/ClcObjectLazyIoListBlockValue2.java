package com.zalvevio.data.bioinformatics.lazycontainer;

/**
 * The persisted form in which a ClcObjectLazyIoListBlock is written.
 */
public class ClcObjectLazyIoListBlockValue2 extends AbstractLazyIoListBlockValue {

    /**
     * This is the written form, so a change here alters what is stored from then on.
     */
    private static final long serialVersionUID = 1L;
}
