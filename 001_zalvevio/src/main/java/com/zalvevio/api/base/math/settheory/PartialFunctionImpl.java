/*
 * Stores an immutable partial function as an insertion-ordered forward map a2b and a reverse index
 * b2as, both filled once by the constructor from copies of the given domain and codomain. Queries
 * read these maps directly, while map() builds a singleton-valued view on first call. For
 * serialization the four stored fields travel in a PartialFunctionImplValue, and the protected
 * helpers let subclasses reuse this with their own value type.
 */
package com.zalvevio.api.base.math.settheory;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.util.PartialFunctionImplValue;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class PartialFunctionImpl<A,B> implements PartialFunction<A,B>, Replaceable
    {
    private Set<A> as;
    private Map<A,B> a2b;
    /**
     * Built by map() on first call; being transient and absent from the value object, it is
     * rebuilt after restoreState.
     */
    private transient Map<A,Set<B>> a2bs;
    private Map<B,Set<A>> b2as;
    private Set<B> bs;

    // encoded text fragments, decoded once at class load
    private static final String[] STRINGS = { decode(""), decode(""), decode("") };

    /**
     * XORs each character with one of five keys picked by its index modulo 5, then interns the
     * result.
     */
    private static String decode(String encoded)
        {
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++)
            {
            int key;
            switch (i % 5)
                {
                case 0: key = 15; break;
                case 1: key = 1; break;
                case 2: key = 20; break;
                case 3: key = 22; break;
                default: key = 60; break;
                }
            chars[i] = (char) (chars[i] ^ key);
            }
        return new String(chars).intern();
        }
    
    /**
     * Only keys in as are kept, and mapped values must lie in bs. Example: as={1,2,3},
     * a2b={1->x,2->y,4->x}, bs={x,y,z} gives a2b={1->x,2->y} with 3 unmapped and 4 dropped, and
     * b2as={x:{1},y:{2},z:{}}.
     */
    PartialFunctionImpl(Set<A> as, Map<A,B> a2b, Set<B> bs)
        {
        this.as = Collections.unmodifiableSet(new LinkedHashSet<A>(as));
        this.bs = Collections.unmodifiableSet(new LinkedHashSet<B>(bs));
        this.a2b = new LinkedHashMap<A,B>(a2b.size());
        Map<B,Set<A>> b2as = new LinkedHashMap<B,Set<A>>(this.bs.size());
        // Seeding every codomain element with an empty set makes inverseImageOf return an empty
        // set rather than null for values nothing maps to, and keeps b2as.get(b) below from being
        // null.
        for(B b : this.bs) b2as.put(b,new LinkedHashSet<A>(1));
        for(A a : this.as)
            {
            B b = a2b.get(a);
            // A null value counts as unmapped, so such an a stays in the domain without an image.
            if (b == null) continue;
            // A mapped value outside the codomain is rejected with IllegalArgumentException.
            if (!bs.contains(b)) throw new IllegalArgumentException(STRINGS[1] + a + STRINGS[2] + b + STRINGS[0]);
            this.a2b.put(a,b);
            b2as.get(b).add(a);
            }
        // unmodifiable maps:
        this.a2b = Collections.unmodifiableMap(this.a2b);
        this.b2as = Collections.unmodifiableMap(b2as);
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
    public B of(A a)
        {
        return a2b.get(a);
        }
    
    @Override
    public Set<B> imageOf(A a)
        {
        final B b = a2b.get(a);
        return b==null ? Collections.<B>emptySet() : Collections.singleton(b);
        }
    
    @Override
    public boolean relates(A a, B b)
        {
        final B x = a2b.get(a);
        return x != null && x.equals(b);
        }
    
    @Override
    public Set<A> inverseImageOf(B b)
        {
        // Null for any b outside the codomain, since b2as only has keys from bs.
        return b2as.get(b);
        }
    
    @Override
    public Map<A,Set<B>> map()
        {
        // lazy initialization:
        if (a2bs == null) 
            {
            a2bs = new LinkedHashMap<A,Set<B>>(a2b.size());
            for(Map.Entry<A,B> entry : a2b.entrySet()) a2bs.put(entry.getKey(),Collections.singleton(entry.getValue()));
            }
        return a2bs;
        }
    
    @Override
    public Map<B,Set<A>> inverseMap()
        {
        return b2as;
        }

    /**
     * Leaves every field null, so restoreState must run before any query.
     */
    @Deprecated public PartialFunctionImpl() { }

    protected final void restoreStatePartialFunctionImpl(
                                    PartialFunctionImplValue serialized)
        {
        this.as = serialized.as;
        this.a2b = serialized.a2b;
        this.b2as = serialized.b2as;
        this.bs = serialized.bs;
        }

    protected final void writeReplacePartialFunctionImpl(
                                    PartialFunctionImplValue serialized)
        {
        serialized.as = this.as;
        serialized.a2b = this.a2b;
        serialized.b2as = this.b2as;
        serialized.bs = this.bs;
        }

    public void restoreState(Object serialized) throws ObjectStreamException
        {
        restoreStatePartialFunctionImpl((PartialFunctionImplValue) serialized);
        }

    @Override
    public Object writeReplace() throws ObjectStreamException
        {
        PartialFunctionImplValue serialized = new PartialFunctionImplValue();
        writeReplacePartialFunctionImpl(serialized);
        return serialized;
        }
    }
