/*
 * Connects an output channel to an input channel in one of three ways. Two ways collect either a
 * single value or a list through a collecting handler and give it to the input as a lazy source.
 * The third streams values through a bounded blocking queue. In that queued form, the producer's
 * handler puts each posted object and then a private end marker. The consumer's provider takes
 * from the queue with one element of lookahead until it sees the marker.
 */
package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.math.misc.SingleReference;
import com.zalvevio.api.base.math.misc.Source;

import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class Channels {
	private Channels() {

	}

	public static <T> void pipeSingleton(OutputChannel<? extends T> outChan,
			InputChannel<? super T> inChan) {
		final CollectingOutputDataHandler<? super T, T> handler = OutputDataHandlers
				.createSingletonCollector();
		outChan.addHandler(handler);
		InputChannels.putSingleton(inChan, new Source<T>() {
			@Override
			public T get() {
				try {
					return handler.getCollected();
				} catch (InterruptedException e) {
					// Restores the interrupt flag before wrapping, so callers further up still see
					// that the thread was interrupted.
					Thread.currentThread().interrupt();
					throw new ChannelException(e);
				}
			}

		});
	}

	public static <T> void pipeList(OutputChannel<? extends T> outChan,
			InputChannel<? super T> inChan) {
		final CollectingOutputDataHandler<? super T, List<T>> handler = OutputDataHandlers
				.createListCollector();
		outChan.addHandler(handler);
		InputChannels.putCollection(inChan, new Source<List<T>>() {
			@Override
			public List<T> get() {
				try {
					return handler.getCollected();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new ChannelException(e);
				}
			}

		});
	}

	public static <T> void pipeBuffered(OutputChannel<? extends T> outChan,
			InputChannel<? super T> inChan, int bufferSize) {

		final BlockingQueue<Object> q = new ArrayBlockingQueue<Object>(
				bufferSize);

		// A fresh object compared by identity, so no posted value can be mistaken for the end of
		// the stream.
		final Object stopObj = new Object();
		// Set up message handler
		outChan.addHandler(new OutputDataHandler<T>() {
			@Override
			public void startPosting() {
			}

			@Override
			public void postOutputObject(T object) {
				try {
					q.put(object);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new ChannelException(e);
				}
			}

			@Override
			public void endPosting() {
				try {
					q.put(stopObj);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new ChannelException(e);

				}
			}

		});

		inChan.setProvider(new InputDataProvider<T>() {

			SingleReference<T> next;

			@Override
			public boolean hasNext() {

				// The first call blocks until an element or the end marker arrives, and the result
				// is cached so repeated calls consume nothing more.
				if (next == null) {
					next = new SingleReference<T>(findNext());
				}

				return next.r != stopObj;

			}

			@SuppressWarnings("unchecked")
			private T findNext() {
				try {
					return (T) q.take();
				} catch (InterruptedException e) {
					throw new ChannelException(e);
				}

			}

			@Override
			public T next() {
				if (next == null)
					next = new SingleReference<T>(findNext());
				if (next.r == stopObj)
					throw new NoSuchElementException();
				T result = next.r;
				// Fetches the following element at once, so this call blocks until the producer
				// posts again or ends posting.
				next.r = findNext();
				return result;
			}

			@Override
			public void done() {
				// Does nothing
			}

		});

	}
}
