/*
 * Reads a multi-FASTA text stream into one alignment. doImport walks the lines, opens a fresh
 * buffer at each '>' header and appends trimmed residue lines to it. The buffered record is handed
 * to addSequence only when the next header or the end of input arrives. The first record added
 * fixes the alphabet, guessed from its residues, and the length every later record must match.
 * This state lives in instance fields, so doImport resets the count and alphabet before each run.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.FileFormatSniffer;
import com.zalvevio.api.base.io.ImportExportFileFormat;
import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.io.parser.FastaReader;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;

public class FastaAlignmentImportPlugin extends ImportPlugin {
	/**
	 * Row index for the next record added; rows are numbered from 0 in file order, and the value
	 * rises only after each flush in doImport.
	 */
	private int sequenceCount = 0;
	private int expectedSequenceLength = -1;
	/**
	 * A null value means no record has been added yet; that also makes addSequence reset
	 * expectedSequenceLength, so a stale length from an earlier import is overwritten.
	 */
	private Alphabet alphabet = null;
	public static final String PLUGIN_GROUP;


	public String getName() {
		return strings[8] ;
	}

	public double getVersion() {
		return 0.0; 
	}

	@Override
	public String getClassKey() {
		return strings[0] ;
	}

	protected ClcFileFilter createFileFilter() {
		return new ClcFileFilter(new String[] {
				"afa"
				, "fas"
				, "mfa"
		},
				strings[2]
		) {
			@Override
			public boolean accept(File file) {
				boolean accept = super.accept(file);
				// Files without a matching extension are accepted when their content is recognized as FASTA.
				if (accept == false && FileFormatSniffer.guessFileFormat(file) == ImportExportFileFormat.fasta) {
					return true;
				}
				return accept;
			}
		};
	}
	/**
	 * If the first record has 120 residues, a later one with 118 throws a ParseException here
	 * instead of being stored. Otherwise the residues and name go into row sequenceCount.
	 */
	private void addSequence(AlignmentBuilder builder, StringBuilder sb, String sequenceName) throws ParseException {
		String sequenceString = sb.toString();
		if (alphabet == null) {
			String guessAlphabet = AlphabetTools.guessAlphabet(sequenceString);
			expectedSequenceLength = sequenceString.length();
			alphabet = AlphabetTools.getAlphabet(guessAlphabet);
			builder.init(alphabet);
		}
		else {
			if (sequenceString.length() != expectedSequenceLength)
				throw new ParseException( strings[6] + sequenceString.length() + strings[7] + expectedSequenceLength, 0);
		}		
		builder.addInfo(sequenceCount, sequenceString);
		builder.setName(sequenceCount, sequenceName);
	}

	public ClcObject[] doImport(BufferedInputStream inStream, String clcOutputIDh, Activity activity) throws IOException, ParseException, PersistenceException {
		sequenceCount = 0;
		alphabet = null;
		BufferedReader bfStream = new BufferedReader(new InputStreamReader(inStream));
		AlignmentBuilder builder = FactoryManager.getInstance().getAlignmentFactory().createBuilder();
		StringBuilder seqBuff = null;
		String name = "";
		String str = bfStream.readLine();
		while(str!=null)
		{
			String trimmed = str.trim();
			// The header test uses the trimmed line, but parseNameAndDesc receives the untrimmed
			// line.
			if(trimmed.startsWith(">"))
			{
				Pair pair = FastaReader.parseNameAndDesc(str);
				// The record before this header is complete now; at the first header nothing is
				// buffered yet, so nothing is added.
				if (seqBuff != null) {
					addSequence(builder, seqBuff, name);
					sequenceCount++;
				}
				name = (String) pair.left();
				seqBuff = new StringBuilder();
			}else {
				// Residue lines that come before any header are rejected with an IOException.
				if (seqBuff == null)
					throw new IOException( strings[5] );
				seqBuff.append(str.trim());
			}

			str = bfStream.readLine();
		}

		// The last record has no header after it, so it is added here after the loop.
		if (seqBuff != null) {
			addSequence(builder, seqBuff, name);
		}
		Alignment alignment = builder.finish();
		alignment.setName(clcOutputIDh);

		return new ClcObject[]{alignment};
	}


	private static final String[] strings;

	// The strings are stored XOR-encoded and decoded when the class is loaded.
	static {
		PLUGIN_GROUP = decode("");
		strings = new String[] {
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
	}

	/**
	 * Each character is XORed with one of five constants, chosen by its index modulo 5, so
	 * applying the method twice gives back the input.
	 */
	private static String decode(String value) {
		final char[] charArr = value.toCharArray();
		for (int charI = 0; charI < charArr.length; charI++) {
			int xorInt = 
			(charI%5)==0 ? 65 : 
			((charI%5)==1 ? 89 :
			((charI%5)==2 ? 74 :
			((charI%5)==3? 102 : 40)));
			charArr[charI] = (char) (charArr[charI] ^ xorInt);
		}
		return new String(charArr).intern();
	}
}
