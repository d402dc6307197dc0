package com.zalvevio.data;

import com.zalvevio.baseimplementation.Resolver;

/**
 * Gives the resolver that the program uses to turn value objects back into objects.
 */
public final class ResolverFactory {

    private static ResolverIF resolver;

    private ResolverFactory() {
    }

    /**
     * Synchronized so that concurrent first calls create only one resolver; later calls all get
     * that same instance.
     */
    public static synchronized ResolverIF getResolver() {
        if (resolver == null) {
            resolver = new Resolver();
        }
        return resolver;
    }
}
