/*
 * Configures a help set action with the path WorkbenchManagerImpl.HELPSET and help set index 66,
 * giving it a name and class key from a string table built once when the class loads.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.framework.general.WorkbenchManagerImpl;

public class BackgroundInformationHelpSetAction extends AbstractHelpSetAction
{

	private static final long serialVersionUID = -2012707263503265874L;

	@Override
	protected String getHelpSetPath()
	{
		return WorkbenchManagerImpl.HELPSET;
	}

	@Override
	public String getName()
	{
		// The name and class key come from lookupStrings, entries 2 and 0; entry 1 is not read in
		// this class.
		return lookupStrings[2];
	}

	@Override
	public double getVersion()
	{
		return 1.0;
	}

	@Override
	public String getClassKey()
	{
		return lookupStrings[0];
	}

	@Override
	public int getPreferredMenuLocation()
	{
		return 30;
	}

	@Override
	protected int getHelpSetIndex()
	{
		return 66;
	}

	private static final String[] lookupStrings;

	// Decodes the obfuscated strings.
	static
	{
		// Each string is built by XORing its characters with a key chosen by position modulo 5 and
		// is then interned; class initialization finishes this before getName or getClassKey can
		// run.
		String[] encoded = { "", "", "" };
		String[] strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			int length = chars.length;
			int i = 0;
			if (chars.length > 0) do
			{
				int key;
				switch (i % 5)
				{
				case 0:
					key = 7;
					break;
				case 1:
					key = 12;
					break;
				case 2:
					key = 65;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 2;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			}
			while (length > i);
			strings[index] = new String(chars).intern();
		}
		lookupStrings = strings;
	}
}
