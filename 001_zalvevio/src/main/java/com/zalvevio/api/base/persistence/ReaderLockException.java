/*
 * Checked persistence exception that keeps its reader lock and builds its message from it.
 */
package com.zalvevio.api.base.persistence;

import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;

public class ReaderLockException extends PersistenceException
{
	private final PermissionToolsBasic.ReaderLock readerLock;

	private static final long serialVersionUID = 1207863282196008858L;

	public ReaderLockException(PermissionToolsBasic.ReaderLock rl, String msg)
	{
		// The message comes from rl, so a null rl throws NullPointerException here.
		super(rl.getNotLockedMessage(msg));
		readerLock = rl;
	}

	public PermissionToolsBasic.ReaderLock getReaderLock()
	{
		return readerLock;
	}
	
}
