package com.zalvevio.baseimplementation.importplugins.rna;

import com.zalvevio.api.base.io.ClcFileFilter;

/**
 * RnaStructureFileFilter FileFilter for RNA structure files.
 */
public class RnaStructureFileFilter extends ClcFileFilter
{
	public RnaStructureFileFilter()
	{
		// The single extension is listed without the leading dot, with an empty description.
		super(new String[] {"rnastructure"}, "");
	}
}
