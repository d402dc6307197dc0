package com.zalvevio.data.bioinformatics.lazycontainer;

/**
 * The persisted form of a DefaultIoList.
 */
public class DefaultIoListValue extends AbstractLazyIoListValue {

    /**
     * Adds no fields; it differs from ClcObjectIoListValue only by its class name in the stream.
     */
    private static final long serialVersionUID = 1L;
}
