/*
 * Holds one process-wide restrictor, and it is only changed between startBlock and endBlock.
 * restrictWith swaps in a new restrictor and then notifies the listeners registered through
 * notifyWhileActive. endBlock resets the restrictor to the default and drops all listeners.
 * filterSelection applies the caller's restrictor together with the current global one. Calls must
 * follow the order start, restrictWith zero or more times, then end; any other order throws
 * IllegalStateException.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.logging.ClcLogger;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;

public class GlobalRestrictionManager {

	/**
	 * Messages used for the exceptions and debug logs below, referenced by index.
	 */
	private static final String[] strings = {
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	private static final Logger LOG = ClcLogger.Algo;
	private static final MultiSelectRestrictor NULL_MULTI_SELECT_RESTRICTOR = new DefaultMultiSelectRestrictor();
	private static MultiSelectRestrictor globalObjectRestrictor;
	private static List<GlobalObjectRestrictionListener> listeners;
	/**
	 * Guarded by the class lock; this is what rejects a nested startBlock or an endBlock without a
	 * matching start.
	 */
	private static boolean inBlock = false;

	static {
		globalObjectRestrictor = NULL_MULTI_SELECT_RESTRICTOR;
		// A copy-on-write list lets restrictWith iterate outside the lock while other threads add
		// or clear listeners.
		listeners = new CopyOnWriteArrayList<GlobalObjectRestrictionListener>();
	}

	// Restores a string stored in encoded form
	private static String decode(String encoded) {
		int[] key = { 87, 78, 39, 119, 92 };
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

	public static void startBlock() {
		synchronized (GlobalRestrictionManager.class) {
			if (inBlock) {
				throw new IllegalStateException(strings[3]);
			}
			inBlock = true;
		}

		if (LOG.isDebugEnabled()) {
			LOG.debug(strings[2]);
		}

	}

	public static void restrictWith(MultiSelectRestrictor restrictor) {
		Iterable<GlobalObjectRestrictionListener> listenersToUse;
		synchronized(GlobalRestrictionManager.class) {
			if (!inBlock) {
				throw new IllegalStateException(strings[1]);
			}
			// Compared by identity, so passing the same instance again notifies no one.
			if (restrictor != globalObjectRestrictor) {
				globalObjectRestrictor = restrictor;
				listenersToUse = listeners;
			} else {
				listenersToUse = Collections.emptyList();
			}
		}

		// Listeners run after the lock is released.
		for(GlobalObjectRestrictionListener listener : listenersToUse) {
			listener.restrictionChanged( restrictor );
		}
	}

	public static void endBlock() {
		synchronized(GlobalRestrictionManager.class) {
			if (!inBlock) {
				throw new IllegalStateException(strings[1]);
			}
			inBlock = false;
			globalObjectRestrictor = NULL_MULTI_SELECT_RESTRICTOR;
			// Listeners registered in one block are not kept for the next.
			listeners.clear();
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug(strings[0]);
		}
	}

	/**
	 * Outside a block the listener is not stored.
	 */
	public static synchronized void notifyWhileActive(GlobalObjectRestrictionListener listener) {
		if (inBlock) {
			listeners.add(listener);
		}
	}

	public static synchronized MultiSelectRestrictor getRestrictor() {
		return globalObjectRestrictor;
	}

	public static ClcObject[] filterSelection(ClcObject[] objects, MultiSelectRestrictor restrictor) {
		MultiSelectRestrictor andRestrictor;
		synchronized (GlobalRestrictionManager.class) {
			// The global restrictor is read once here, so changes made during the loop do not
			// affect this call.
			andRestrictor = new AndAppendableMultiSelectRestrictor(restrictor, globalObjectRestrictor);
		}
		List<ClcObject> retainedObjects = new ArrayList<ClcObject>();
		for(ClcObject obj : objects) {
			if (obj != null) {
				// Each object is tested against those already kept, so input order matters: for
				// [a, b], b is checked against [a] only if a was kept.
				ClcObject[] retainedObjectArray = retainedObjects.toArray(new ClcObject[retainedObjects.size()]);
				if (andRestrictor.canAddObject( retainedObjectArray, obj)) {
					retainedObjects.add( obj );
				}
			}
		}
		return retainedObjects.toArray(new ClcObject[retainedObjects.size()]);
	}
}
