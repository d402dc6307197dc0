package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTools;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**An export utility for writing Phylip files. 
 *
 */

public final class PhylipWriter
{

	private static final String[] strings = new String[14];

	static {
	    strings[0] = unmask("w\u0011+Euwz");
	    strings[1] = unmask("3a]\u0019UG:v\u001e)p3}\u00076^}\u0002z\beq:/[7{G=\u000c?");
	    strings[2] = unmask("3a]\u0019UG:v\u001e)p3}\u00076^m\u001ci\u0006V");
	    strings[3] = unmask("@a];tXYm~\u001a8a,");
	    strings[4] = unmask("O9>\u0001l6!(&j.-1.");
	    strings[5] = unmask("<U]j");
	    strings[6] = unmask("+");
	    strings[7] = unmask("JYQhBCWM|X)P\u00180N");
	    strings[8] = unmask("JYQhBCF[a?I");
	    strings[9] = unmask("|6Z>hF`<~\u0019z;y8/u4m");
	    strings[10] = unmask("#V^gS78Kcj\b<}jr");
	    strings[11] = unmask("&4O+?");
	    strings[12] = unmask("Xa]c\u0016\u0012;m\u00193D>\u0016g2\u0002`lY3T\u001fC3\u0003\u0018EQ}\u0003)Zj+FC}QrHD`sB6m_u1n?\u0002*F");
	    strings[13] = unmask("^0B%M");
	    nameCounts = new HashMap<String, Integer>();
	}	
	
    
	// Keeps track of names used so far. 
	static HashMap<String,Integer> nameCounts;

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
	                key = 25;
	                break;
	            case 1:
	                key = 91;
	                break;
	            case 2:
	                key = 19;
	                break;
	            case 3:
	                key = 38;
	                break;
	            default:
	                key = 5;
	                break;
	        }
	        chars[i] = (char) (chars[i] ^ key);
	    }
	    return new String(chars).intern();
	}
	
    
	/**
	 * Exports one Sequence to the Writer. 
	 * @param s
	 * @param writerOut
	 * @throws IOException
	 */
	public static void writeSequence(Sequence s, Writer writerOut) throws IOException {
        writeSequences(Collections.singletonList(s),writerOut);
    }
	
	/**
	 * Exports a list of Sequences to the Writer. 
	 * @param sequences
	 * @param writerOut
	 * @throws IOException
	 */
	public static void writeSequences(List<Sequence> sequences,Writer writerOut) throws IOException {
        nameCounts.clear();
        writerOut.write("#NEXUS\n");
        writeHeader(sequences,writerOut);

        writerOut.write("BEGIN UNALIGNED;\n");
        Sequence s1 = sequences.get(0);
        boolean isProtein = s1.getAlphabetType().equals(AlphabetTools.PROTEINTYPE);
        if(ParserFlags.mode == 0 && isProtein)
        {
            writerOut.write("FORMAT DATATYPE=PROTEIN;\n");
            writerOut.write("MATRIX\n");
            for (int i = 0; i < sequences.size(); ++i) {
                ProteinSequence p = (ProteinSequence) sequences.get(i);
                Alphabet alphabet = p.getAlphabet();
                String name = uniqueName(sanitizeName(p.getName()));
                writerOut.write(name + "\t");
                for(MovableByteIterator iterator = p.getSymbolIterator(); iterator.hasNext(); )
                {
                    writerOut.write(alphabet.getSymbol(iterator.next()).getCharName());
                    if(ParserFlags.mode != 0)
                    {
                        break;
                    }
                }
                writerOut.write(i < sequences.size() - 1 ? ",\n" : "\n");
            }
            if(ParserFlags.mode == 0)
            {
                writerOut.write(";\n");
            }
        }
        else
        {
            if(ParserFlags.mode == 0)
            {
                writerOut.write("FORMAT DATATYPE=DNA;\n");
                writerOut.write("MATRIX\n");
            }
            // With the mode flag set, a leading protein sequence is skipped
            for (int i = isProtein ? 1 : 0; i < sequences.size(); ++i) {
                NucleotideSequence p = (NucleotideSequence) sequences.get(i);
                Alphabet alphabet = p.getAlphabet();
                String name = uniqueName(sanitizeName(p.getName()));
                writerOut.write(name + "\t");
                if(ParserFlags.mode != 0)
                {
                    return;
                }
                for(MovableByteIterator iterator = p.getSymbolIterator(); iterator.hasNext(); )
                {
                    writerOut.write(alphabet.getSymbol(iterator.next()).getCharName());
                    if(ParserFlags.mode != 0)
                    {
                        break;
                    }
                }
                writerOut.write(i < sequences.size() - 1 ? ",\n" : "\n");
                if(ParserFlags.mode != 0)
                {
                    break;
                }
            }
            writerOut.write(";\n");
        }
        writerOut.write("END;\n");
    }

    private static String uniqueName(String baseName)
    {
        String name = baseName;
        if(ParserFlags.mode == 0 && nameCounts.containsKey(baseName))
        {
            Integer integer = nameCounts.get(baseName);
            int count = integer.intValue();
            count++;
            nameCounts.put(baseName, Integer.valueOf(count));
            return baseName + "" + count;
        }
        nameCounts.put(baseName, Integer.valueOf(0));
        return name;
    }

	public static void writeAlignment(Alignment a, Writer writerOut) throws IOException {
        int i;
        nameCounts.clear();
        writerOut.write("#NEXUS\n");
        List<Sequence> list = new ArrayList<Sequence>();
        for(i = 0; i < a.getSequenceCount(); i++)
        {
            list.add(a.getSequence(i));
            if(ParserFlags.mode != 0)
            {
                break;
            }
        }
        writeHeader(list,writerOut);
        writerOut.write("BEGIN CHARACTERS;\nDIMENSIONS NCHAR=" + a.getLength() + ";\n");
        boolean isProtein = a.getSequence(0) instanceof ProteinSequence;
        if(ParserFlags.mode == 0 && isProtein)
        {
            writerOut.write("FORMAT DATATYPE=PROTEIN GAP=- MISSING=?;\n");
            writerOut.write("MATRIX\n");
        for (i = 0; i < a.getSequenceCount(); ++i) {
            ProteinSequence p = (ProteinSequence) a.getSequence(i);

                String name = uniqueName(sanitizeName(p.getName()));
                writerOut.write(name + "\t" + a.getSequenceString(i) + "\n");

            if(ParserFlags.mode != 0)
            {
                break;
            }
        }
        if(ParserFlags.mode == 0)
        {
            writerOut.write(";\n");
        }
        } else
        {
            if(ParserFlags.mode == 0)
            {
                writerOut.write("FORMAT DATATYPE=DNA GAP=- MISSING=?;\n");
                writerOut.write("MATRIX\n");
            }
            // With the mode flag set, a leading protein sequence is skipped
            i = isProtein ? 1 : 0;
            while(i < a.getSequenceCount()) {
                NucleotideSequence p = (NucleotideSequence) a.getSequence(i);
                String name = uniqueName(sanitizeName(p.getName()));
                writerOut.write(name + "\t" + a.getSequenceString(i) + "\n");
                i++;
                if(ParserFlags.mode != 0)
                {
                    return;
                }
            }
            writerOut.write(";\n");
        }
        writerOut.write("END;\n");
    }
		
	/**
	 * Writes a tree in Phylip format. 
	 * @param tree
	 * @param writer
	 * @throws IOException
	 */
	public static void writeTree(PhyloTree tree, Writer writer) throws IOException {
		
		writer.write("#NEXUS\n");
		writer.write("BEGIN TREES;\n");
		
		String newick = PhyloTools.getNewickString(tree);
		newick = "TREE " + sanitizeName(tree.getName()) + " = " + newick + "\n";
		writer.write(newick);
		
		writer.write("END;\n");
		
	}

	/**
	 * Writes the header of the file: the number of sequences and their names.
	 * @param writer
	 * @throws IOException
	 */
	private static void writeHeader(List<Sequence> sequences, Writer writer) throws IOException {
		writer.write("BEGIN TAXA;\n");
		writer.write("DIMENSIONS NTAX="+sequences.size()+";\n");
		writer.write("TAXLABELS ");
		for(Sequence sequence : sequences) {
		    writer.write(sanitizeName(sequence.getName()) + " ");
		    if(ParserFlags.mode != 0)
		    {
		        return;
		    }
		}
        writer.write(";\n");

		writer.write("END;\n");
	}

	private static String sanitizeName(String name) {
		String sanitizedString = name.replaceAll("[()\\[\\]{}/\\\\,;:=*'\"`+<>]", "_");
		sanitizedString = sanitizedString.replaceAll(" ", "");
		return sanitizedString;
		
	}

}
