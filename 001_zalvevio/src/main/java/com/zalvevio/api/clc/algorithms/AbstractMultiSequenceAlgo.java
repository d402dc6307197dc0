/*
 * Expands the input objects into one flattened list and runs one child algorithm per object in
 * that list. When inputs are set, every input is added to a DeepObjectList, and a shared iterator
 * over that list is stored. getChildAlgoIterator then walks the shared iterator lazily, so
 * inputObjectsSet must run before it.
 */
package com.zalvevio.api.clc.algorithms;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.CallableExecutor;
import com.zalvevio.api.base.algorithm.KnownEndIterator;
import com.zalvevio.api.base.algorithm.KnownEndIteratorProvider;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.CreateList;

import java.util.Iterator;
import java.util.List;

public abstract class AbstractMultiSequenceAlgo extends AbstractMultiObjectAlgo
{
	/**
	 * Created in inputObjectsSet and consumed by the child iterator; every child iterator returned
	 * shares this one position.
	 */
	private Iterator iter;
	private final DeepObjectList clcObjectList;

	
	public AbstractMultiSequenceAlgo(ApplicationContext ctx, boolean recursive)
	{
		super(ctx);
		// The recursive flag is passed to the list, which decides how deeply added objects are
		// expanded.
		clcObjectList = new DeepObjectList(recursive);
	}


	protected void inputObjectsSet()
	{
		super.inputObjectsSet();
		Iterator i = getInputObjectsIterator();
		while(i.hasNext())
		{			
			clcObjectList.addObject(i.next());
		}
		iter = clcObjectList.iterator();
	}
	
	public AlgoParameters createNewDefaultParameterObject()
	{
		return getAlgo().createNewDefaultParameterObject();
	}

	public KnownEndIterator<Algo> getChildAlgoIterator(
		OutputHandler handler, CallableExecutor executor)
		throws AlgoException, InterruptedException
	{
		
		this.handler = handler;

		final Iterator life = new Iterator()
		{
			public boolean hasNext()
			{
				return iter.hasNext();
			}

			// Each call takes the next flattened object and wraps it as a one-element input for a
			// child from getAlgo. The child inherits this algorithm's parameters only when it has
			// none of its own.
			public Object next()
			{
				if (!iter.hasNext())return null;
				Algo newAlgo = getAlgo();
				final List list = CreateList.of(iter.next());
				if (newAlgo.getParameters() == null)
					newAlgo.setParameters(getParameters());
				newAlgo.setInputObjectsIteratorProvider(new KnownEndIteratorProvider(list.size())
				{
					protected Iterator getNewIterator()
					{
						return list.iterator();
					}
				});

				return newAlgo;
			}

			public void remove()
			{}
		};
		// The element count is the flattened list size, not the raw input count.
		return new KnownEndIterator(life, clcObjectList.size());
	}

	public int getTotalInputObjectsCount()
	{
		return clcObjectList.size();
	}
	
}
