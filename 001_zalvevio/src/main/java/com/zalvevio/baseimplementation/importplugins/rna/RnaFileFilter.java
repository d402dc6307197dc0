package com.zalvevio.baseimplementation.importplugins.rna;

import com.zalvevio.api.base.io.ClcFileFilter;

/**
 * RnaFileFilter FileFilter for RNA structure (Vienna) files.
 */
public class RnaFileFilter extends ClcFileFilter
{
	public RnaFileFilter()
	{
		// Extensions are listed without the leading dot, with an empty description.
		super(new String[] {"vienna", "rna"}, "");
	}
}
