package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;

/**
 * GvfFileFilter FileFilter for GVF files.
 */
public class GvfFileFilter extends ClcFileFilter
{
	public GvfFileFilter()
	{
		// Extensions are given without the leading dot.
		super(new String[] {"gvf"}, "");
	}
}
