/*
 * Boolean set with a complement operation, which MutableBooleanSet implements by toggling each
 * value's presence.
 */
package com.zalvevio.api.base.util.primitive.bools;

import com.zalvevio.api.base.util.primitive.PrimitiveSet;

public interface BooleanSet extends BooleanCollection, PrimitiveSet<Boolean, boolean[]> {

    public void complement();

}
