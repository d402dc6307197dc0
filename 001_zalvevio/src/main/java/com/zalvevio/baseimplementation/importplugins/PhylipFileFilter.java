/*
 * File filter accepting the phy and phylip extensions used for Phylip files.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;

/**
 * PhylipFileFilter FileFilter for Phylip files.
 */
public class PhylipFileFilter extends ClcFileFilter
{
	public PhylipFileFilter()
	{
		super(new String[] {"phy", "phylip"}, "");
	}
}
