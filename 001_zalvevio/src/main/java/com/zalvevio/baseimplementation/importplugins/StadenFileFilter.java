/*
 * Declares the Staden extensions, sdn and exp, with an empty description string.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;

/**
 * StadenFileFilter FileFilter for Staden files.
 */
public class StadenFileFilter extends ClcFileFilter
{
	public StadenFileFilter()
	{
		super(new String[] {"sdn", "exp"}, "");
	}
}
