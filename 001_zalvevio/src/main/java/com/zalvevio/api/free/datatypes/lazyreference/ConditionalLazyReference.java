package com.zalvevio.api.free.datatypes.lazyreference;

public abstract class ConditionalLazyReference<T> extends LazyReference<T> {
}
