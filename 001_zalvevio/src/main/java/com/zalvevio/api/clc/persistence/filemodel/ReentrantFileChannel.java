package com.zalvevio.api.clc.persistence.filemodel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * A lock on a lock file that other programs see, which the threads of this program may take again
 * while they hold it: the file lock is taken on the first lock and given back on the last release.
 * Threads of this program are kept apart by the read-write lock that goes with it (see {@link ExtendedFileLock}).
 */
class ReentrantFileChannel {

	private final File file;
	private RandomAccessFile raf;
	private FileChannel channel;
	private FileLock lock;
	private int holds;

	ReentrantFileChannel(File file) {
		this.file = file;
	}

	synchronized void lockShared() {
		lock(true);
	}

	synchronized void lockExclusive() {
		lock(false);
	}

	private void lock(boolean shared) {
		try {
			// Only the first hold opens the file and takes the lock; later holds just count.
			if (holds == 0) {
				raf = new RandomAccessFile(file, "rw");
				channel = raf.getChannel();
				lock = channel.lock(0L, Long.MAX_VALUE, shared);
			} else if (lock.isShared() && !shared) {
				// a shared hold is turned into an exclusive one
				lock.release();
				// The shared lock is given up before the exclusive one is taken, so another
				// program can take the file in between.
				lock = channel.lock(0L, Long.MAX_VALUE, false);
			}
			// An exclusive hold stays exclusive; a later lockShared only adds a hold.
			holds++;
		} catch (IOException e) {
			closeQuietly();
			throw new UncheckedIOException("" + file, e);
		}
	}

	synchronized void release() throws IOException {
		// Releases beyond the number of holds are ignored.
		if (holds == 0) {
			return;
		}
		holds--;
		if (holds == 0) {
			try {
				// The file is closed and the fields cleared even when giving back the lock fails.
				lock.release();
			} finally {
				lock = null;
				channel = null;
				RandomAccessFile r = raf;
				raf = null;
				r.close();
			}
		}
	}

	private void closeQuietly() {
		lock = null;
		channel = null;
		if (raf != null) {
			try {
				raf.close();
			} catch (IOException ignored) {
			}
			raf = null;
		}
	}
}
