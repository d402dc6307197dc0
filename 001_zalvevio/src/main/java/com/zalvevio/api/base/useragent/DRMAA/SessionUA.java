/*
 * Declares a DRMAA session lifecycle: init with a contact string, create templates, submit with
 * runJob to get a job id, then query, wait on or control that job by id, and finally exit.
 */
package com.zalvevio.api.base.useragent.DRMAA;

import com.zalvevio.api.base.useragent.DrmaaExceptionUA;

public interface SessionUA { 
	
	public void init(String contact) throws DrmaaExceptionUA;
	
	public void exit() throws DrmaaExceptionUA;

	//factories
	public JobTemplateUA createJobTemplate() throws DrmaaExceptionUA;
	public void deleteJobTemplate(JobTemplateUA jobTemplate) throws DrmaaExceptionUA;
	
	public int getJobProgramStatus(String jobID) throws DrmaaExceptionUA;
	public JobInfoUA wait(String jobId, int timeOut) throws DrmaaExceptionUA;
	public void control(String jobId, int controlFlag) throws DrmaaExceptionUA;
	
	public String runJob(JobTemplateUA template) throws DrmaaExceptionUA;
}
