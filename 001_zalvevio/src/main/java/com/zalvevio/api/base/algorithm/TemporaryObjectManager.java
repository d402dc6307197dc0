package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps track of the temporary objects that an algorithm creates while it runs, so that they can be
 * released when they are no longer needed. A registered object holds one usage (see
 * {@link ClcObject#increaseUsage()}) until it is deregistered or disposed; registered {@link Cleanupable}s
 * are cleaned up when disposed. Objects that become results are deregistered before the rest is disposed.
 */
public final class TemporaryObjectManager {

	private final List<ClcObject> objects = new ArrayList<ClcObject>();
	private final List<Cleanupable> cleanupables = new ArrayList<Cleanupable>();

	/**
	 * Each registration adds one usage and one list entry. Registering the same object twice needs
	 * two deregistrations.
	 */
	public synchronized void registerClcObject(final ClcObject object) {
		object.increaseUsage();
		objects.add(object);
	}

	public synchronized void registerClcObjects(final List<? extends ClcObject> list) {
		for (final ClcObject object : list) {
			registerClcObject(object);
		}
	}

	/**
	 * Gives up the tracking of the objects (for instance because they became results).
	 */
	public synchronized void deregisterClcObjects(final List<? extends ClcObject> list) {
		for (final ClcObject object : list) {
			// Objects are matched by identity, not equals. Usage is only decreased for an object
			// that was found, so deregistering an unknown object changes nothing.
			if (removeIdentical(objects, object)) {
				object.decreaseUsage();
			}
		}
	}

	public synchronized void registerCleanupable(final Cleanupable cleanupable) {
		cleanupables.add(cleanupable);
	}

	/**
	 * Cleans up the given registered cleanupable now.
	 */
	public synchronized void disposeCleanupable(final Cleanupable cleanupable) {
		// A cleanupable that was not registered, or was already disposed, is not cleaned up.
		if (removeIdentical(cleanupables, cleanupable)) {
			cleanupable.cleanup();
		}
	}

	/**
	 * Releases all registered objects and cleans up all registered cleanupables.
	 */
	public synchronized void disposeAll() {
		// Each object is cleaned up if it is a Cleanupable, then released. The list is cleared
		// only after the whole loop.
		for (final ClcObject object : objects) {
			dispose(object);
		}
		objects.clear();
		for (final Cleanupable cleanupable : cleanupables) {
			cleanupable.cleanup();
		}
		cleanupables.clear();
	}

	/**
	 * Releases the registered objects of the given type.
	 */
	public synchronized void disposeAll(final Class<? extends ClcObject> type) {
		for (final Iterator<ClcObject> it = objects.iterator(); it.hasNext(); ) {
			final ClcObject object = it.next();
			if (type.isInstance(object)) {
				// Removing through the iterator avoids a ConcurrentModificationException while
				// looping.
				it.remove();
				dispose(object);
			}
		}
	}

	private static void dispose(final ClcObject object) {
		// Cleanup runs before the usage is given up.
		if (object instanceof Cleanupable) {
			((Cleanupable) object).cleanup();
		}
		object.decreaseUsage();
	}

	private static <T> boolean removeIdentical(final List<T> list, final T element) {
		for (final Iterator<T> it = list.iterator(); it.hasNext(); ) {
			if (it.next() == element) {
				it.remove();
				return true;
			}
		}
		return false;
	}
}
