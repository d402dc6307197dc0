/*
 * Declares the trace file extensions ab1, abi and scf, with an empty description string.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;

/**
 * TraceFileFilter FileFilter for Trace files.
 */
public class TraceFileFilter extends ClcFileFilter
{
	public TraceFileFilter()
	{
		super(new String[] {"ab1", "abi", "scf"}, "");
	}
}
