/*
 * Checked exception carrying a cause, whose message joins two decoded text parts around the plugin
 * class entry's string form.
 */
package com.zalvevio.api.base.plugin;

public class NotInstalledException extends Exception
{
   
	private static final long serialVersionUID = -5904039688807224994L;

	// Message parts are stored XOR-encoded
	private static final String[] z = { decode(""), decode("") };

	private static String decode(String s)
	{
		int[] key = { 65, 40, 25, 3, 5 };
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++)
		{
			// Each character is XORed with the key entry at its index modulo 5.
			cs[i] = (char) (cs[i] ^ key[i % 5]);
		}
		return new String(cs).intern();
	}

	public NotInstalledException ( PluginClassEntry<?> part, Throwable cause )
    {
        super ( z[0] + part + z[1], cause );
    }
}
