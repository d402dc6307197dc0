package com.zalvevio.api.base.misc;

import java.awt.event.ActionEvent;

/**
 *	A task monitor that displays messages on the console.
 *	This class is intended to be used from background processes where they 
 *	really have no idea how the result of a process step is to be used in the user interface.
 *	
 */
public class LoudMonitor implements TaskMonitor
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
		System.out.println(strings[0] + accno);
		return true;
	}

	/**
	 *	Indicate the end fo a task and whether it was successful or not
	 *	@param name	 name of task.
	 *	@param message	 task comment.
	 */

	public void endSubTaskWithError(String name, String message)
	{
		System.out.println(strings[2] + name);
		System.out.println(message);
	}

	public void endSubTaskWithSuccess(String name, String message)
	{
		System.out.println(strings[3] + name);
		System.out.println(message);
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
		System.out.println(strings[4] + domain);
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
		System.out.println(strings[1] + caption);
	}

	/**
	 *	Perform the next step (increase progress setting
	 *	 and update progress text.
	 *	@param caption	The caption for the current step.
	 *	@param value	 specify percentage directly if != -1
	 */

	public void step(String caption, int value)
	{
		System.out.println(strings[1] + caption);
	}

	static
	{
		String[] init = new String[5];
		init[0] = decode("");
		init[1] = decode("");
		init[2] = decode("");
		init[3] = decode("");
		init[4] = decode("");
		strings = init;
	}

	/**
	 *	Decode an encoded message prefix by xor-ing each character with a
	 *	repeating five value key.
	 */

	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 81;
					break;
				case 1:
					key = 29;
					break;
				case 2:
					key = 103;
					break;
				case 3:
					key = 17;
					break;
				default:
					key = 94;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	 private final static String[] strings;
}
