/*
 * Declares setters that describe a DRMAA job before it is submitted. SessionUA.createJobTemplate
 * hands out instances and runJob consumes them.
 */
package com.zalvevio.api.base.useragent.DRMAA;

import com.zalvevio.api.base.useragent.DrmaaExceptionUA;

import java.util.List;

public interface JobTemplateUA {
	public void setRemoteCommand(String aCommand) throws DrmaaExceptionUA;
	public void setJobName(String aName) throws DrmaaExceptionUA;
	public void setJobCategory(String category) throws DrmaaExceptionUA;
	/**
	 * Arguments go in a list, apart from the command set by setRemoteCommand.
	 */
	public void setArgs(List<String> aList) throws DrmaaExceptionUA;
	public void setNativeSpecification(String nativeSpecification) throws DrmaaExceptionUA;
}
