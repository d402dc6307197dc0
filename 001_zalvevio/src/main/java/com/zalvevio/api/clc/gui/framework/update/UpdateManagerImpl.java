package com.zalvevio.api.clc.gui.framework.update;

import com.zalvevio.api.free.util.MemoryUtil;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs posted {@link Update}s one after the other on a single worker thread,
 * applying their results on the event dispatch thread. Updates are posted for
 * an owner, so that an owner can drop all its pending updates at once.
 */
public class UpdateManagerImpl {

	final MemoryUtil.MemoryHandler workerThreadMemoryHandler;
	final MemoryUtil.MemoryHandler edtMemoryHandler;

	/**
	 * Unbounded, so postUpdate never blocks. The worker takes updates in the order they were
	 * posted.
	 */
	private final BlockingQueue<Update<?>> queue = new LinkedBlockingQueue<Update<?>>();
	/**
	 * Guarded by its own monitor. These lists only track updates so they can be invalidated; the
	 * queue drives the work.
	 */
	private final Map<Object, List<Update<?>>> updatesByOwner = new HashMap<Object, List<Update<?>>>();

	UpdateManagerImpl(final WorkbenchManager manager) {
		workerThreadMemoryHandler = MemoryUtil.createMemoryHandler(manager, "");
		edtMemoryHandler = MemoryUtil.createMemoryHandler(manager, "");
		// A daemon, so a pending queue does not keep the JVM alive.
		final Thread worker = new UpdateWorkerThread(this);
		worker.setName("");
		worker.setDaemon(true);
		worker.start();
	}

	/**
	 * Queues an update for the given owner.
	 */
	public void postUpdate(final Object owner, final Update<?> update) {
		synchronized (updatesByOwner) {
			// Invalid updates are pruned on each post, so an owner that keeps posting does not
			// grow its list without bound.
			List<Update<?>> updates = updatesByOwner.get(owner);
			if (updates == null) {
				updates = new ArrayList<Update<?>>();
				updatesByOwner.put(owner, updates);
			} else {
				for (final Iterator<Update<?>> it = updates.iterator(); it.hasNext();) {
					if (!it.next().isValid())
						it.remove();
				}
			}
			updates.add(update);
		}
		// Queued outside the lock. An update invalidated before the worker reaches it is still
		// taken from the queue.
		queue.add(update);
	}

	/**
	 * Invalidates all updates posted for the given owner that have not been
	 * dropped yet.
	 */
	public void invalidateUpdates(final Object owner) {
		final List<Update<?>> updates;
		synchronized (updatesByOwner) {
			// The list is removed under the lock so invalidate() can run outside it. Later posts
			// for the owner start a fresh list.
			updates = updatesByOwner.remove(owner);
		}
		if (updates == null)
			return;
		for (final Update<?> update : updates) {
			update.invalidate();
		}
	}

	/**
	 * @return the next queued update, waiting for one to be posted
	 */
	Update<?> getNextUpdate() throws InterruptedException {
		return queue.take();
	}
}
