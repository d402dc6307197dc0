package com.zalvevio.api.base.tools;

import java.util.ArrayList;
import java.util.List;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.translation.Translator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * Finds open reading frames: stretches of codons in one of the three frames of a strand that begin with a
 * start codon and end before (or with) a stop codon.
 * <p>
 * Start codons are given as residue indices of three nucleotides (A, C, G, T/U = 0, 1, 2, 3); an empty entry
 * stands for AUG. Without start codons (null) every codon after a stop codon may start a frame. With
 * openEnded, a frame may also run off either end of the sequence: it may begin at the first codon of the
 * frame without a start codon, and end at the last whole codon without a stop codon.
 */
public final class ReadingFrameTools
{
    /**
     * Residue indices of A, U/T, G, the codon an empty start codon entry stands for.
     */
    private static final byte[] AUG = { 0, 3, 2 };

    private ReadingFrameTools()
    {
    }

    /**
     * @return the open reading frames of at least minLength codons (not counting the stop codon) as features
     *         of type ORF, on the minus strand of the sequence if minusStrand, otherwise on the plus strand
     */
    public static List<Feature> addOrfs(Sequence sequence, int minLength, Translator translator,
            List<byte[]> startCodons, boolean includeStopCodon, boolean openEnded, Activity activity,
            boolean minusStrand) throws InterruptedException
    {
        Alphabet alphabet = sequence.getAlphabet();
        // A clone, so reverse complementing for the minus strand leaves the sequence untouched.
        byte[] symbols = sequence.getSymbols().clone();
        if (minusStrand) {
            AlphabetTools.reverseComplement(symbols, alphabet);
        }
        int length = symbols.length;
        List<Feature> features = new ArrayList<Feature>();
        for (int[] orf : findOrfs(symbols, alphabet, minLength, translator, startCodons, includeStopCodon,
                openEnded, activity)) {
            // Mirrors the positions back onto the sequence. With length 10, frame [1, 7) on the
            // reverse complement maps to 3 and 9.
            Region region = minusStrand
                    ? new Region(length - orf[1], length - orf[0], Region.STRAND_MINUS)
                    : new Region(orf[0], orf[1], Region.STRAND_PLUS);
            features.add(new Feature(FeatureTypes.ORF, region, FeatureTypes.ORF));
        }
        return features;
    }

    /**
     * @return the open reading frames on the minus strand (see
     *         {@link #addOrfs(Sequence, int, Translator, List, boolean, boolean, Activity, boolean)})
     */
    public static List<Feature> addOrfsNegativeStrand(Sequence sequence, int minLength, Translator translator,
            List<byte[]> startCodons, boolean includeStopCodon, boolean openEnded, Activity activity)
            throws InterruptedException
    {
        return addOrfs(sequence, minLength, translator, startCodons, includeStopCodon, openEnded, activity, true);
    }

    /**
     * Only called with pos at a whole codon, so pos + 2 is always inside residues.
     */
    private static boolean isStart(byte[] residues, int pos, List<byte[]> startCodons)
    {
        if (startCodons == null) {
            return true;
        }
        for (byte[] codon : startCodons) {
            byte[] c = codon.length == 0 ? AUG : codon;
            if (residues[pos] == c[0] && residues[pos + 1] == c[1] && residues[pos + 2] == c[2]) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the frames as {start, end} (end exclusive) in the positions of the symbols
     */
    static List<int[]> findOrfs(byte[] symbols, Alphabet alphabet, int minLength, Translator translator,
            List<byte[]> startCodons, boolean includeStopCodon, boolean openEnded, Activity activity)
            throws InterruptedException
    {
        List<int[]> result = new ArrayList<int[]>();
        // Start codons are matched on residue indices, so symbols and synonyms of one residue
        // match alike.
        byte[] residues = new byte[symbols.length];
        for (int i = 0; i < symbols.length; i++) {
            residues[i] = alphabet.getResidueIndex(symbols[i]);
        }
        byte stop = translator.getAlphabetTo().getSymbolIndex('*');
        for (int frame = 0; frame < 3; frame++) {
            // Cancellation is checked once per frame; one frame is translated and scanned as a
            // whole.
            activity.checkStop();
            activity.setProgress(frame, 3);
            // Only whole codons count. With 10 symbols, frame 2 has 2 codons (positions 2 to 7);
            // the last symbol is left over.
            int codons = (symbols.length - frame) / 3;
            if (codons <= 0) {
                continue;
            }
            byte[] frameSymbols = new byte[codons * 3];
            System.arraycopy(symbols, frame, frameSymbols, 0, frameSymbols.length);
            // One amino acid per codon is expected: aminoAcids[k] is codon k of this frame.
            byte[] aminoAcids = translator.translate(frameSymbols);
            // Open ended, the frame's first codon starts a frame without a start codon.
            int start = openEnded ? frame : -1;
            boolean afterStop = false;
            for (int k = 0; k < codons; k++) {
                int pos = frame + 3 * k;
                if (aminoAcids[k] == stop) {
                    // Counts the codons before the stop. Start 0 and a stop at 9 give 3 codons.
                    if (start >= 0 && (pos - start) / 3 >= minLength) {
                        result.add(new int[] { start, includeStopCodon ? pos + 3 : pos });
                    }
                    start = -1;
                    afterStop = true;
                    continue;
                }
                // Without start codons, only the first non-stop codon after a stop opens a frame.
                // afterStop is cleared on the next line, so later codons cannot.
                if (start < 0 && (startCodons != null ? isStart(residues, pos, startCodons) : afterStop)) {
                    start = pos;
                }
                afterStop = false;
            }
            int end = frame + 3 * codons;
            // A frame still open at the last whole codon is kept only when open ended; otherwise
            // it has no stop and is dropped.
            if (openEnded && start >= 0 && (end - start) / 3 >= minLength) {
                result.add(new int[] { start, end });
            }
        }
        activity.setProgress(1.0);
        return result;
    }
}
