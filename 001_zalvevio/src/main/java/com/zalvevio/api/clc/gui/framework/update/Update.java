package com.zalvevio.api.clc.gui.framework.update;

/**
 * A piece of work posted to the {@link UpdateManagerImpl update manager}: the
 * result is computed on the worker thread by {@link #getResultForRealUpdate()}
 * and then applied on the event dispatch thread by
 * {@link #performRealUpdate(Object)}. An update that is invalidated before or
 * while it runs is dropped.
 *
 * @param <T> the type of the computed result
 */
public interface Update<T> {

	/**
	 * @return false once {@link #invalidate()} has been called
	 */
	boolean isValid();

	/**
	 * Marks the update as no longer wanted.
	 */
	void invalidate();

	/**
	 * Computes the result; called on the worker thread.
	 */
	T getResultForRealUpdate();

	/**
	 * Applies the result; called on the event dispatch thread.
	 */
	void performRealUpdate(T result);
}
