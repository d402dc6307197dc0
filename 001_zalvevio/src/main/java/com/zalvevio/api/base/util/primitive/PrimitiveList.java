/*
 * Adds ordered operations to the primitive collection contract: ranged views, in-place sort and
 * reverse, and reordering by a permutation.
 */
package com.zalvevio.api.base.util.primitive;

import com.zalvevio.api.base.math.permutation.Permutation;

public interface PrimitiveList<W, P> extends PrimitiveCollection<W, P> {

    public PrimitiveList<W, P> subList(int from, int till);

    public void sort();

    public void reverse();

    public void permute(Permutation p);

}
