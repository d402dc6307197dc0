/*
 * Holds a relation as the caller's domain, codomain, forward and inverse maps, wrapped
 * unmodifiable but not copied, and answers queries by direct lookups. The maps are stored as
 * given, so nothing checks that they mirror each other or stay within the domain and codomain.
 * Serialization swaps the instance for a RelationImplValue carrying the four fields.
 */
package com.zalvevio.api.base.math.settheory;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.util.RelationImplValue;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class RelationImpl<A,B> implements Relation<A,B>, Replaceable
    {
    private Set<A> as;

    private Map<A,Set<B>> a2bs;

    private Map<B,Set<A>> b2as;

    private Set<B> bs;

    /**
     * Changes the caller later makes to these collections show through the views.
     */
    RelationImpl(Set<A> as, Map<A,Set<B>> a2bs, Map<B,Set<A>> b2as, Set<B> bs)
        {
        this.as = Collections.unmodifiableSet(as);
        this.a2bs = Collections.unmodifiableMap(a2bs);
        this.b2as = Collections.unmodifiableMap(b2as);
        this.bs = Collections.unmodifiableSet(bs);
        }

    @Override
    public Set<A> domain()
        {
        return as;
        }

    @Override
    public Set<B> codomain()
        {
        return bs;
        }

    @Override
    public Set<B> imageOf(A a)
        {
        // Null for an a with no entry in a2bs.
        return a2bs.get(a);
        }

    @Override
    public Set<A> inverseImageOf(B b)
        {
        return b2as.get(b);
        }

    @Override
    public Map<A,Set<B>> map()
        {
        return a2bs;
        }

    @Override
    public Map<B,Set<A>> inverseMap()
        {
        return b2as;
        }

    @Override
    public boolean relates(A a, B b)
        {
        // False for an a outside the domain, and also when a2bs has no set for it.
        boolean result = as.contains(a);
        if (result) result = a2bs.get(a) != null && a2bs.get(a).contains(b);
        return result;
        }

    @Deprecated public RelationImpl()
        {
        }

    public void restoreState(Object serialized) throws ObjectStreamException
        {
        final RelationImplValue sv = (RelationImplValue) serialized;
        this.as = sv.as;
        this.a2bs = sv.a2bs;
        this.b2as = sv.b2as;
        this.bs = sv.bs;
        }

    @Override
    public Object writeReplace() throws ObjectStreamException
        {
        final RelationImplValue sv = new RelationImplValue();
        sv.as = this.as;
        sv.a2bs = this.a2bs;
        sv.b2as = this.b2as;
        sv.bs = this.bs;
        return sv;
        }
    }
