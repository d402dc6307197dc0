package com.zalvevio.api.clc.algorithms;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The input objects of an algo that works on one sequence at a time. When
 * recursive, a sequence list added is replaced by the sequences it holds;
 * otherwise the objects are kept as they are added.
 */
public class DeepObjectList implements Iterable<Object>
{
	private final boolean recursive;
	private final List<Object> objects = new ArrayList<Object>();

	public DeepObjectList(boolean recursive)
	{
		this.recursive = recursive;
	}

	public void addObject(Object object)
	{
		// Only one level is flattened. When not recursive, a SequenceList is kept as a single
		// object.
		if (recursive && object instanceof SequenceList)
		{
			objects.addAll(((SequenceList) object).asListOfSequences());
			return;
		}
		objects.add(object);
	}

	public Iterator<Object> iterator()
	{
		return objects.iterator();
	}

	public int size()
	{
		// Counts the objects after flattening: one sequence list holding 5 sequences counts as 5.
		return objects.size();
	}
}
