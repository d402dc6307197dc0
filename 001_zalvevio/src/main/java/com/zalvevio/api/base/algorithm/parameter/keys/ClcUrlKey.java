package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.ClcUrlBean;

/**
 * Keys whose values are URLs (of files or of objects).
 */
public interface ClcUrlKey extends Key<ClcUrlBean> {

	/**
	 * @return the description of the accepted URLs
	 */
	String getUrlValueDefinition();

}
