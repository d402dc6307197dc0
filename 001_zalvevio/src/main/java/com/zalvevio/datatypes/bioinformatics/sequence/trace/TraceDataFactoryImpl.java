package com.zalvevio.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcPair;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores.QualityScores;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataFactory;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.data.bioinformatics.sequences.trace.TraceData3Value;
import com.zalvevio.data.persistence.Resolvable;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Map;

/**
 * Factory methods to create different trace data objects and resolvables.
 */
public final class TraceDataFactoryImpl implements TraceDataFactory {
    
    /**
     * Reads a trace file.
     *
     * @param dis BufferedInputStream
     * @param fileName name of file to load
     * @throws FileNotFoundException if trace file cannot be found
     * @throws IOException if trace file cannot be read
     * @return trace data and quality scores, or null if the file is empty or its type is not recognized
     */
    @Override
    public Pair<TraceData, QualityScores> loadFile(BufferedInputStream dis, String fileName) throws FileNotFoundException, IOException {
        String fname_ext = fileName.substring(fileName.length() - 3);
        BufferedReader br = new BufferedReader(new InputStreamReader(dis));
        String line = br.readLine();

        if (line == null) {
            return null;
        }
        br.close();

        // Detect the format from the first line: the ABIF and SCF magic numbers, a phd file's first keyword
        if (line.startsWith("ABIF")) {
            return toTraceDataPair(new TraceFileReaderB(fileName).read());
        } else if (line.startsWith(".scf")) {
            return toTraceDataPair(new TraceFileReaderD(fileName).read());
        } else if (line.startsWith("BEGIN_SEQUENCE")) {
            return toTraceDataPair(new TraceFileReaderC(fileName).read());
        }

        // Otherwise fall back to the file extension
        if (fname_ext.equalsIgnoreCase("ab1") || fname_ext.equalsIgnoreCase("abi")) {
            return toTraceDataPair(new TraceFileReaderB(fileName).read());
        } else if (fname_ext.equalsIgnoreCase("scf")) {
            return toTraceDataPair(new TraceFileReaderD(fileName).read());
        } else if (fname_ext.equalsIgnoreCase("phd")) {
            return toTraceDataPair(new TraceFileReaderC(fileName).read());
        } else if (fileName.contains(".phd.")) {
            return toTraceDataPair(new TraceFileReaderC(fileName).read());
        } else {
            return null;
        }
    }
    
    /**
     * Converts a loaded pair into typed trace data and quality scores.
     * 
     * @param tp pair (trace data and basecall scores) or null
     * @return pair (trace data and basecall scores), or null if tp is null
     */
    private Pair<TraceData, QualityScores> toTraceDataPair(ClcPair tp) {
        return tp == null? null : Pair.of((TraceData) tp.first, (QualityScores) tp.second);
    }    

    /**
     * Creates TraceData from sampleData
     *
     * @param bases - The bases of the traceData
     * @param samples - Four traces of samples
     * @param peaks - Index of the samples
     * @param isReverse - Indicates whether the sample are the reverse complement of the bases
     * @throws IllegalArgumentException when peaks.length is not the same as bases.length(), when there are not 4 traces of samples, or when the traces differ in length
     * @throws IndexOutOfBoundsException when a peak is not less than the number of samples or is less than zero
     *
     * @return TraceData
     */
    @Override
    public TraceData createTraceData(CharSequence bases, short[][] samples, int[] peaks, boolean isReverse) {
        int numSamples;
        if (bases.length() != peaks.length) {
            throw new IllegalArgumentException(strings[14]);
        }
        if (samples.length == 4) {
            numSamples = samples[0].length;
        } else {
            throw new IllegalArgumentException(strings[13] + samples.length);
        }
        //All traces should be of the same length
        for (short[] trace : samples) {
            if (trace.length != numSamples) {
                throw new IllegalArgumentException(strings[10]);
            }
        }
        //The peaks should never be beyond the last index of the traces or below 0
        for (int i = 0; i < peaks.length; i++) {
            if ((numSamples <= peaks[i]) || (peaks[i] < 0)) {
                throw new IndexOutOfBoundsException(strings[12] + i + strings[15] + numSamples + strings[11] + peaks[i]);
            }
        }
        TraceData3Value traceDataValue = new TraceData3Value();
        traceDataValue.data = samples;
        //Record the lowest and highest sample index
        for (int i = 0; i < samples.length; i++) {
            for (int j = 0; j < samples[i].length; j++) {
                if (j < traceDataValue.minSample) {
                    traceDataValue.minSample = j;
                }
                if (j > traceDataValue.maxSample) {
                    traceDataValue.maxSample = j;
                }
            }
        }

        traceDataValue.peaks = peaks.clone();
        traceDataValue.samples = numSamples;
        traceDataValue.sequence = bases.toString();
        traceDataValue.isReverse = isReverse;
        TraceDataImpl nuTraceDataImpl = new TraceDataImpl();
        nuTraceDataImpl.restoreState(traceDataValue);
        return nuTraceDataImpl;
    }


    /**
     * Resolves an OldTraceData in the map into the new style trace data object and its quality scores,
     * and registers them as permission controllers on the object.
     * Input: OldTraceData
     * Output: TraceDataImpl and QualityScores
     *
     * @param object the ClcObject
     * @param map the resolved values
     */
    public static void resolveTraceData(ClcObject object, Map<Object, Object> map) {
        OldTraceData oldTraceData = (OldTraceData) (map.remove(OldTraceData.ANNOTATION_KEY));
        if (oldTraceData == null) {
            //Nothing to resolve
            return;
        }
        TraceDataImpl nuTraceDataObject = oldTraceData.getNuTraceDataObject();
        map.put(TraceAnnotations.TRACE_DATA_KEY, nuTraceDataObject);
        object.addPermissionController((PermissionController) nuTraceDataObject);
        QualityScores qualityScoresObject = oldTraceData.getQualityScoresObject();
        //Quality scores are optional
        if (qualityScoresObject != null) {
            map.put(TraceAnnotations.QUALITY_SCORES_KEY, qualityScoresObject);
            object.addPermissionController(qualityScoresObject);
        }
    }

    /**
     * @return Resolvables for the trace data value objects
     */
    public static Collection<Resolvable> getResolvables() {
        return CreateList.<Resolvable>with(new TraceDataValueResolvable()).and(new TraceData2ValueResolvable()).and(new TraceData3ValueResolvable()).done();
    }

    private static final String[] strings;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    // Each character is XORed with a key that cycles every five characters
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
