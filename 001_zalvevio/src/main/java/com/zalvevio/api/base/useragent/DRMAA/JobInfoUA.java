/*
 * Declares read-only queries on a finished DRMAA job's outcome (abort, exit status, terminating
 * signal, job id). Only release() cannot throw DrmaaExceptionUA.
 */
package com.zalvevio.api.base.useragent.DRMAA;

import com.zalvevio.api.base.useragent.DrmaaExceptionUA;

public interface JobInfoUA {
	public boolean wasAborted() throws DrmaaExceptionUA;
	public boolean hasExited() throws DrmaaExceptionUA;
    public int getExitStatus() throws DrmaaExceptionUA;
    public boolean hasSignaled() throws DrmaaExceptionUA;
    public String getTerminatingSignal() throws DrmaaExceptionUA;
    public String getJobId() throws DrmaaExceptionUA;
    public void release();
}
