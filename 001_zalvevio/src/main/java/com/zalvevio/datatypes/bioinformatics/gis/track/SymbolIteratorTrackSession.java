/*
 * Exposes a symbol source one position at a time, at single-position granularity, as an iterator
 * over the requested range. Both getData variants obtain that iterator from getSymbolIterator for
 * start to end. The asynchronous one wraps it in a result part that is already complete and hands
 * it to the handler on the calling thread; a new iterator is created each time the handler reads
 * the result, so every read starts at the beginning of the range.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractPositionalTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.SymbolTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

import java.util.concurrent.Executor;

/**
 * A TrackSession that gives the single symbol at each position of a {@link SymbolSource}.
 */
class SymbolIteratorTrackSession extends AbstractPositionalTrackSession<BulkByteIterator, Byte> implements SymbolTrackSession {

    private final SymbolSource symbolSource;

    public SymbolIteratorTrackSession(Executor executor, SymbolSource symbolSource,  Tracklet<?> tracklet) {
        super((Tracklet) tracklet, Granularity.ONE, executor);
        this.symbolSource = symbolSource;
    }

    @Override
    public Byte getItem(BulkByteIterator iterator, int from, int to) {
        // Moves to absolute position to and returns the byte found there, so the iterator must
        // cover that position.
        iterator.moveTo(to);
        return iterator.next();
    }

    @Override
    public String getItemDescription(Byte val, int bucketStart) {
        // The byte is looked up in the alphabet, so it must be a valid symbol index; the symbol
        // name is followed by the bucket's location text.
        return symbolSource.getAlphabet().getSymbol(val).getCharName() + getBucketLocationDescription(bucketStart);
    }

    @Override
    public BulkByteIterator getData(int start, int end, Activity activity) throws InterruptedException {
        return symbolSource.getSymbolIterator(start, end);
    }

    protected void getData(final int start, final int end, final Activity activity,  final TrackSessionDataHandler<BulkByteIterator> handler, final Executor executor) {

        ResultPart<BulkByteIterator> resultPart = new ResultPart<BulkByteIterator>() {
            @Override
            public int getEnd() {
                return end;
            }

            @Override
            public BulkByteIterator getResult() {
                // Built on each read rather than once, so repeated reads never share an iterator's
                // position.
                return symbolSource.getSymbolIterator(start, end);
            }

            @Override
            public int getStart() {
                return start;
            }

            @Override
            public boolean isComplete() {
                return true;
            }
        };

        activity.setProgress(1.0);

        handler.handleResult(resultPart);
    }

    public Alphabet getAlphabet() {
        return symbolSource.getAlphabet();
    }

    public void close() {

    }


}
