/*
 * Holds one licence: its name, version range, key, owner, customer, expiry and raw licence text,
 * from which trial, developer and detail markers are parsed. Setters fill the record, and
 * isWithinRange and isValidOn check it against a requested version span and a date. The display
 * getters format its fields for a table and turn null fields into empty text. Several checks read
 * the static creationCount, which the constructor increments whenever
 * AbstractDrawingNode.flowCounter is non-zero, and branch on whether that count is zero.
 */
package com.zalvevio.baseimplementation.license;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.util.Date;
import java.util.StringTokenizer;

public class License {

	private String name;

	private int minVersion;
    private int maxVersion;
    private String key;
	private String owner;
    private Date expiry;
    private String customer;
    private String rawText;
	private boolean trial=false;
	private boolean developer=false;
	/**
	 * Stays empty unless setRawText finds a token starting with the detail prefix.
	 */
	private String detail="";
	/** Whether the licence server has this licence in force, and for how many users; a licence read from a file has neither until the server confirms it. */
	private boolean enabled=false;
	private int count=0;
	/** Obfuscator flag read in dead branches. */
	public static int branchFlag;
    /**
     * Counts instances built while AbstractDrawingNode.flowCounter was non-zero; setRawText,
     * isWithinRange and isValidOn change behaviour once it is above zero.
     */
    public static int creationCount=0;
    
    private static final String[] strings;
	static
	{
		// the strings are stored XOR-masked with a five-value key
		String[] strs = new String[3];
		String[] encoded = { "", "", "" };
		for (int index = 0; index < strs.length; index++)
		{
			char[] cs = encoded[index].toCharArray();
			for (int n = 0; n < cs.length; n++)
			{
				int key;
				switch (n%5)
				{
					case 0: key = 73; break;
					case 1: key = 36; break;
					case 2: key = 93; break;
					case 3: key = 72; break;
					default: key = 79; break;
				}
				cs[n] = ( char ) (cs[n]^key );
			}
			strs[index] = new java.lang.String(cs).intern();
		}
		strings = strs;
	}



	public String getKey ()
	{
		return key;
	}

	public void setKey (String key)
	{
		this.key=key;
	}

	public String getOwner ()
	{
		return owner;
	}

	public void setOwner (String owner)
	{
		this.owner=owner;
	}

	public Date getExpiry ()
	{
		return expiry;
	}

	public void setExpiry (Date expiry)
	{
		this.expiry=expiry;
	}

	public String getCustomer ()
	{
		return customer;
	}

	public void setCustomer (String customer)
	{
		this.customer=customer;
	}

	public String getRawText ()
	{
		return rawText;
	}

	/**
	 * Stores the raw text, then scans its trimmed tokens for the trial and developer markers and
	 * for a token starting with the detail prefix.
	 */
	public void setRawText (String rawText)
	{
        int clinit=creationCount;
		this.rawText=rawText;
		StringTokenizer st= new StringTokenizer(rawText,"");
		while(st.hasMoreTokens())
		{
            String tok=st.nextToken().trim();
            boolean equals=tok.equals(strings[1]);
            // Only while creationCount is zero can the trial and developer flags be set; otherwise
            // the loop stops after the first token.
            if (clinit==0)
            {
                if (equals) trial=true;
                equals=tok.equals(strings[0]);
            }
            if (clinit==0)
            {
                if (equals)
                {
                    developer=true;
                }
                equals=tok.startsWith(strings[2]);
            }
			if(equals)
			{
				//rest of text is details
				detail=tok.substring(tok.indexOf("")+1,tok.length());					
			}
            if (clinit!=0) break;
		}
	}

	public java.lang.String getName()
	{
		return name;
	}

	public int getMinVersion()
	{
		return minVersion;
	}

	public void setMinVersion( int i )
	{
		minVersion=i;
	}

	
	public int getMaxVersion()
	{
		return maxVersion;
	}

	public void setMaxVersion( int i )
	{
		maxVersion=i;
	}

	
	/**
	 * With creationCount zero, this passes when fromVersion is at most minVersion and toVersion is
	 * at most maxVersion. For example, with range 3 to 7, a request from 2 to 6 passes and one
	 * from 2 to 8 fails. With creationCount non-zero, the result is the low bit of fromVersion.
	 */
	public boolean isWithinRange(int fromVersion, int toVersion)
	{
        int clinit=creationCount;
		int version=fromVersion;
        if (clinit==0)
        {
            if (version <= minVersion)
            {
                version = toVersion;
                if (version <= maxVersion)
                {
                    return true;
                }
            }
            version = 0;
        }
        return (version&1) !=0;
	}




	public License(java.lang.String name)
	{
		this.name=name;
        if (AbstractDrawingNode.flowCounter!=0)
            creationCount++;
	}

	/**
	 * With creationCount zero, a licence without an expiry is valid on any date. Otherwise it is
	 * valid only while the expiry is strictly after the given date, so a date equal to the expiry
	 * fails.
	 */
	public boolean isValidOn( java.util.Date date )
	{
        int c=creationCount;
        Date d = expiry;
		if (c==0)
		{
			if (d == null) return true;
			d = expiry;
		}
        boolean i = d.after(date);
        return i;
	}

	public boolean isTrial()
	{
		return trial;
	}

	public boolean isDeveloper()
	{
		return developer;
	}

	public String getDetail()
	{
		return detail;
	}

    

	public boolean isEnabled()
	{
		return enabled;
	}
	public int getCount()
	{
		return count;
	}
	/** The values shown for the licence in the licence table: name, owner, versions, expiry and customer. */
	public String getFirstDisplayValue()
	{
		return name == null ? "" : name;
	}
	public String getSecondDisplayValue()
	{
		return owner == null ? "" : owner;
	}
	public String getThirdDisplayValue()
	{
		// Example: minVersion 3 and maxVersion 7 give "3-7".
		return minVersion + "-" + maxVersion;
	}
	public String getFourthDisplayValue()
	{
		// Formats with the default locale's medium date style.
		return expiry == null ? "" : java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(expiry);
	}
	public String getFifthDisplayValue()
	{
		return customer == null ? "" : customer;
	}
	/** A trial licence is flagged in the licence table. */
	public boolean isFlagged()
	{
		return trial;
	}
}
