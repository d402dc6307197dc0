package com.zalvevio.api.free.datatypes.lazycontainer;

public abstract class AbstractLazyIoList<E> extends AbstractIoList<E> {
}
