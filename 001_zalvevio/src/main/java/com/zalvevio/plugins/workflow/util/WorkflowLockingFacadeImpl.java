/*
 * Records keys for which locking is disabled. disableLocking adds a key only when allowsLocking
 * still reports true, and allowsLocking is true only for keys not yet recorded. The copy-on-write
 * list allows reads and adds from different threads.
 */
package com.zalvevio.plugins.workflow.util;

import com.zalvevio.api.clc.workflow.util.WorkflowLockingFacade;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class WorkflowLockingFacadeImpl extends WorkflowLockingFacade {
	public static int UNOBFUSCATED = 0;
	private final Collection<String> lockedNames;

	public WorkflowLockingFacadeImpl() {
		lockedNames = new CopyOnWriteArrayList<String>();
	}

	@Override
	public boolean allowsLocking(final String key) {
		boolean result = !lockedNames.contains(key);
		return result;
	}

	@Override
	public void disableLocking(final String key) {
		boolean allowLocking = allowsLocking(key);
		if(allowLocking) {
			lockedNames.add(key);
		}
	}
	
}
