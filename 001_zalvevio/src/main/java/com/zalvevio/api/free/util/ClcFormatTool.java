/*
 * Static helpers for trace orientation checks and for writing zip archive entries.
 * ensureCorrectTrace reads a sequence's trace annotation and notifies the trace when the sequence
 * reads as the trace's reverse complement. createVersionEntry writes the framework version as text
 * into a zip stream owned by the caller, using writeFile to encode it.
 */
package com.zalvevio.api.free.util;

import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.base.util.iterator.ByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceData;
import com.zalvevio.api.free.datatypes.framework.permission.NotifySequenceReversedPermissionController;
import com.zalvevio.datatypes.bioinformatics.sequence.trace.TraceAnnotations;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public final class ClcFormatTool
{
	private static final String[] STRINGS = {
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * Private constructor to ensure that this factory class cannot be instantiated.
	 */
	private ClcFormatTool()
	{    		
	}
	
    static Logger logger = Logger.getLogger(decode(""));

    public static boolean save_clc_objects = false;

	/**
	 * Decodes a string that is stored in XOR-obfuscated form.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			// Each character is XORed with one of five keys chosen by its position modulo 5, so
			// position 7 uses the case 2 key.
			switch(i % 5)
			{
				case 0:
					key = 18;
					break;
				case 1:
					key = 122;
					break;
				case 2:
					key = 93;
					break;
				case 3:
					key = 43;
					break;
				default:
					key = 81;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

    /**
     * Copies the reader into the stream in chunks of up to 1024 chars, encoding with the charset
     * named by STRINGS[0].
     */
    private static void writeFile(StringReader object, OutputStream zipOutputStream) throws IOException
    {    
		OutputStreamWriter writer = new OutputStreamWriter(zipOutputStream, STRINGS[0]);
		char[] data = new char[1024];
		
		int n = 0;
		while((n = object.read(data)) != -1 )
		{
			writer.write(data,0,n);
		}
		// Only flushed, not closed: closing the writer would also close the underlying zip stream
		// and end the archive.
		writer.flush();
    }	

     /**
      * Notifies the trace of a sequence when the sequence matches the reverse complement
      * of the trace but not the trace itself.
      * @param sequence the sequence whose trace is checked
      */
     public static void ensureCorrectTrace(Sequence sequence)
     {
         // Nothing to check when the sequence has no trace or the trace is already marked
         // reversed.
         TraceData trace = (TraceData)sequence.getAnnotation(TraceAnnotations.TRACE_DATA_KEY);
         if(trace==null)
         	return;
         if(trace.isReverse())
         	return;

         Alphabet alphabet = sequence.getAlphabet();
         String tracePart = trace.getSequence();
         ByteIterator traceSequence = sequence.getResidueIterator();

         //check whether the sequence is the reverse complement of the trace
         boolean orientationCorrect = true;
         // Residues are walked forward while the trace is read backward and complemented; for
         // trace ACG, sequence CGT matches, since G gives C, C gives G and A gives T.
         int i = tracePart.length()-1;
         while(traceSequence.hasNext())
         {
             byte b1 = (byte)traceSequence.next();
             byte b2 = alphabet.getResidueIndex(tracePart.charAt(i));
             b2 = alphabet.getComplement(b2);
             if(b1 != b2)
             {
                 orientationCorrect = false;
                 break;
             }
             i--;
         }
         if(!orientationCorrect)
             return;

         //check whether the sequence is also the same as the trace
         boolean sameAsTrace = true;
         // A sequence that equals its own reverse complement, such as ACGT against trace ACGT,
         // passes both checks and so is not reported.
         i = 0;
         traceSequence = sequence.getResidueIterator();
         while(traceSequence.hasNext())
         {
             byte b1 = (byte)traceSequence.next();
             byte b2 = alphabet.getResidueIndex(tracePart.charAt(i));
             if(b1 != b2)
             {
                 sameAsTrace = false;
                 break;
             }
             i++;
         }
         if(!sameAsTrace)
         {
             // Only traces that implement the permission controller interface are notified; other
             // traces are left alone.
             if(trace instanceof NotifySequenceReversedPermissionController)
             {
             	((NotifySequenceReversedPermissionController)trace).notifySequenceReversed(sequence);
             }
         }
     }

     /**
      * Ignores the archive and always reports that no conversion is needed.
      */
     public static boolean checkConvertionNeeded(ZipFile zipFile) throws IOException
     {
		return false;
     }
     
    /**
     * Adds one entry named by STRINGS[2] holding the framework version as text; the caller keeps
     * the stream and must finish and close it.
     */
    public static void createVersionEntry(ZipOutputStream zipOutputStream) throws IOException
	{
		StringReader versionNumber = new StringReader(""+ProgramInfo.getFrameworkVersion());
		ZipEntry entry = new ZipEntry(STRINGS[2]);
		// Writing before putNextEntry fails, and closeEntry completes this entry before the caller
		// adds another.
		zipOutputStream.putNextEntry(entry);
		ClcFormatTool.writeFile(versionNumber, zipOutputStream);
		versionNumber.close();
		zipOutputStream.closeEntry();
	}

	static class PersistenceObject
	{
	}
}
