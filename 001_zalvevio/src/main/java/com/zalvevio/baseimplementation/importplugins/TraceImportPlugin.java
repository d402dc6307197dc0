/*
 * Builds a DNA sequence from a trace file whose location comes from the resource locators map. It
 * attaches the trace data and, when present, the quality scores, then appends a summary to the
 * sequence description: the length, the count of residues outside the alphabet and a histogram of
 * per-base confidence. The three-argument doImport always throws PersistenceException, so only the
 * four-argument form, which receives the file under FILE_OPTION_KEY, imports anything. The static
 * initializer decodes the string table and the bin labels before any method reads them.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.iterator.ByteIterator;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcPair;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores.QualityScores;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataReaderTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataTools;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.Map;

/**
 * The following ImportPlugin is useful for importing sequences together with trace file.
 */
public class TraceImportPlugin extends ImportPlugin
{
    /**
     * Creates a new <tt>TraceImportPlugin</tt> instance.
     */
    public TraceImportPlugin() { }

    public ClcObject[] doImport(BufferedInputStream bufferedInputStream, String typeName,
                                Activity activity)
        throws IOException, ParseException, PersistenceException
    {
        // Importing needs the trace file from the resource locators.
        throw new PersistenceException(strings[0]);
    }

    @Override
    public ClcObject[] doImport(BufferedInputStream bufferedInputStream, String typeName,
                                Map resourceLocators, Activity activity)
        throws IOException, ParseException, PersistenceException
    {
        // The entry stored under FILE_OPTION_KEY must be a File. A missing or null entry raises
        // PersistenceException, and a value of another type fails the cast.
        File traceFile = (File)resourceLocators.get(FILE_OPTION_KEY);
        if(traceFile == null) {
            throw new PersistenceException(strings[0]);
        }
        String traceFilePath = traceFile.getAbsolutePath();

        // loadFile returns a pair with the trace data first and the quality scores second. A null
        // pair is reported as IllegalArgumentException, not as PersistenceException.
        ClcPair res = TraceDataReaderTools.loadFile(bufferedInputStream, traceFilePath);
        if (res == null) {
            throw new IllegalArgumentException(strings[2]);
        }
        TraceData traceData = (TraceData) res.first;
        QualityScores qualityScores = (QualityScores) res.second;

        String sequence = traceData.getSequence();
        // replaceAll treats strings[7] as a regular expression, so every match is removed from the
        // called bases before the sequence is created. The length reported later is the length
        // after this removal.
        sequence = sequence.replaceAll(strings[7], "");
        Sequence seq = FactoryManager.getInstance().getSequenceFactory().createSequence(
                                                          typeName, sequence,
                                                          AlphabetTools.DNATYPE);
        seq.setDescription(strings[10]+ traceFilePath);
        seq.setLatinName("");
        seq.setCommonName("");
        seq.setTaxonomy("");

        TraceDataTools.addTraceData(seq, traceData);
        // Quality scores are attached only when the confidence data is non-null, and the same test
        // guards the histogram further down.
        if (qualityScores.getConfidence() != null) {
            TraceDataTools.addQualityScores(seq, qualityScores);
        }
        seq.addHistory(new HistoryEntry(strings[5]));
        StringBuffer description = new StringBuffer();
        description.append(strings[8] + seq.getLength());

        // Test for unknown symbols
        int nrOfUnknownSymbols = 0;
        Alphabet alphabet = seq.getAlphabet();
        ByteIterator it = seq.getResidueIterator();
        while (it.hasNext()) {
            // Residues are byte indexes into the alphabet, so any value at or above its size is
            // counted as unknown. For example, with an alphabet of size 4, a residue of 4 counts.
            if (it.next() >= alphabet.size()) {
                nrOfUnknownSymbols++;
            }
        }
        if (nrOfUnknownSymbols > 0) {
            description.append(strings[3] + nrOfUnknownSymbols);
        }

        if (qualityScores.getConfidence() != null) {
            // There is one count per label. Two thresholds give bins 0 to 2, which matches the
            // three labels decoded in the static initializer.
            int[] counts = new int[confidenceBinLabels.length];
            for (int i = 0, n = traceData.getNrOfBases(); i < n; i++) {
                int value = qualityScores.getConfidence(i);
                int bin = 0;
                // Thresholds are scanned from the highest down, and the first one met gives bin
                // j+1; meeting none gives bin 0. With {20, 40}: 45 goes to bin 2, 35 to bin 1,
                // exactly 20 to bin 1 and 10 to bin 0.
                for (int j = confidenceThresholds.length-1; j >= 0; j--) {
                    if (value >= confidenceThresholds[j]) {
                        bin = j+1;
                        break;
                    }
                }
                counts[bin]++;
            }
            for (int i = 0; i < confidenceBinLabels.length; i++) {
                // Bins are appended in ascending order, each as strings[6], then the label, then
                // strings[4], then the count.
                description.append(strings[6] + confidenceBinLabels[i] + strings[4] + counts[i]);
            }
        }
        seq.setDescription(seq.getDescription() + description.toString());
        return new ClcObject[]{seq};
    }

    public ClcFileFilter createFileFilter()
    {
        return new TraceFileFilter();
    }

    public String getName()
    {
        return strings[11];
    }

    public double getVersion()
    {
        return 1;
    }

    @Override
    public String getClassKey()
    {
        return strings[1];
    }

    /**
     * Decodes the obfuscated string table: each character is XORed with a
     * mask that repeats every five characters.
     */
    private static String[] decode(String[] encoded)
    {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 81;
                        break;
                    case 1:
                        mask = 38;
                        break;
                    case 2:
                        mask = 65;
                        break;
                    case 3:
                        mask = 101;
                        break;
                    default:
                        mask = 106;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Ascending lower bounds of confidence bins 1 and up. Bin 0 takes every value below the first
     * bound.
     */
    private static final int[] confidenceThresholds;
    /**
     * One label per confidence bin, indexed like the counts array in doImport.
     */
    private static final String[] confidenceBinLabels;
    private static final String[] strings;
    static {
        strings = decode(new String[]{"", "", "", "", "", "", "", "", "", "", "", ""});
        confidenceThresholds = new int[]{20, 40};
        confidenceBinLabels = decode(new String[]{"", "", ""});
    }
}
