/*
 * Declares the Swiss-Prot extensions, swp and sp, with an empty description string.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;

/**
 * SwissProtFileFilter FileFilter for Swiss-Prot files.
 */
public class SwissProtFileFilter extends ClcFileFilter
{
	public SwissProtFileFilter()
	{
		super(new String[] {"swp", "sp"}, "");
	}
}
