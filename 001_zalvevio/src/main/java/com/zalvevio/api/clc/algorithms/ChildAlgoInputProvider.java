package com.zalvevio.api.clc.algorithms;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.KnownEndIteratorProvider;

import java.util.Iterator;
import java.util.List;

/**
 * The input of one child algo of an {@link AbstractMultiObjectAlgo}: the
 * objects of the given list.
 */
class ChildAlgoInputProvider extends KnownEndIteratorProvider
{
	final Iterator<Algo> outer;
	private final List list;

	ChildAlgoInputProvider(Iterator<Algo> outer, int size, List list)
	{
		super(size);
		this.outer = outer;
		this.list = list;
	}

	/**
	 * Each call returns a new iterator over the same list, so the input can be read more than
	 * once.
	 */
	protected Iterator getNewIterator()
	{
		return list.iterator();
	}
}
