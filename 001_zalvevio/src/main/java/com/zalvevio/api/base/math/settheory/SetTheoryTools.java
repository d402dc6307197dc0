package com.zalvevio.api.base.math.settheory;

import com.zalvevio.api.base.util.CreateMap;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.base.util.Mapper;

import java.util.Map;
import java.util.Set;

public final class SetTheoryTools 
    {
    private SetTheoryTools() {}

    public static <A,B> TotalFunction<A,B> createTotalFunction(Set<A> as, Mapper<A,B> a2b, Set<B> bs)
        {
        return new TotalFunctionImpl<A,B>(as,a2b,bs);
        }
    
    public static <A,B> TotalFunction<A,B> createTotalFunction(Map<A,B> a2b, Set<B> bs)
        {
        return new TotalFunctionImpl<A,B>(a2b,bs);
        }
    
    public static <A,B> TotalFunction<A,B> createTotalFunction(Map<A,B> a2b)
        {
        return new TotalFunctionImpl<A,B>(a2b);
        }
    
    /** The general method for creating partial functions. This method will
        let the result be immutable. However, the caller should do the same with
        the supplied arguments (if this is wanted). */
    public static <A,B> PartialFunction<A,B> createPartialFunction(Set<A> as, Map<A,B> a2b, Set<B> bs)
        {
        return new PartialFunctionImpl<A,B>(as,a2b,bs);
        }
    
    /** Create a function, <code>A-&gt;B</code>, that does not map anything to <code>B</code>. */
    public static <A,B> PartialFunction<A,B> createEmptyPartialFunction(Set<A> as)
        {
        return new PartialFunctionImpl<A,B>(as,CreateMap.<A,B>of(),CreateSet.<B>of());
        }
    
    /** Create an relation, <code>A-&gt;B</code>. Note that the methods
        {@link Relation#codomain} and {@link Relation#domain} in this implementation return
        unmodifiable views of the objects supplied in the arguments. Although they are immutable, they
        are not copied. */ 
    public static <A,B> Relation<A,B> createRelation(Set<A> as, Map<A,Set<B>> a2bs, Map<B,Set<A>> b2as, Set<B> bs)
        {
        return new RelationImpl<A,B>(as,a2bs,b2as,bs);
        }
    
    }
