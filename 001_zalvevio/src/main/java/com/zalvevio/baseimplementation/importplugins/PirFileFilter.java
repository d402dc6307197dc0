package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;

/**
 * PirFileFilter FileFilter for PIR (NBRF) files.
 */
public class PirFileFilter extends ClcFileFilter
{
	public PirFileFilter()
	{
		// Extensions are given without the leading dot.
		super(new String[] {"pir", "nbrf"}, "");
	}
}
