/*
 * Adapts an in-process ReadWriteLock and a ReentrantFileChannel to the Lock interface, so one
 * object guards a file among threads and through the channel's own locking.
 * IdMapLockUtils.getFileLock creates the instances and shares the channel and read-write lock
 * among all locks for the same path. lock() takes the in-process lock first and the channel lock
 * second, and unlock() releases them in the reverse order.
 */
package com.zalvevio.api.clc.persistence.filemodel;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;

class ExtendedFileLock implements Lock {
	private static final String message;
	private final ReentrantFileChannel ch;
	private final ReadWriteLock rwLock;
	/**
	 * True for a shared (read) lock, false for an exclusive (write) one; fixed at construction.
	 */
	final boolean shared;
	
	public ExtendedFileLock(ReentrantFileChannel ch, ReadWriteLock rwLock, boolean shared) {
	    this.ch = ch;
	    this.rwLock = rwLock;
	    this.shared = shared;
	}
	
	public void lock() {
		int tmp = AbstractFileSystemPersistenceContainer.guard;
		// When the guard is zero, a shared lock takes the read lock and then the channel's shared
		// lock and returns. An exclusive lock takes the write lock and falls through to the
		// exclusive channel lock, which is the only step when the guard is nonzero.
		if(tmp == 0) {
			if(shared) {
				rwLock.readLock().lock();
				ch.lockShared();
				return;
			} else {
				rwLock.writeLock().lock();
			}
		}
		ch.lockExclusive();
	}

	public void lockInterruptibly() throws InterruptedException {
	}
	
	public boolean tryLock() {
		return false;
	}
	
	public boolean tryLock(long time, TimeUnit unit) throws InterruptedException {
		return false;
	}
	
	public void unlock() {
	    int tmp = AbstractFileSystemPersistenceContainer.guard;
    
	    try {
			// The channel is released first; an IOException is printed, and the in-process lock is
			// still released afterwards.
			ch.release();
		} catch (IOException e) {
			e.printStackTrace();
		}

	    if(tmp == 0) {
	    	if(shared) {
	    		rwLock.readLock().unlock();
	    	} else {
	    		rwLock.writeLock().unlock();
	    	}
	    } else {
	    	unlock();
	    }
	}
	
	public Condition newCondition() {
		throw new IllegalArgumentException(message);
	}
    
    
    // decodes the XOR-masked message constant
    static {
        char[] temp = "".toCharArray();
        for(int charOffset = 0, length = temp.length, x = length == 1 ? 0 : 1;; ) {
            if(x != 0) {
                if(length <= charOffset) break;
                x = 0;
            } else {
                while(true) {
                	int offset;
                	switch(charOffset % 5) {
                        case 0:
                        	offset = 25;
                            break;
                        case 1:
                        	offset = 45;
                            break;
                        case 2:
                        	offset = 60;
                            break;
                        case 3:
                        	offset = 112;
                            break;
                        default:
                        	offset = 122;
                            break;
                    }
                    temp[charOffset] = (char)(temp[charOffset] ^ offset);
                    ++charOffset;
                    if(length != 0) {
                        break;
                    }
                }
                x = 1;
            }
        }
        message = new String(temp).intern();
    }
}
