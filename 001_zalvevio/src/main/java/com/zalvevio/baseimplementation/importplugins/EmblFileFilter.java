/*
 * Accepts a file for EMBL import in one of two ways: the parent filter accepts it, given the
 * extensions embl and emb plus the first unmasked string, or the FileFormatSniffer guesses EMBL
 * from the file's contents. The content check counts only while ImportSettings does not disable
 * sniffing.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.FileFormatSniffer;
import com.zalvevio.api.base.io.ImportExportFileFormat;

import java.io.File;

/**
 * EmblFileFilter FileFilter for EMBL files. 
 *
 */

public class EmblFileFilter extends ClcFileFilter
{
    private static final String[] strings = new String[3];
    static
    {
        // Each masked literal is decoded once, at class load, before any constructor reads
        // strings[0].
        strings[0] = unmask("d*^0]N$2");
        strings[1] = unmask("59>j{\nc");
        strings[2] = unmask("i^\\!\\K\u00c3\u00f0+");
    }	

    // The stored strings are XOR-masked with a repeating five-value key
    private static String unmask(String masked)
    {
        // Each char is XORed with the key picked by its index mod 5, so index 6 uses 15 and index
        // 10 wraps back to 30. XOR undoes itself, so masking and unmasking are the same step.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

	/**
	 * Constructor
	 */
	public EmblFileFilter(){
		super( new String[] {"embl", "emb"}, strings[0]);
	}


	/**
	 * @see java.io.FileFilter#accept(java.io.File)
	 */
	@Override
	public boolean accept(File file)
	{
		// The file is sniffed on every call, even when sniffing is disabled or the parent already
		// accepts it. The result is used only while sniffing is enabled.
		ImportExportFileFormat fileFormat = FileFormatSniffer.guessFileFormat(file);
		boolean supported = super.accept(file);
		if(!ImportSettings.contentSniffingDisabled)
		{
			supported = supported || fileFormat == ImportExportFileFormat.embl;
		}
		return supported;
	}
	
}
