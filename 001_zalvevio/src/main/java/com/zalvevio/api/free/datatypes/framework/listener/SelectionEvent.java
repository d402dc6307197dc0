/*
 * Marker subtype of ObjectEvent that adds no methods of its own.
 */
package com.zalvevio.api.free.datatypes.framework.listener;

public interface SelectionEvent extends ObjectEvent{
}
