/*
 * Counts, for each bucket of granularity-level positions, how often each symbol of the alphabet
 * occurs, ambiguous symbols included. Both getData variants widen the requested range to bucket
 * boundaries, allocate one count row per bucket and fill the rows in order through countResidues,
 * which moves a single residue iterator to each bucket start. The asynchronous variant runs on the
 * executor and reports the array after every bucket, then once more as complete. The synchronous
 * one returns the array once all rows are filled.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation.EagerResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractPositionalTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.DistributionCountTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

import java.text.NumberFormat;
import java.util.concurrent.Executor;

/**
 * A TrackSession that returns the number of residues in a particular interval with a bucket size that may be greater
 * than 1.
 */
public class SymbolDistributionTrackSession extends AbstractPositionalTrackSession<int[][], int[]> implements DistributionCountTrackSession {

    private final SymbolSource symbolSource;
    /**
     * Row width for every bucket, so each symbol byte the iterator yields must index into it.
     */
    private final int alphabetSize;
    private final NumberFormat countFormat = NumberFormat.getIntegerInstance();
    private static final String[] TEXTS;

    static {
        // the texts are stored XOR-encoded and decoded once when the class is loaded
        String[] encoded = {"", ""};
        TEXTS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            if (chars.length > 0) do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 20;
                        break;
                    case 1:
                        key = 85;
                        break;
                    case 2:
                        key = 102;
                        break;
                    case 3:
                        key = 4;
                        break;
                    default:
                        key = 74;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            TEXTS[n] = new String(chars).intern();
        }
    }

    public SymbolDistributionTrackSession(SymbolSource symbolSource, Tracklet<?> tracklet, Granularity maxLevel, Executor executor) {
        super((Tracklet) tracklet, maxLevel, executor);
        this.symbolSource = symbolSource;
        alphabetSize = symbolSource.getAlphabet().sizeWithAmbiguous();
    }

    @Override
    public int[] getItem(int[][] data, int from, int to) {
        // The row is the span from from to to divided by the bucket size; with level 10, from 0
        // and to 35 give row 3.
        final int bucketIndex = (to - from) / getGranularity().level;

        return data[bucketIndex];
    }

    @Override
    public String getItemDescription(int[] val, int bucketStart) {
        StringBuilder builder = new StringBuilder();

        Alphabet alphabet = symbolSource.getAlphabet();

        // Index i is the symbol byte, as countResidues stores it; only symbols with a positive
        // count are listed, each as its character name plus formatted count, with TEXTS[1] between
        // entries.
        for (int i = 0; i < val.length; i++) {
            if (val[i] > 0) {
                if (builder.length() > 0) {
                    builder.append(TEXTS[1]);
                }
                builder.append(alphabet.getSymbol((byte) i).getCharName() + "" + countFormat.format(val[i]));
            }
        }
        // A row with no counts gets TEXTS[0] instead, so the text never holds only the location.
        if (builder.length() == 0) {
            builder.append(TEXTS[0]);
        }
        builder.append(getBucketLocationDescription(bucketStart));
        return builder.toString();
    }

    public void close() {

    }

    /**
     * countResidues stops after level bytes per bucket, so level bounds every row's sum without
     * reading any data.
     */
    public Integer getMaxCountSumIfKnown() {
        return getGranularity().level;
    }

    public int getMaxCountSum(Activity activity) throws InterruptedException {
        return getGranularity().level;
    }

    protected void getData(final int start, final int end, final Activity activity, final TrackSessionDataHandler<int[][]> handler, final Executor executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.checkStop();
                    int length = getLength();

                    final Granularity granularity = getGranularity();
                    // If floor and ceil map 23 and 57 to 20 and 60 at level 10, bucketCount is 4
                    // and bucket i starts at 20 + 10·i.
                    final int normalizedStart = granularity.floor(start);
                    final int normalizedStop = granularity.ceil(end);
                    final int bucketCount = (normalizedStop - normalizedStart) / granularity.level;

                    int[][] buckets = new int[bucketCount][alphabetSize];

                    BulkByteIterator iterator = symbolSource.getResidueIterator();
                    for (int i = 0; i < bucketCount; i++) {
                        int bucketStart = i * granularity.level + normalizedStart;
                        countResidues(iterator, buckets[i], bucketStart, granularity.level);

                        // Each partial result passes the whole array, of which rows 0 to i are
                        // filled, with its end clipped to the sequence length, and is marked not
                        // complete.
                        EagerResultPart<int[][]> result = new EagerResultPart<>(buckets, normalizedStart, Math.min(normalizedStop, length), false);
                        try {
                            handler.handleResult(result);
                        } catch (TrackDataAccessException e) {
                            throw e;
                        }

                        // reportProgress
                        activity.checkStop();
                        // Progress is set after the handler returns, so it lags one bucket and
                        // reaches 1 only when the run ends; checkStop here lets a stop request end
                        // the task between buckets.
                        activity.setProgress((double) i / bucketCount);
                    }
                    EagerResultPart<int[][]> result = new EagerResultPart<>(buckets, normalizedStart, Math.min(normalizedStop, length), true);
                    handler.handleResult(result);

                } catch (TrackDataAccessException e) {
                    // The task runs on the executor, so failures go to the handler instead of a
                    // caller; an interrupt is wrapped as a TrackDataAccessException.
                    handler.handleException(e);
                } catch (InterruptedException e) {
                    handler.handleException(TrackDataAccessException.interrupted(e));
                }
            }
        });
    }

    @Override
    public final int[][] getData(int start, int end, Activity activity) throws InterruptedException {
        final Granularity granularity = getGranularity();
        // Unlike the asynchronous variant, the range is not clipped to the sequence length and no
        // partial results are sent.
        start = granularity.floor(start);
        end = granularity.ceil(end);
        final int bucketCount = (end - start) / granularity.level;


        int[][] buckets = new int[bucketCount][alphabetSize];

        BulkByteIterator iterator = symbolSource.getResidueIterator();
        for (int i = 0; i < bucketCount; i++) {
            try {
                activity.checkStop();
                activity.setProgress((double) i / bucketCount);
                int bucketStart = i * granularity.level + start;
                countResidues(iterator, buckets[i], bucketStart, granularity.level);
            } catch (InterruptedException e) {
                throw e;
            }
        }

        activity.setProgress(1.0);
        return buckets;
    }

    /**
     * Each byte read must lie from 0 to alphabetSize − 1, or the increment throws
     * ArrayIndexOutOfBoundsException. The loop stops after length bytes or when the iterator runs
     * out, so a bucket at the sequence end may hold fewer counts.
     */
    private void countResidues(BulkByteIterator iterator, int[] counts, int start, int length) {
        iterator.moveTo(start);
        for (int i = 0; i < length && iterator.hasNext(); i++) {
            byte b = iterator.next();
            counts[b]++;
        }
    }

    public Alphabet getAlphabet() {
        return symbolSource.getAlphabet();
    }
}
