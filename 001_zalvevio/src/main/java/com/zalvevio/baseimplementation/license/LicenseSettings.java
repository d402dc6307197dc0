/*
 * Holds the connection settings for the licence server: enabled, auto-connect, host, port,
 * verbose, debug and extra options. The values come from defaults, from explicit arguments, or
 * from a Properties object whose keys are entries of the strings table, and toProperties writes
 * them under the same keys. The table is decoded once in the static initializer with a five-value
 * XOR key.
 */
package com.zalvevio.baseimplementation.license;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.util.Properties;

public class LicenseSettings
{
	private boolean enabled;
	private boolean autoConnect;
	private String host;
	private int port;
	private boolean verbose;
	private boolean debug;
	private String extraOptions;
	
	private static final String[] strings;
	static
	{
		// the strings are stored XOR-masked with a five-value key
		String[] strs = new String[10];
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		for (int index = 0; index < strs.length; index++)
		{
			char[] cs = encoded[index].toCharArray();
			for (int n = 0; n < cs.length; n++)
			{
				int key;
				switch (n%5)
				{
					case 0: key = 76; break;
					case 1: key = 99; break;
					case 2: key = 86; break;
					case 3: key = 123; break;
					default: key = 62; break;
				}
				cs[n] = ( char ) (cs[n]^key );
			}
			strs[index] = new java.lang.String(cs).intern();
		}
		strings = strs;
	}
	
	public LicenseSettings() {
		resetDefaults();
	}
	
	/**
	 * With Flags.flowFlag clear, a null prop falls back to the defaults; otherwise each boolean is
	 * true only when its value equals one fixed entry, and a missing key reads as another fixed
	 * entry.
	 */
	public LicenseSettings(Properties prop) {
		boolean clinit= Flags.flowFlag;
        if (!clinit) {
            if (prop == null) {
                resetDefaults();
                return;
            }
		enabled = prop.getProperty(strings[3], strings[0]).equals(strings[6]);
		autoConnect = prop.getProperty(strings[5], strings[0]).equals(strings[6]);
		host = prop.getProperty(strings[1], "");
		try {
			// A port value that does not parse as an integer falls back to 6200, the same port
			// resetDefaults uses.
			port = Integer.parseInt(prop.getProperty(strings[4], strings[2]));
		} catch (Exception ex) {
			port = 6200;
		}
        }
		// These three fields are read whichever way the flag check went.
		verbose = prop.getProperty(strings[9], strings[0]).equals(strings[6]);
		debug = prop.getProperty(strings[8], strings[0]).equals(strings[6]);
        // Trimmed so that surrounding whitespace in the stored value is ignored.
        extraOptions = prop.getProperty(strings[7], "").trim();
	}
	
	public LicenseSettings(boolean enabled, boolean autoConnect, String host, int port, boolean verbose, boolean debug, String extraOptions) {
		this.enabled = enabled;
		this.autoConnect = autoConnect;
		this.host = host;
		this.port = port;
		this.verbose = verbose;
		this.debug = debug;
		this.extraOptions = extraOptions;
	}
	
	/**
	 * Defaults: licensing off, auto-connect on, empty host, port 6200, verbose and debug off, no
	 * extra options.
	 */
	private void resetDefaults() {
		enabled = false;
		autoConnect = true;
		host = "";
		port = 6200;
		verbose = false;
        extraOptions = "";
		debug=false;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public boolean isAutoConnect() {
		return autoConnect;
	}
	
	public String getHost() {
		return host;
	}
	
	public int getPort() {
		return port;
	}
	
	public boolean isVerbose() {
		return verbose;
	}
	
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
		
	public void setHost(String host) {
		this.host = host;
	}
	
	public void setPort(int port) {
		this.port = port;
	}
	
	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}
	
	public String getExtraOptions() {
		return extraOptions;
	}
	
	public boolean isDebug() {
		return debug;
	}
	
	/**
	 * Booleans are written as the text true or false, and the port as decimal text.
	 */
	public Properties toProperties() {
		boolean bl= Flags.flowFlag;
        Properties prop = new Properties();
		prop.setProperty(strings[3], "" + enabled);
		prop.setProperty(strings[5], "" + autoConnect);
		prop.setProperty(strings[9], "" + verbose);
		prop.setProperty(strings[1], host);
		prop.setProperty(strings[4], "" + port);
		prop.setProperty(strings[8], "" + debug);
        prop.setProperty(strings[7], extraOptions);
        if (AbstractDrawingNode.flowCounter!=0)
            Flags.flowFlag= !bl;
        return prop;
	}
	
}
