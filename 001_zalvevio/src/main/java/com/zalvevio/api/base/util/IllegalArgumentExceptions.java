package com.zalvevio.api.base.util;

public class IllegalArgumentExceptions
{
	///
	/// attributes
	/// 
	// the message format is stored encoded and decoded on class load
	private static final String messageFormat = decode("");
		
	/**
	 This constructor must be private to avoid instantiation.
	 */
	private IllegalArgumentExceptions()
	{
		// Do not allow any subclass to see this.
	}
	
	///
	/// methods
	/// 
	
	/**
	 Checks whether the range [start, end) is well defined, meaning that start <= end.
	 Otherwise an IllegalArgumentException is thrown.
	 @throws IllegalArgumentException if end < start
	 */
	public static void checkIsRange(final int start, final int end)
	{
		if(end < start)
			throw new IllegalArgumentException(String.format(messageFormat, end, start));
	}
	
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for(int n = 0; n < chars.length; n++)
		{
			int key;
			switch(n % 5)
			{
				case 0: key = 14; break;
				case 1: key = 73; break;
				case 2: key = 57; break;
				case 3: key = 23; break;
				default: key = 7; break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}
}
