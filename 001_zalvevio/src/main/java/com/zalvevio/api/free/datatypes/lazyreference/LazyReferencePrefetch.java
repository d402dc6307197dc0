package com.zalvevio.api.free.datatypes.lazyreference;

import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.base.tools.Platform;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 *
 * Provide convenience methods to do prefetching for {@code LazyReference}s.
 * <p/>
 * The idea is that lazy references can be checked out in parallel using
 * {@code startCheckOut}
 * <p/>
 * For the user case where the {@code LazyReference}s are to be checked out
 * sequentially from the same ordering in which they were start checked out, a
 * {@code Prefetcher} can be used.
 *
 *
 */
public final class LazyReferencePrefetch
{
	/**
	 * This is the number of the prefetch slots, between 4 and 32 depending on
	 * the maximum memory (one slot per 256 MB).
	 */
	private static final int PREFETCH_COUNT =
			Math.max(4, Math.min(32, (int) (Runtime.getRuntime().maxMemory() / 268435456L)));

	/**
	 * The thread pool executor to which {@link CheckOutJob}s are submitted.
	 * It is a fixed thread pool with size the available max processor count.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(Platform.getMaxProcessorCount(), new ThreadFactory()
	{
		private int threadCount;

		@Override
		public Thread newThread(Runnable r)
		{
			Thread t = new Thread(r, threadNamePrefix + ++threadCount);
			t.setPriority(ClcProcess.getThreadPriority());
			t.setDaemon(true);
			return t;
		}
	});

	// the worker thread name is the prefix followed by the thread count
	private static final String threadNamePrefix = "";


	/**
	 * Returns a List of Futures with which to check out the argument lazy
	 * references in parallel in the background.
	 *
	 * @param <T> The type of reference to be checked out
	 * @param lazyRefs A list of lazy references to be checked out
	 * @return Futures with which to check out the argument lazy references
	 */
	public static <T> List<Future<T>> startCheckOut(List<LazyReference<T>> lazyRefs)
	{
		return startCheckOut(lazyRefs, null);
	}

	/**
	 * Returns a List of Futures with which to check out the argument lazy
	 * references in parallel in the background.
	 *
	 * @param <T> The type of reference to be checked out
	 * @param lazyRefs A list of lazy references to be checked out
	 * @param strategy A check out strategy to be used for the check out
	 * @return Futures with which to check out the argument lazy references
	 */
	public static <T> List<Future<T>> startCheckOut(List<LazyReference<T>> lazyRefs, CheckOutStrategy<T> strategy)
	{
		List<Future<T>> futures = new ArrayList<Future<T>>(lazyRefs.size());
		// submit jobs based on references
		for (LazyReference<T> ref: lazyRefs)
		{
			futures.add(futureFrom(ref, strategy));
		}
		return futures;
	}

	/**
	 * Returns a Future with which to check out the argument lazy reference, using the
	 * {@code CheckOutStrategy} given.
	 * <p/>
	 * The check out will happen in the background, as soon as a worker thread is available.
	 *
	 * @param <T> The type of data checked out at the reference
	 * @param lazyRef The reference to be checked out
	 * @param strategy The check out strategy to be used for the check out
	 * @return A Future capable of returning the data checked out at the reference
	 */
	private static <T> Future<T> futureFrom(LazyReference<T> lazyRef, CheckOutStrategy<T> strategy)
	{
		return executor.submit(new CheckOutJob<T>(lazyRef, strategy));
	}

	/**
	 * Returns a Prefetcher, based on the argument list of lazy references and using
	 * default check out in the background
	 */
	public static <T> Prefetcher<T> getPrefetcher(List<LazyReference<T>> lazyRefs)
	{
		return getPrefetcher(lazyRefs, null);
	}

	/**
	 * Returns a Pre-fetcher, based on the argument list of lazy references and using
	 * the argument CheckOutStrategy for any checkouts in the background.
	 * <p/>
	 * The pre-fetcher submits the first checkout jobs in piece meal in the background.
	 * Whenever a check out is made with the pre-fetcher, new jobs are also submitted, so
	 * that the "prefetch queue" is not emptied.
	 */
	public static <T> Prefetcher<T> getPrefetcher(final List<LazyReference<T>> lazyReferences, final CheckOutStrategy<T> strategy)
	{
		return new Prefetcher<T>()
		{
			/**
			 * The references to be prefetched
			 */
			private final List<LazyReference<T>> lazyRefs = new ArrayList<LazyReference<T>>(lazyReferences);

			/**
			 * The number of references to be pre-fetched
			 */
			private final int n = lazyRefs.size();

			/**
			 * The index of the next reference to be submitted for prefetching
			 */
			private int nextToSubmit = 0;

			/**
			 * The index of the next reference at which to check out.
			 */
			private int nextToReturn = 0;

			/**
			 * The futures used for prefetching
			 */
			private List<Future<T>> futures = new ArrayList<Future<T>>(n);

			/**
			 * Submit more futures for prefetching.
			 */
			private void submit()
			{
				int howMany = Math.min(PREFETCH_COUNT, n - nextToSubmit);
				futures.addAll(startCheckOut(lazyRefs.subList(nextToSubmit, nextToSubmit + howMany), strategy));
				nextToSubmit += howMany;
			}

			/**
			 * We submit the first futures
			 */
			{
				submit();
			}

			public T checkOut(LazyReference<T> lazyRef) throws InterruptedException
			{
				if (nextToReturn < n && lazyRefs.get(nextToReturn).equals(lazyRef))
				{
					// remove the future and set to null for potential garbage collection
					Future<T> future = futures.set(nextToReturn, null);
					if (nextToSubmit - PREFETCH_COUNT / 2 <= nextToReturn)
					{
						submit();
					}
					nextToReturn++;
					return endCheckOut(future);
				}
				else
				{
					// reference out of sequence -> dropping out of prefetch mode
					return lazyRef.checkOut();
				}
			}
		};
	}

	/**
	 * Returns a checked out data object, as given by the future argument. If evaluation
	 * is interrupted, the interruption will be rethrown and the interrupt status of the
	 * current thread will be set on return.
	 *
	 * @param <T> The type of data checked out.
	 * @param future A future for providing the checked out data
	 * @return The checked out data
	 * @throws InterruptedException If the evaluation is interrupted
	 */
	public static <T> T endCheckOut(Future<T> future) throws InterruptedException
	{
		try
		{
			return future.get();
		}
		catch (ExecutionException e)
		{
			Throwable cause = e.getCause();
			if (cause instanceof Error)
			{
				throw (Error) cause;
			}
			if (cause instanceof RuntimeException)
			{
				throw (RuntimeException) cause;
			}
			if (cause instanceof InterruptedException)
			{
				Thread.currentThread().interrupt();
				throw (InterruptedException) cause;
			}
			throw new AssertionError(cause);
		}
	}

	/**
	 * A class used to capture a lazy reference, to be used with a worker future for
	 * checking out in the background.
	 *
	 * @param <E> The type of data checked out.
	 */
	private static final class CheckOutJob<E> implements Callable<E>
	{
		/**
		 * The lazy reference to be checked out
		 */
		private final LazyReference<E> ref;

		/**
		 * An optional check out strategy to be used for the check out
		 */
		private final CheckOutStrategy<E> strategy;


		/**
		 * Constructs a new CheckOutJob, using the given reference
		 * @param ref The reference to be checked out.
		 */
		public CheckOutJob(LazyReference<E> ref, CheckOutStrategy<E> strategy)
		{
			this.ref = ref;
			this.strategy = strategy;
		}

		/**
		 * Checks out the wrapped lazy reference. If a check out strategy is
		 * available, it will be used, else the default check out mechanism is used.
		 *
		 * @return The checked out data
		 * @throws Exception Any exception causing the check out to fail. The exception is caught
		 * by the future
		 */
		@Override
		public E call() throws Exception
		{
			if (strategy == null)
			{
				return ref.checkOut();
			}
			else
			{
				return strategy.checkOut(ref);
			}
		}
	}

	/**
	 * A class that allows users to write their own check out strategy.
	 *
	 *
	 */
	public static interface CheckOutStrategy<T>
	{
		    public T checkOut(LazyReference<T> ref);

	}

	/** A class for using to pre-fetch.
	 *
	 * After construction, calls to prefetch.checkOut(reference) should
	 * be made in the same order as the references were in the original list given
	 * at construction.
	 *
	 * @param <T> The type of data checked out
	 */
	public static interface Prefetcher<T>
	{
		public T checkOut(LazyReference<T> ref) throws InterruptedException;
	}

}
