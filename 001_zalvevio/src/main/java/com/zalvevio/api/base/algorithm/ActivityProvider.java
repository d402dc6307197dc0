package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.process.Activity;

/** An interface for classes that interfaces with an {@link Activity} of an alglet during execution.
 * {@link #getActivityFor(Object)} is called
 * every time an alglet wants to do something with an {@link Activity}. The returned activity is
 * used for progress and stop requests.
 */
public interface ActivityProvider {
	
	/** 
	 * @param object an object that is closely related to the activity
	 * @return an {@link Activity} representing the activity
	 * @throws InterruptedException if the task was stopped 
	 */
	Activity getActivityFor(Object object) throws InterruptedException;
	
}
