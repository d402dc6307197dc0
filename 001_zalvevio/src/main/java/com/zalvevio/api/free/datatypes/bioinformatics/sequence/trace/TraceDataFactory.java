package com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores.QualityScores;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface TraceDataFactory {
    
    /**
     * Create a new TraceData object.
     * 
     * @param sequence  The base-calling sequence.
     * @param samples the samples as shorts. 
     * @param peaks     Where the peak is.
     * @param isReverse If this is a reverse read or not. In AB 1 data, the forwards read is the front read.
     * @return          The new TraceData object.
     */
    public TraceData createTraceData(CharSequence sequence, short[][] samples, int[] peaks, boolean isReverse);
    
    
    /**
     * Load a file assuming that it is a trace-data file (.scf, .ab1,..)
     * If there is an error of some sort, if return null but 
     * if the file could not be found then it should throw FileNotFound.
     *  
     * @param bis           A buffered input stream. If the parser superclass is AbstractSequenceFormatDefinition, then the stream should be marked when it is opened, this can be done by using bis.mark(Integer.maxValue). It will make it possible for other parsers to load the file. For consistency, the stream should also be reset after use but that is not strictly necessary.
     * @param filename      The name of the file that we are trying to load.
     * @return	            The Pair of loaded objects { TraceData, QualityScores }                                                                  
     * 
     * @throws FileNotFoundException    Then the file could not be found.
     * @throws IOException              Then there is a serious problem with reading the file.
     * Any errors in reading the file should be logged or notified with the regerror method.
     * Furthermore, if for example the data is corrupted or does something, like real, strange then try to load as much as possible.
     */
    public Pair<TraceData, QualityScores> loadFile(BufferedInputStream bis, String filename) throws FileNotFoundException, IOException;
}
