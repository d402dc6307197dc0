/*
 * Reads the platform line separator once at class load; getFullHelp returns a new StringBuilder's
 * text.
 */
package com.zalvevio.api.base.util.clcurl;

import com.zalvevio.api.base.tools.Platform;

public class ClcUrlHelp {
	private static String nl = Platform.getLineSeparator();
	
	public static String getFullHelp()
	{
		StringBuilder out = new StringBuilder();
		
		return out.toString();
	}
}
