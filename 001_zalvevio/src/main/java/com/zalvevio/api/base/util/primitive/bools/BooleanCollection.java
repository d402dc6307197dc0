/*
 * Boolean form of the primitive collection contract. Membership, add and remove take plain boolean
 * values. Bulk operations work against other boolean collections, so callers never box.
 */
package com.zalvevio.api.base.util.primitive.bools;

import com.zalvevio.api.base.util.iterator.BooleanIterator;
import com.zalvevio.api.base.util.primitive.PrimitiveCollection;

public interface BooleanCollection extends PrimitiveCollection<Boolean, boolean[]> {

    public BooleanIterator iterator();

    public boolean contains(boolean o);

    public boolean add(boolean o);

    public boolean remove(boolean o);

    public boolean containsAll(BooleanCollection c);

    public boolean addAll(BooleanCollection c);

    public boolean retainAll(BooleanCollection c);

    public boolean removeAll(BooleanCollection c);
}
