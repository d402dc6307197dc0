package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;

/**
 * VcfFileFilter FileFilter for VCF files.
 */
public class VcfFileFilter extends ClcFileFilter
{
	public VcfFileFilter()
	{
		// The single extension is listed without the leading dot, with an empty description.
		super(new String[] {"vcf"}, "");
	}
}
