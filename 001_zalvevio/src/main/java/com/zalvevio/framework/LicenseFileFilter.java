package com.zalvevio.framework;

import com.zalvevio.api.base.io.ClcFileFilter;

/**
 * LicenseFileFilter FileFilter for License files.
 */
public class LicenseFileFilter extends ClcFileFilter
{
	public LicenseFileFilter()
	{
		// Accepts files with the extension "lic".
		super(new String[] {"lic"}, "");
	}
}
