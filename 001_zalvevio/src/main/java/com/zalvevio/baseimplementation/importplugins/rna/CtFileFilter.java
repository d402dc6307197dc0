package com.zalvevio.baseimplementation.importplugins.rna;

import com.zalvevio.api.base.io.ClcFileFilter;

/**
 * CtFileFilter FileFilter for CT RNA structure files.
 */
public class CtFileFilter extends ClcFileFilter
{
	public CtFileFilter()
	{
		// The single extension is listed without the leading dot, with an empty description.
		super(new String[] {"ct"}, "");
	}
}
