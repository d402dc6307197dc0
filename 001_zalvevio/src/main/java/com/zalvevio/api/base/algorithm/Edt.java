package com.zalvevio.api.base.algorithm;

import javax.swing.SwingUtilities;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs work on the event dispatch thread (EDT) of Swing.
 */
public final class Edt {

	private Edt() {
	}

	/**
	 * Runs the task on the EDT: at once when called on the EDT, else later.
	 */
	public static void execute(final Runnable task) {
		// On the EDT the task runs synchronously before this method returns, not queued behind
		// pending events.
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}

	/**
	 * Runs the task on the EDT and waits until it is done. An unchecked exception or error of the task is
	 * thrown again here.
	 */
	public static void executeAndWait(final Runnable task) throws InterruptedException {
		// SwingUtilities.invokeAndWait throws an Error when called on the EDT, so the task runs
		// directly here.
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(task);
		} catch (InvocationTargetException e) {
			final Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			// A cause that is neither unchecked nor an Error is wrapped, since the method declares
			// no checked exceptions for it.
			throw new IllegalStateException(cause);
		}
	}

	/**
	 * Runs the task on the EDT, waits until it is done and gives its result.
	 *
	 * @throws ExecutionException   if the task threw; the cause is what the task threw
	 * @throws InterruptedException if the waiting thread was interrupted
	 */
	public static <T> T executeAndWait(final Callable<T> task) throws ExecutionException, InterruptedException {
		// FutureTask keeps whatever the task throws, and get rethrows it wrapped in an
		// ExecutionException.
		final FutureTask<T> future = new FutureTask<T>(task);
		if (SwingUtilities.isEventDispatchThread()) {
			// On the EDT the task is already finished when get is called, so get does not block.
			future.run();
		} else {
			// Off the EDT, get blocks the caller until the queued task has run.
			SwingUtilities.invokeLater(future);
		}
		return future.get();
	}

	/**
	 * Fails unless called on the EDT.
	 */
	public static void assertOn() {
		if (!SwingUtilities.isEventDispatchThread()) {
			throw new IllegalStateException("" + Thread.currentThread().getName());
		}
	}
}
