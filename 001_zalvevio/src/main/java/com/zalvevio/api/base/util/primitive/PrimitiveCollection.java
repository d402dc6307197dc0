/*
 * Shared contract for primitive collections: W is the boxed element type, P the array type that
 * toArray returns.
 */
package com.zalvevio.api.base.util.primitive;

import java.util.List;
import java.util.Set;

public interface PrimitiveCollection<W, P> {

    public int size();

    public boolean isEmpty();

    public P toArray();

    public List<W> toList();

    public Set<W> toSet();

    public void clear();

}
