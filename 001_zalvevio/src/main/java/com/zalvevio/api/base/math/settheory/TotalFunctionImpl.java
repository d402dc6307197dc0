/*
 * Builds a total function by passing a domain and a map to PartialFunctionImpl, so the parent's
 * copying and codomain check apply, and serializes through TotalFunctionImplValue using the
 * parent's helpers.
 */
package com.zalvevio.api.base.math.settheory;

import com.zalvevio.api.base.util.MappedCollections;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.data.util.TotalFunctionImplValue;

import java.io.ObjectStreamException;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class TotalFunctionImpl<A,B> extends PartialFunctionImpl<A,B> implements TotalFunction<A,B>
    {
    TotalFunctionImpl(Set<A> as, Mapper<A,B> a2b, Set<B> bs)
        {
        super(as,MappedCollections.<A,B>createMap(as,a2b),bs);
        }
    
    TotalFunctionImpl(Map<A,B> a2b, Set<B> bs)
        {
        // The domain is the map's key set; any value outside bs makes the parent throw.
        super(a2b.keySet(),a2b,bs);
        }
    
    TotalFunctionImpl(Map<A,B> a2b)
        {
        // The codomain is exactly the map's values, so the parent's codomain check cannot fail.
        super(a2b.keySet(),a2b, new LinkedHashSet<B>(a2b.values()));
        }
    
    @Deprecated public TotalFunctionImpl() { }

    @Override public void restoreState(Object serialized) throws ObjectStreamException
        {
        super.restoreStatePartialFunctionImpl((TotalFunctionImplValue) serialized);
        }

    @Override public Object writeReplace() throws ObjectStreamException
        {
        TotalFunctionImplValue serialized = new TotalFunctionImplValue();
        super.writeReplacePartialFunctionImpl(serialized);
        return serialized;
        }
    }
