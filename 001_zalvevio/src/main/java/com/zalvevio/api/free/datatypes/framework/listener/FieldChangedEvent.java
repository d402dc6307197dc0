/*
 * Marker subtype of ObjectEvent that groups field-change events and adds no methods.
 */
package com.zalvevio.api.free.datatypes.framework.listener;

public interface FieldChangedEvent extends ObjectEvent{
}
