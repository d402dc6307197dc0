package com.zalvevio.api.free.datatypes.lazycontainer;

public class ClcObjectIoList<E> extends AbstractLazyIoList<E> {
}
