package com.zalvevio.api.base.misc;

/**
 * Holds a bool value with a
 *	reason description string.
 */
public final class ExplainedBoolean
{

	private boolean value = false;


	private String reason = null;

	public ExplainedBoolean(boolean value, String reason)
	{
		this.value = value;
		this.reason = reason;
	}

	public boolean getValue()
	{
		return value;
	}

	public String getReason()
	{
		return reason;
	}
	public static boolean flag=false;
}
