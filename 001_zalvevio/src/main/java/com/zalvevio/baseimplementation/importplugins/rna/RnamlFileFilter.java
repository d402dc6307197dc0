/*
 * Matches files by the extensions rnaml and xml for RNAML input.
 */
package com.zalvevio.baseimplementation.importplugins.rna;

import com.zalvevio.api.base.io.ClcFileFilter;

/**
 * RnamlFileFilter FileFilter for RNAML files.
 */
public class RnamlFileFilter extends ClcFileFilter
{
	public RnamlFileFilter()
	{
		super(new String[] {"rnaml", "xml"}, "");
	}
}
