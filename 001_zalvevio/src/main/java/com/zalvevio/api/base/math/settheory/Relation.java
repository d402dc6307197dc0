/*
 * Declares a binary relation queried by domain, codomain, image, inverse image, membership and
 * both maps.
 */
package com.zalvevio.api.base.math.settheory;

import java.util.Map;
import java.util.Set;

public interface Relation<A,B>
    {
    Set<A> domain();
    
    Set<B> codomain();
    
    Set<B> imageOf(A a);

    Set<A> inverseImageOf(B b);

    boolean relates(A a, B b);

    Map<A,Set<B>> map();

    Map<B,Set<A>> inverseMap();
    }
