package com.zalvevio.api.base.math.settheory;

/** A <a href="http://mathworld.wolfram.com/Function.html">function</a> or
    <a href="http://en.wikipedia.org/wiki/Map_(mathematics)">mapping of elements</a> 
    from a <code>Set A</code> to a <code>Set B</code>. 
    The semantics of
    this interface is thus a map, <code>a2b: A -&gt; B</code>, from every <code>a&isin;A</code> to <code>b&isin;B</code>, such that
    every <code>a&isin;A</code> is mapped onto at most one <code>b&isin;B</code> 
    (i.e., <em>no</em> multiple maps) and for which there
    is a <code>a&isin;A</code> such that <code>a2b(a)=b</code>.
    
<p>
A function must be a {@link PartialFunction}, but since not all maps are total functions, 
this interface is here used to indicate the subset of {@link PartialFunction}s that
are in fact total functions.
</p>
@param <A> the domain of this relation is a set of elements of this type.
@param <B> the codomain of this relation is a set of elements of this type. */
public interface TotalFunction<A,B> extends PartialFunction<A,B>
    {
    }
