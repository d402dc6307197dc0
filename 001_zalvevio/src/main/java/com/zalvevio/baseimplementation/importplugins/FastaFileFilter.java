/*
 * Accepts a file for FASTA import in one of two ways: the parent filter accepts it, given the
 * extensions fa, fasta and fsa plus the first unmasked string, or the content sniffer guesses
 * FASTA. The sniffer is consulted only while ImportSettings leaves content sniffing enabled.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.FileFormatSniffer;
import com.zalvevio.api.base.io.ImportExportFileFormat;

import java.io.File;

/**
 * FastaFileFilter FileFilter for Fasta files. 
 *
 */

public class FastaFileFilter extends ClcFileFilter
{
    private static final String[] strings = new String[4];
    static
    {
        // Decoded once at class load, so the constructor can pass strings[0] to the parent.
        strings[0] = unmask("O$'^)");
        strings[1] = unmask(".7(8j=(,~");
        strings[2] = unmask("A'L\u007f?zixl");
        strings[3] = unmask("}FT&@>Xae0UK");
    }	

    // The stored strings are XOR-masked with a repeating five-value key
    private static String unmask(String masked)
    {
        // The key cycles with the index mod 5: index 3 uses 81, and index 5 wraps back to 77.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

	public FastaFileFilter(){
		super( new String[] {"fa",
								 "fasta",
								  "fsa"},strings[0]);
	}

	/**
	 * @see java.io.FileFilter#accept(java.io.File)
	 */
	@Override
	public boolean accept(File file)
	{				
		boolean supported = super.accept(file);
		if(!ImportSettings.contentSniffingDisabled)
		{	
			// Because || short-circuits, the sniffer reads the file only when the parent filter
			// rejected it. Files the parent already accepts skip the content check.
			supported = supported || FileFormatSniffer.guessFileFormat(file) == ImportExportFileFormat.fasta;
		}
		return supported;
	}
	
	
}
