package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.base.persistence.model.Identified;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectComponent;

/**
 * Interface that adds place holder functionality to the ClcObjectComponent. 
 */
public interface ClcObjectPlaceHolder extends ClcObjectComponent, Identified {

	/**
	 * Update id. The id of the place holder object
	 * has to be the same as the id of the ClcObject
	 * that it represents. This method has to be called
	 * when a @ClcObject is moved and the id of the 
	 * place holder has to be in sync with that @ClcObject.
	 */
	void updateId();
	
	/**
	 * Set replace info
	 * @param replacer
	 * @param offset
	 */
	void setReplaceInfo(ClcObjectReplacer replacer, int offset); 
	
	/**
	 * Set replacement
	 * @param replacement
	 */
	void setReplacement(ClcObject replacement);
	
}
