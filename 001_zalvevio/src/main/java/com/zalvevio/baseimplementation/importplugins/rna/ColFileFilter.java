package com.zalvevio.baseimplementation.importplugins.rna;

import com.zalvevio.api.base.io.ClcFileFilter;

/**
 * ColFileFilter FileFilter for COL RNA structure files.
 */
public class ColFileFilter extends ClcFileFilter
{
	public ColFileFilter()
	{
		// The single extension is listed without the leading dot, with an empty description.
		super(new String[] {"col"}, "");
	}
}
