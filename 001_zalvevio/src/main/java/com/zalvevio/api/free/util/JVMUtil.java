/*
 * Locates a Java executable for the running platform and, from main, runs it with two arguments
 * and prints its standard output followed by its error output.
 */
package com.zalvevio.api.free.util;

import com.zalvevio.api.base.tools.Platform;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public final class JVMUtil
{
	private static final String[] STRINGS = {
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
	private JVMUtil()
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
					key = 20;
					break;
				case 1:
					key = 100;
					break;
				case 2:
					key = 71;
					break;
				case 3:
					key = 88;
					break;
				default:
					key = 55;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

    /**
     * Get the java path.
     * @return String
     */
    public static String getJavaPath()
    {
    	// On Mac STRINGS[2] is returned directly, without consulting any system property.
    	if(Platform.getCurrentPlatform()==Platform.MAC)
    		return STRINGS[2];
    	
		String p =System.getProperties().getProperty(STRINGS[0]);
		String p2 = p+File.separatorChar+STRINGS[1];
		// The first choice is the STRINGS[1] subdirectory of the directory named by the property.
		if(new File(p2).exists())
			return p2+File.separatorChar+STRINGS[2];
		// Otherwise the last path component is dropped and the subdirectory is sought beside it,
		// without checking that it exists: for "/opt/x/jre" the last separator is at index 6,
		// giving "/opt/x/" followed by STRINGS[1] and STRINGS[2].
		int i = p.length()-1;
		int lastFileSeperator = 0;
		while(i>=0)
		{
			if(p.charAt(i)==File.separatorChar)
			{
				lastFileSeperator = i;
				break;
			}
			i--;
		}
		p = p.substring(0,lastFileSeperator+1);
		p = p+STRINGS[1]+File.separatorChar+STRINGS[2];
		return p;
	}

	public static void main(String[] args)
	{
		try
		{
			String java = getJavaPath();
			Process p = Runtime.getRuntime().exec(new String[] {java, STRINGS[4], STRINGS[5]});
			BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			BufferedReader err = new BufferedReader(new InputStreamReader(p.getErrorStream()));
			
			// Output is printed only after the process exits: standard output after STRINGS[6],
			// then error output after STRINGS[3].
			p.waitFor();
			
			String line = in.readLine();
			
			System.out.println(STRINGS[6]);
			while(line!=null)
			{
				System.out.println(line);
				line=in.readLine();
			}
			line = err.readLine();
			System.out.println(STRINGS[3]);
			while(line!=null)
			{
				System.out.println(line);
				line=err.readLine();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
}
