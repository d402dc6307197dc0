package com.zalvevio.api.free.datatypes.lazyreference;

public class ClcObjectTransientClosureLazyObjects {
}
