/*
 * Prints debug lines to standard output, gated by a system property read once at class load and by
 * StreamUtil.suppressErrors.
 */
package com.zalvevio.api.clc.util;

public class DebugUtil
{
	private static final boolean	debug;
	private static final String		debugPrefix;
	static
	{
	    debugPrefix = decode("");
	    debug = System.getProperty(decode(""), decode("")).equals(decode(""));
	}
	
	
	
	// Strings are stored XOR-encoded with a repeating five-value key.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		// Each char is XORed with the key picked by its index mod 5, so index 7 uses the key for
		// case 2.
		for (int i = 0 ; i < chars.length ; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 5;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 25;
					break;
				case 3:
					key = 33;
					break;
				default:
					key = 82;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	
	
	public static void debug(String msg)
	{
		// Output is skipped only when suppressErrors is zero and the property check failed; a
		// nonzero suppressErrors prints the message regardless, without the prefix.
		if (StreamUtil.suppressErrors == 0 && !DebugUtil.debug)
			return;
			
		if (StreamUtil.suppressErrors == 0)
			System.out.print(debugPrefix);
		
		System.out.println(msg);
		
	}
	
	
}
