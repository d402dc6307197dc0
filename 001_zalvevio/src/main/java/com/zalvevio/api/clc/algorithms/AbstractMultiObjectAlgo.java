package com.zalvevio.api.clc.algorithms;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.CallableExecutor;
import com.zalvevio.api.base.algorithm.CompoundAlgo;
import com.zalvevio.api.base.algorithm.KnownEndIterator;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.CreateList;

import java.util.Iterator;
import java.util.List;

/** A CompoundAlgo for supporting multi objects and giving out
  * 1 at a time.
  */
public abstract class AbstractMultiObjectAlgo extends CompoundAlgo
{
	private String name;
	protected OutputHandler handler;

	public AbstractMultiObjectAlgo(ApplicationContext ctx)
	{
		super(ctx);
	}
	
	public String getName()
	{
		if (name==null)name = getAlgo().getName();
		return name;
	}
	

	public KnownEndIterator<Algo> getChildAlgoIterator(
		OutputHandler handler, CallableExecutor executor)
		throws AlgoException, InterruptedException
	{
		this.handler = handler;
		final KnownEndIterator inputObjectsIterator = getInputObjectsIterator();

		final Iterator<Algo> iteratorWrapper = new Iterator<Algo>()
		{
			public boolean hasNext()
			{
				return inputObjectsIterator.hasNext();
			}

			public Algo next()
			{
				if (!inputObjectsIterator.hasNext())return null;
				Algo newAlgo = getAlgo();
				final List list = CreateList.of(inputObjectsIterator.next());
				if (newAlgo.getParameters() == null)
					newAlgo.setParameters(getParameters());
				newAlgo.setInputObjectsIteratorProvider(
					new ChildAlgoInputProvider(this, list.size(), list));

				return newAlgo;
			}

			public void remove(){}
		};
		return new KnownEndIterator(iteratorWrapper, inputObjectsIterator.getElementCount());
	}
	
	/** Switch that determines if the children to be created by
	  * {@link #getChildAlgoIterator} can be parallelized. This
	  * std implementation returns false. If you subclass to
	  * parallelize, make sure the parallel execution is complete by doing
	  * stuff in {@link #childDone}.
	  */
	public boolean areChildrenParallelizable()
	{
		return false;
	}

	/** A hook to do something after the child is done.
	  * Default impl does nothing.
	  */
	public void childDone(Algo child, CallableExecutor executor)
		throws AlgoException, InterruptedException
	{}
	
	
	public OutputHandler getChildOutputHandler(Algo child)
	{
		return handler;
	}


	protected abstract Algo getAlgo();
}
