/*
 * Holds one BLAST result as plain table lines, plus the program, query description and target
 * database. The field descriptions are static, so setting them on any record changes them for all
 * records.
 */
package com.zalvevio.api.clc.algorithms.blast;

import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;

import java.io.Serializable;
import java.util.List;

public class BlastPlainTableOutputRecord implements SizeEstimateable, Serializable
{
	private String blastProgram;
	private String querySequenceDesc;
	private String blastTargetDb;
	private List lines;
	private static String[] fields;
	private static final long serialVersionUID = 4703566761528505287L;

	public void setContents(List contents)
	{
		lines = contents;
	}

	public List getContents()
	{
		return lines;
	}

	public void setBlastProgram(String program)
	{
		this.blastProgram = program;
	}

	public String getBlastProgram()
	{
		return blastProgram;
	}

	public void setQuerySequenceDesc(String description)
	{
		this.querySequenceDesc = description;
	}

	public String getQuerySequenceDesc()
	{
		return querySequenceDesc;
	}

	public void setBlastTargetDb(String targetDb)
	{
		this.blastTargetDb = targetDb;
	}

	public String getBlastTargetDb()
	{
		return blastTargetDb;
	}

	public void setFieldsDesc(String[] tmp)
	{
		BlastPlainTableOutputRecord.fields = tmp;
	}

	public String[] getFieldsDesc()
	{
		return fields;
	}

	/**
	 * Counts two bytes per character and assumes 80 characters per table line. For example,
	 * lengths 6, 10 and 5 with 3 lines give 12+20+10+480 = 522. All three strings and the line
	 * list must be set first.
	 */
	public int getEstimatedSizeInBytes()
	{
		return blastProgram.length() * 2 + querySequenceDesc.length() * 2 + blastTargetDb.length() * 2 + lines.size()
				* 80 * 2;
	}
}
