/*
 * Declares a replaceable value carrying a name and a URL string.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.data.Replaceable;

public interface ClcUrlBean extends Replaceable
{
	public abstract String getName();

	public abstract String getUrl();
}
