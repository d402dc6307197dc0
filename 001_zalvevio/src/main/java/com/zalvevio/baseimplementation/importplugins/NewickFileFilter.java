/*
 * File filter accepting the newick, nwk, tree and tre extensions of Newick tree files.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;

/**
 * NewickFileFilter FileFilter for Newick files.
 */
public class NewickFileFilter extends ClcFileFilter
{
	public NewickFileFilter()
	{
		super(new String[] {"newick", "nwk", "tree", "tre"}, "");
	}
}
