package com.zalvevio.api.base.misc;

/** 
 *	Interface for monitoring classes
 *	This class is used to handle progress when running a task
 *	from a dialog.
 *	If running as step one, show each step at a time
 *	If running with n steps: divide progress into steps and pass
 *	percentage into step()
 *
 */
public interface TaskMonitor
{
	/** 
	 *	Start a subtask.
	 *
	 *	@param name	The name of the subtask
	 *	@param totalSteps	The number of steps that will be preformed. This number can be -1
	 *		if the number of steps is unknown
	 */

	void startSubTask(String name, int totalSteps);

	/**
	 *	Complete the task
	 *	Nothing will happen if the task is already completed.
	 */

	void completeTask();

	/** 
	 *	Perform the next step (increase progress setting
	 *	 and update progress text.
	 *	@param newText	The caption for the current step.
	 *	@param setProgressPercent	specify percentage directly if != -1
	 */
	
	public void step(String newText, int setProgressPercent);

	/** 
	 *	Perform the next step (increase progress setting
	 *	 and update progress text.
	 *	@param newText	The caption for the current step.
	 */
	void step(String newText);

	/**
	 *	Is the current task completed successfuly
	 *	NOTE: This method will return false until the task
	 */
	public boolean isSuccessful();

	/**
	 *	Has the user cancelled the entire process.
	 *	@return	 <code>true</code> if it has been canciled
	 *			 <code>false</code> otherwise.
	 */

	boolean isCancelled();

	/**
	 *	Indicate the end fo a task and whether it was successful or not
	 *	@param domain	 forward slash separated path to resource
	 *	@param message	 error or success message.
	 */

	void endSubTaskWithSuccess(String domain, String message);

	void endSubTaskWithError(String domain, String message);

	/**
	 *	Confirm an operation on an accession number.
	 *	@param domain		The accession number to be deleted.
	 *	@param subject		The question to ask
	 *
	 */

	boolean confirm(String domain, String subject);
}
