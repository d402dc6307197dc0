package com.zalvevio.client.thin.model.processes;

import com.zalvevio.client.thin.model.exceptions.ThinException;

import java.util.List;

/**
 * The state of a process on the server, as the client sees it when asking for it.
 */
public class ClcProcessReflection {

	private final boolean done;

	private final boolean suspended;

	private final String statusDescription;

	private final int progress;

	private final List<ThinException> processExceptions;

	/**
	 * @param progress
	 *          the progress, or -1 when the process does not tell
	 * @param processExceptions
	 *          the exceptions the process threw
	 */
	public ClcProcessReflection(boolean done, boolean suspended, String statusDescription, int progress,
			List<ThinException> processExceptions) {
		this.done = done;
		this.suspended = suspended;
		this.statusDescription = statusDescription;
		// -1 means the process gives no progress, so check for it before treating the value as
		// real progress.
		this.progress = progress;
		// The list is held as passed, not copied; nothing here checks it for null.
		this.processExceptions = processExceptions;
	}

	public boolean isDone() {
		return done;
	}

	public boolean isSuspended() {
		return suspended;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public int getProgress() {
		return progress;
	}

	public List<ThinException> getProcessExceptions() {
		return processExceptions;
	}
}
