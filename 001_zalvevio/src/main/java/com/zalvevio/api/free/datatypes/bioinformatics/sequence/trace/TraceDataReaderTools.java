package com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcPair;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores.QualityScores;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Some tools that can be useful for making readers of sequence trace data 
 * with java and for working with trace data in general.
 *   
 */
public final class TraceDataReaderTools
{
    private static double[] QUALITY_TO_PROBABILITY;
    private static String rowPrefix;
    
    static 
    {
        char[] string = "".toCharArray();
        for (int i = 0; i < string.length; i++)
        {
            switch (i % 5)
            {
            case 0:
                string[i] ^= 92;
                break;
            case 1:
                string[i] ^= 83;
                break;
            case 2:
                string[i] ^= 78;
                break;
            case 3:
                string[i] ^= 40;
                break;
            default:
                string[i] ^= 83;
                break;
            }
        }
        rowPrefix = (new String(string)).intern();
        QUALITY_TO_PROBABILITY = tabulateProbabilities();
    }
    
    private static double[] tabulateProbabilities()
    {
        double[] quality_to_probability = new double[65];
        
        for (int i=0; i<quality_to_probability.length; ++i)
            quality_to_probability[i] = 1 - Math.pow(10, -(i/10.0));

        return quality_to_probability;
    }
    
    public static void main(String[] args)
    {
        for (int i=0; i<TraceDataReaderTools.QUALITY_TO_PROBABILITY.length; ++i)
            System.out.println(rowPrefix+QUALITY_TO_PROBABILITY[i]);
    }
    
    private TraceDataReaderTools()
    {
        // It may not be instantiated.
    }
    
    /**
     * Converts a quality score to an error probability.
     * Scores outside the tabulated range are clamped to its ends.
     * 
     * @param quality The quality score.
     * @return        The error probability.
     */
    public static double toProbability(int quality)
    {
        if (quality < 0)
            return 1 - QUALITY_TO_PROBABILITY[0];
        if (quality >= QUALITY_TO_PROBABILITY.length)
            return 1 - QUALITY_TO_PROBABILITY[QUALITY_TO_PROBABILITY.length - 1];
        return 1 - QUALITY_TO_PROBABILITY[quality];
    }
    
    /**
     * High-signed bytes to int.
     * 
     * A typical value of x will be a byte in the range
     * [0, 255]
     * 
     * @param x The value to be converted to a signed int.
     * @return  An int corresponding to the byte.
     */
    public final static int b2i(final byte x)
    {
        return (int) (((int) x) & 0xFF);
    }

    /**
     * High-signed bytes to char.
     * 
     * A typical value of x will be a byte in the range
     * [0, 255]
     * 
     * @param x The value to be converted to a char.
     * @return  A char corresponding to the byte.
     */
    public final static char b2c(final byte x)
    {
        return (new String(new byte[]{x})).charAt(0);
    }
    
    /**
     * Reading little-endian and high-signed int from byte at an offset in a buffer.
     * 
     * @param buf       The buffer.
     * @param offset    Where the int starts.
     * 
     * @return          The int.
     */
     public final static int bytesToInt16Low(final byte[] buf, int offset)
     {
         int x = 0;                                             
         x +=       b2i(buf[offset+0]);                         
         x += 256 * b2i(buf[offset+1]);  

         return x;
     }
    
    /**
     * Reading high-endian and high-signed int from byte at an offset in a buffer.
     * 
     * @param buf       The buffer.
     * @param offset    Where the int starts.
     * 
     * @return          The int.
     */
    public final static int bytesToInt16Hi(final byte[] buf, int offset)
    {
        int x = 0;                                             
        x +=       b2i(buf[offset+1]);                         
        x += 256 * b2i(buf[offset+0]);  
        
        return x;
    }
    
    /**
     * Create high-signed int from bytes.
     * @param b0    Highest byte.
     * @param b1    Second higest byte.
     * @param b2    Third higest byte.
     * @param b3    Least-significant byte.
     * @return		The int.
     */
    public final static int bytesToIntHi(final byte b0, final byte b1, final byte b2, final byte b3)
    {
        int x = 0;                                                
        x +=             b2i(b3);                         
        x += 256       * b2i(b2);
        x += 256 * 256 * b2i(b1);
        x += 256 * 256 * 256 * b2i(b0);

        return x;
    }

    /**
     * Reading high-endian int from byte at an offset in a buffer.
     * 
     * @param buf       The buffer.
     * @param offset    Where the int starts.
     * 
     * @return          The int.
     */
    public final static int bytesToInt32Hi(final byte[] buf, int offset)
    {
        int x = 0;                                             
        x +=             b2i(buf[offset+3]);                         
        x += 256       * b2i(buf[offset+2]);
        x += 256 * 256 * b2i(buf[offset+1]);
        x += 256 * 256 * 256 * b2i(buf[offset+0]);

        return x;
    }
    
    /**
     * Reading high-endian and high-signed int from byte at an offset in a buffer.
     * 
     * @param buf       The buffer.
     * @param offset    Where the int starts.
     * 
     * @return          The int.
     */
    public final static int bytesToInt16HiSigned(final byte[] buf, int offset)
    {
        int x = (256 * b2i(buf[offset]) + b2i(buf[offset+1]));
        if (x < 32768)
            return x; 
        else
            return (x - 65536);
    }
    
    /**
     * Loads a trace data file by querying a TraceDataFactory instance.
     *  
     * @param bis 			A buffered input stream. If the parser superclass is AbstractSequenceFormatDefinition, then the stream should be marked when it is opened, this can be done by using bis.mark(Integer.maxValue). It will make it possible for other parsers to load the file. For consistency, the stream should also be reset after use but that is not strictly necessary.
     * @param filename		The filename, important for error messages.
     * @return				Null or the loaded instances in the pair (mdata, qdata)
     * @throws FileNotFoundException
     * @throws IOException
     * 
     * Any errors in reading the file should be loogged or notified with the regerror method.
     * Furthermore, if for example the data is corrupted or does something like real, strange then try to load as much as possible.
     */
    @Deprecated
    public static ClcPair loadFile(BufferedInputStream bis, String filename) throws FileNotFoundException, IOException
    {
        // Asking which way to go
        FactoryManager factory = FactoryManager.getInstance();
        TraceDataFactory tdf = factory.getTraceDataFactory();

        // Try to load file.
        Pair<TraceData, QualityScores> pair = tdf.loadFile(bis, filename);
        if( pair == null )
        {
        	return null;
        }
        // Return with file.
        return new ClcPair(pair.left(), pair.right());
    }
}
