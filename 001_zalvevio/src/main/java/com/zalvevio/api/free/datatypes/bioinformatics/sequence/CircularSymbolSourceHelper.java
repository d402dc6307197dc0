/*
 * Wraps a SymbolSource so that its residue and symbol iterators run past the end and continue from
 * the start, as for a circular sequence. Length, name, alphabet and linearity come straight from
 * the wrapped source, so getLength still reports the unwrapped length. Each iterator request gets
 * a new iterator from the wrapped source and hands it to one of two nested iterators. These keep
 * their own logical position and move the underlying iterator back to index 0 when that position
 * reaches the source length. The unbounded form stops before the last symbol of the second pass,
 * and the interval form stops at an exclusive end.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.base.util.iterator.AbstractBulkByteIterator;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

import java.util.NoSuchElementException;

public class CircularSymbolSourceHelper implements SymbolSource
{

    /**
     * Shared by every iterator this helper creates, which read its length on each call, so a
     * length change in the source shows up in live iterators.
     */
    SymbolSource orgSequence;

    private static final String TYPE_NAME = decode("", new int[] {121, 31, 66, 3, 35});

    /**
     * XORs each character of {@code encoded} with the key, cycling through the key.
     */
    private static String decode(String encoded, int[] key)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    public CircularSymbolSourceHelper(SymbolSource seq)
    {
        orgSequence = seq;
    }

    @Override
    public boolean isLinear()
    {
        return orgSequence.isLinear();
    }

    @Override
    public Alphabet getAlphabet()
    {
        return orgSequence.getAlphabet();
    }

    @Override
    public int getLength()
    {
        return orgSequence.getLength();
    }

    @Override
    public String getName()
    {
        return orgSequence.getName();
    }

    @Override
    public BulkByteIterator getResidueIterator()
    {
        return new CircularBulkByteIterator(orgSequence, orgSequence.getResidueIterator());
    }

    @Override
    public BulkByteIterator getResidueIterator(int start, int end)
    {
        // The full iterator is passed in and the interval iterator positions it at start itself.
        return new CircularBulkByteIntervalIterator(orgSequence, orgSequence.getResidueIterator(), start, end);
    }

    @Override
    public BulkByteIterator getSymbolIterator()
    {
        return new CircularBulkByteIterator(orgSequence, orgSequence.getSymbolIterator());
    }

    @Override
    public BulkByteIterator getSymbolIterator(int start, int end)
    {
        return new CircularBulkByteIntervalIterator(orgSequence, orgSequence.getSymbolIterator(), start, end);
    }

    public String getTypeName()
    {
        return TYPE_NAME;
    }

    private static class CircularBulkByteIterator extends AbstractBulkByteIterator
    {

        private static final String MESSAGE = decode("", new int[] {33, 32, 70, 21, 101});

        /**
         * Logical position in the doubled view, which can exceed the source length, unlike the
         * underlying iterator's position.
         */
        private int nextPosToDeliver = 0;
        private SymbolSource sequence;
        private BulkByteIterator iterator;

        public CircularBulkByteIterator(SymbolSource seq, BulkByteIterator iter)
        {
            sequence = seq;
            iterator = iter;
        }

        @Override
        public void moveTo(int i)
        {
            // The underlying iterator gets the position reduced modulo the length, while the
            // logical position stays unreduced.
            iterator.moveTo(i % sequence.getLength());
            nextPosToDeliver = i;
        }

        @Override
        public int getPosition()
        {
            return nextPosToDeliver;
        }

        @Override
        public boolean hasNext()
        {
            // For length 4 positions 0 to 6 are delivered, giving s0 s1 s2 s3 s0 s1 s2.
            return nextPosToDeliver < 2 * sequence.getLength() - 1;
        }

        @Override
        public byte next()
        {
            if (nextPosToDeliver >= 2 * sequence.getLength() - 1)
            {
                throw new NoSuchElementException(MESSAGE + nextPosToDeliver);
            }

            // wrap around to the start of the underlying sequence
            if (nextPosToDeliver == sequence.getLength())
            {
                // Reached once per pass, when the logical position equals the length, so the
                // underlying iterator restarts at index 0 before reading.
                iterator.moveTo(0);
            }
            nextPosToDeliver++;
            return (byte) iterator.next();
        }
    }

    /**
     * Delivers logical positions start up to end minus one, mapping each onto the source with one
     * wrap at the source length.
     */
    private static class CircularBulkByteIntervalIterator extends AbstractBulkByteIterator
    {

        private static final int[] KEY = {98, 45, 45, 54, 68};
        private static final String[] MESSAGES = {decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY)};

        private int nextPosToDeliver = 0;
        private SymbolSource sequence;
        private BulkByteIterator iterator;
        private int start;
        private int end;

        public CircularBulkByteIntervalIterator(SymbolSource seq, BulkByteIterator iter, int start, int end)
        {
            sequence = seq;
            iterator = iter;
            this.start = start;
            this.end = end;
            nextPosToDeliver = start;
            // For start 3, end 6 and length 4, the underlying iterator starts at 3 and yields s3,
            // then wraps and yields s0 and s1.
            iterator.moveTo(start % seq.getLength());
        }

        @Override
        public void moveTo(int i)
        {
        // Both bounds are accepted, so moving to end is allowed and leaves hasNext false.
        if (i < start || i > end)
        {
            throw new IllegalArgumentException(MESSAGES[0] + i + MESSAGES[1] + start + MESSAGES[2] + end);
        }
        iterator.moveTo(i % sequence.getLength());
        nextPosToDeliver = i;
        }

        @Override
        public int getPosition()
        {
            return nextPosToDeliver;
        }

        @Override
        public boolean hasNext()
        {
            // End is exclusive here, matching the check in next.
            return nextPosToDeliver < end;
        }

        @Override
        public byte next()
        {
            if (nextPosToDeliver >= end)
            {
                throw new NoSuchElementException(MESSAGES[3] + nextPosToDeliver);
            }

            // wrap around to the start of the underlying sequence
            if (nextPosToDeliver == sequence.getLength())
            {
                iterator.moveTo(0);
            }
            nextPosToDeliver++;
            return (byte) iterator.next();
        }
    }

}
