package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.FileFormatSniffer;
import com.zalvevio.api.base.io.ImportExportFileFormat;

import java.io.File;

/**
 * GcgFileFilter FileFilter for Gcg files. 
 *
 */

public class GcgFileFilter extends ClcFileFilter
{
    private static final String[] strings = new String[2];
    static
    {
        strings[0] = unmask("\u00ff\u000f^_BW\u0002");
        strings[1] = unmask("<\u001ck\b1");
    }	

    // The stored strings are XOR-masked with a repeating five-value key
    private static String unmask(String masked)
    {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

	/**
	 * Constructor
	 */
	public GcgFileFilter(){
		super( new String[] {"gcg"}, strings[0]);
	}


	/**
	 * @see java.io.FileFilter#accept(java.io.File)
	 */
	@Override
	public boolean accept(File file)
	{
		ImportExportFileFormat fileFormat = FileFormatSniffer.guessFileFormat(file);
		boolean supported = super.accept(file);
		if(!ImportSettings.contentSniffingDisabled)
		{
			supported = supported || fileFormat == ImportExportFileFormat.gcg;
		}
		return supported;
	}
	
	
}
