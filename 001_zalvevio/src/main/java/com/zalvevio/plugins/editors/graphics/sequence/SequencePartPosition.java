/*
 * Identifies a position on a child SequencePart, together with a strand, and defines value
 * equality over part, position and strand. Accessors either return the fields or delegate to the
 * part for its locator, child index and wrap.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.Wrap;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;


/**
 * A position on a child SequencePart, together with a strand.
 */
public class SequencePartPosition
{
	
	private final SequencePart part;
	/**
	 * This field and strand are public and mutable. Changing them after the object is placed in a
	 * hashed collection changes its hash code.
	 */
	public int position;
	public Region.Strand strand;

	/**
	 * A static switch that affects every later construction: while it is true, the constructor
	 * accepts parts that are not children.
	 */
	public static boolean skipChecks = false;

    public SequencePartPosition(SequencePart part, int position)
    {
    	// A position created without a strand gets STRAND_UNDEFINED.
    	this(part, position, Region.STRAND_UNDEFINED);
    }

    public SequencePartPosition(SequencePart part, int position, Region.Strand strand)
    {
		this.part = part;
		{
			if (!skipChecks)
			{
				// Rejects non-child parts unless skipChecks is set.
				if (!part.isChild()) throw new IllegalArgumentException(strings[1]);
			}
		}
		this.position = position;
		this.strand = strand;
    }

	public SequencePart getPart() {		return part;	}
	public SequenceLocator getLocator() {		return part.locator();	}
	public int getChildIndex() {		return part.childIndex();	}
	public Wrap getWrap() {		return part.wrap();	}
	public int getPosition() {		return position;	}		
	public Region.Strand getStrand() {		return strand;	}

	public String toString()
	{
		return strings[0] + part + "" + position + "" + strand + "";
	}
	

	public boolean equals(Object other)
	{
		boolean eql = true;
		{
			if (other == this) return true;
		}
		{
			if (!(other instanceof SequencePartPosition)) return false;
		}
		SequencePartPosition o = (SequencePartPosition) other;
		eql = part.equals(o.part);
		{
			if (!eql) return false;
			eql = position == o.position;
		}
		{
			if (!eql) return false;
			// Strands are compared by identity rather than equals.
			eql = strand == o.strand;
		}
		return eql;
	}

	/**
	 * Built from the same three fields as equals, so equal positions share a hash.
	 */
	public int hashCode()
	{
		int result = 19;
		result = 31 * result + part.hashCode();
		result = 31 * result + position;
		result = 31 * result + strand.hashCode();
		return result;
	}

	private static final String[] strings = {
		"",
		"",			
	};
}
