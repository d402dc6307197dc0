package com.zalvevio.api.base.misc;

/**
 *	Interface implemented by classes that need to have some sort of cleanup operation
 *	performed before the objects can be destroyed or cached.
 */
public interface Cleanupable
{
	
	/**
	 *	Perform any removal operations on the receiver
	 */

	void cleanup();
}
