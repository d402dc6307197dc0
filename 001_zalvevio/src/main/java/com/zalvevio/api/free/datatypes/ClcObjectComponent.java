package com.zalvevio.api.free.datatypes;

/**
 * A common interface for all classes that are components of a {@link ClcObject}.
 * 
 */
public interface ClcObjectComponent {
}
