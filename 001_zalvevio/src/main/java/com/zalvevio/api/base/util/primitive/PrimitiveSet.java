/*
 * Adds no members; marks primitive collections that are used as sets, such as BooleanSet.
 */
package com.zalvevio.api.base.util.primitive;

public interface PrimitiveSet<W, P> extends PrimitiveCollection<W, P> {

}
