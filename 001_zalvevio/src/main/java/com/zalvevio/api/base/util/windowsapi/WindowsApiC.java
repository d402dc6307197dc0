/*
 * Declares one native string method and a public static flag.
 */
package com.zalvevio.api.base.util.windowsapi;

public class WindowsApiC
{

	public static boolean flag;

	public WindowsApiC()
	{
	}

	public native String getShortPathName(String name);

}
