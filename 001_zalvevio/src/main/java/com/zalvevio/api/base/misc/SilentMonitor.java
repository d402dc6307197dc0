package com.zalvevio.api.base.misc;

import java.awt.event.ActionEvent;

/**
 *	A task monitor that does not display anything on the front end.
 *	This class is intended to be used from background processes
 *	
 */
public class SilentMonitor implements TaskMonitor
{

	/**
	 *	Confirm an operation on an accession number.
	 *	@param accno					The accession number to be deleted.
	 *	@param question					The question to ask
	 *	@return	<code>true</code> if the user confirmed the operation
	 *			<code>false</code> if not.
	 */

	public boolean confirm(String accno, String question)
	{
		return true;
	}

	/**
	 *	Indicate the end fo a task and whether it was successful or not
	 *	@param name	 name of task.
	 *	@param message	 task comment.
	 */

	public void endSubTaskWithError(String name, String message)
	{
	}

	public void endSubTaskWithSuccess(String name, String message)
	{
	}

	/**
	 *	Get the title string of the window.
	 *	@return	null
	 */

	protected String getTitleString()
	{
		return null;
	}

	/**
	 *	Has the action been cancled ?
	 *	@return	false
	 */

	public boolean isCancelled()
	{
		return false;
	}

	/***************************************************************************************
	 *	ActionListener interface implementation
	 ***************************************************************************************/

	/**
	 *	Handle actions perfomed by the user in the user interface.
	 *	@Param e		An event object describing the performed action.
	 */

	public void actionPerformed(ActionEvent e)
	{
	}

	/**
	 *	Local initialization. Does nothing
	 */

	protected void localInit()
	{
	}

	/**
	 *	Start a subtask
	 *	@param domain	 name of subtask..
	 *	@param value	 steps in subtask
	 */

	public void startSubTask(String domain, int value)
	{
	}

	/**
	 *	Complete the task
	 *	Nothing will happen if the task is already completed.
	 */

	public void completeTask()
	{

	}

	/**
	 *	Is the current task completed successfuly
	 *	NOTE: This method will return false until the task
	 */

	public boolean isSuccessful()
	{
		return false;
	}

	/**
	 *	Perform the next step but do not update progress bar
	 *	@param caption	The caption for the current step.
	 */

	public void step(String caption)
	{
	}

	/**
	 *	Perform the next step (increase progress setting
	 *	 and update progress text.
	 *	@param caption	The caption for the current step.
	 *	@param value	 specify percentage directly if != -1
	 */

	public void step(String caption, int value)
	{
	}
}
