package com.zalvevio.api.free.util;

/**
 * Debug tool that prints objects together with the location they were printed from.
 */
public final class DebugUtil
{
	private static final String[] STRINGS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * Private constructor to ensure that this factory class cannot be instantiated.
	 */
	private DebugUtil()
	{    		
	}

	/**
	 * Decodes a string that is stored in XOR-obfuscated form.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
				case 0:
					key = 8;
					break;
				case 1:
					key = 38;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 38;
					break;
				default:
					key = 1;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Print an object.
	 * @param object the object to print
	 * @param message the message to print before the object
	 */
	public static void debugPrint(Object object, String message)
	{
		debugPrinter(new Object[] {object}, message==null?null:new String[] {message});
	}
	
	
	/**
	 * Print an array of objects.
	 * @param clcObjects an array of objects to print.
	 * @param labels an array of labels associated to the objects to print, used only when
	 * it has the same length as the array of objects. 
	 */
	public static void debugPrint(Object[] clcObjects, String[] labels)
	{
		debugPrinter(clcObjects, labels);
	}

	

	private static void debugPrinter(Object[] clcObjects, String[] labels)
	{
		System.out.println(STRINGS[8]);
		StackTraceElement[] stackTrace = new Throwable().getStackTrace();
		
		String className = "";
		String methodName = "";
		int lineNumber=-1;
		if(stackTrace.length>2)
		{
			className = stackTrace[2].getClassName();
			methodName = stackTrace[2].getMethodName();
			lineNumber = stackTrace[2].getLineNumber();
		}
		System.out.println(STRINGS[7]+className);
		System.out.println(STRINGS[0]+lineNumber);
		System.out.println(STRINGS[1]+methodName);

		if(stackTrace.length>3)
		{
			String callingClassName = stackTrace[3].getClassName();
			String callingMethodName = stackTrace[3].getMethodName();
			System.out.println(STRINGS[3]+callingMethodName+STRINGS[4]+callingClassName);
		}
		
		for(int i=0; i<clcObjects.length;i++)
		{
			StringBuffer sb = new StringBuffer("");
			if(labels!=null&&labels.length==clcObjects.length)
			{
				sb.append(labels[i]+STRINGS[5]);
			}
			else
			{
				sb.append(STRINGS[6]+i+STRINGS[5]);
			}
			sb.append(clcObjects[i]);
			System.out.println(sb);
		}
		System.out.println(STRINGS[2]);
	}
}
