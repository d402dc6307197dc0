/*
 * Callback that records a ClcObject replacement for a source at an offset.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.free.datatypes.ClcObject;

public interface ClcObjectReplacer {
	
	void registerReplacement(Object source, int offset, ClcObject replacement);		
}
