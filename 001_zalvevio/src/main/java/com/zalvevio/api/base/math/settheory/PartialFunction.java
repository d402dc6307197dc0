package com.zalvevio.api.base.math.settheory;

/** A <a href="http://en.wikipedia.org/wiki/Partial_function">partial function</a> 
    from a <code>Set A</code> to a <code>Set B</code>. 
    The semantics of
    this interface is thus a map, <code>a2b: A -&gt; B</code>, from the 
    subset of <code>a&isin;A</code> to <code>b&isin;B</code>, such that
    every <code>a&isin;A</code> is mapped onto at most one <code>b&isin;B</code> 
    (i.e., <em>no</em> multiple maps) and for which there
    is a <code>a&isin;A</code> such that <code>a2b(a)=b</code>.
    Note that if every element in <code>A</code> maps to a 
    <code>b&isin;B</code>, then this is a special case of
    {@link TotalFunction}.

<p>
In addition to finding the image of elements in the domain,  it is also 
possible to find inverse images of subsets of the codomain. Note that this 
makes this method a constituent of {@link Relation} in a degenerated form.
Indeed, the methods {@link #imageOf} and {@link #inverseImageOf} in this interface
both appear in Relation where a Relation can be constructed that behaves just 
like this interface. 
</p>
@param <A> the domain of this relation is a set of elements of this type.
@param <B> the codomain of this relation is a set of elements of this type. */
public interface PartialFunction<A,B> extends Relation<A,B>
   {
    /** The image of any value, <code>a</code>, in this function. If this function 
        has no map to an image defined for <code>a</code> (i.e., <code>a</code> is not 
        in the {@link #domain}), <code>null</code> is returned. */
    B of(A a);

    }
