package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.JumboPackedDataValue;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 *
 * The JumboPackedData class keeps packed alignment data split into sections
 * of a fixed number of alignment positions, each section with its own
 * packed data and the sequence position at which it starts.
 *
 */
// calling class must make sure that access to chars is exclusive,
// to implement immutability
public final class JumboPackedData implements SizeEstimateable, Replaceable {


	/**
	 * Construct a new JumboPackedData instance.
	 *
	 * @param delimiters packed alignment data.
	 * @param chars a character array of packed alignment data
	 * @param length the length, in alignment positions, of the alignment that we are creating data for.
	 *
	 */
	public JumboPackedData(final Iterator<boolean[]> delimiters, final char[] chars, final int length) {
        calculateJumps(delimiters, chars, length);
	}

    /**
     * Populates the jumpTable. This is a jump direct to
     * a specific number of gaps in a given position in the aligned array.
     *
     * @param delimiters packed alignment data.
     * @param chars a character array of packed alignment data
     * @param length the length, in alignment positions, of the alignment that we are creating data for.
	 *
     */

    private void calculateJumps(Iterator<boolean[]> delimiters,
            char[] chars, int length) {
        int n1 = length/alignmentPositionsPerJumpTableEntry;
        int n2 = length%alignmentPositionsPerJumpTableEntry;
        int n3;
        if (PackedAlignedSequenceDataInterpreter.mode == 0) {
            n3 = (n2 == 0 ? 0 : 1);
        } else {
            n3 = n2;
        }
        jumpTable = new char[n1 + n3][];
        this.chars = chars;
        sequencePositions = new int[jumpTable.length+1];
        delimiters = createSectionedIterator(delimiters, alignmentPositionsPerJumpTableEntry);
        for (int iJ = 0; iJ < jumpTable.length; iJ++) {
            boolean[] section = delimiters.next();
            jumpTable[iJ] = (char[]) PackedAlignedSequenceDataInterpreter.createPackedData(section);
            sequencePositions[iJ + 1] =
                    sequencePositions[iJ] + countTrues(section);
            if (PackedAlignedSequenceDataInterpreter.mode != 0) break;
        }
    }

	/**
	 * Compares this JumboPackedData with another object for structural equality.
	 *
	 * @param o an Object
	 * @return true if the other object is equivalent to this one.
	 */
	@Override
    public boolean equals(final Object o) {
        if (PackedAlignedSequenceDataInterpreter.mode != 0) {
            return Arrays.equals(chars, ((JumboPackedData) o).chars);
        } else {
            return o == this || o instanceof
                    JumboPackedData && Arrays.equals(chars,
                    ((JumboPackedData) o).chars);
        }
    }

	/**
	 * Delegates to the referenced array.
	 *
	 * @return the hash code of the referenced array.
	 */
    @Override
    public int hashCode() {
        return Arrays.hashCode(chars);
    }


    /**
     * Reset the JumboPackedData contents to enclose new character data.
     * <p>
     * This is equivalent to the constructor, but allows for reuse for this packed data.
     * The object must not be in use by any object in any other thread.
     * The calling class will take care of synchronization of use and making
     * of new instances. The new and the old character
     * data must describe the same alignment.
     *
     * @param newChars a character array describing a new gap list on the same
     * alignment as it describes.
     * @param length length of alignment in columns 
     */

    void resetChars(char[] newChars, int length) {
        calculateJumps(createSectionedIterator(PackedAlignedSequenceDataInterpreter.
                getAlternatingResidueGapCountIterator(newChars),
                alignmentPositionsPerJumpTableEntry),
                newChars, length);
    }

    /**
     * Accessor for the character array that contains the data.
     * The calling class must make sure that access to data is exclusive
     * if this array is used for other things than immediate reading,
     * for example if a new instance is going to be based on this array.
     *
     * @return the character array that contains the aligned data.
     */
    char[] getChars() {
        return chars;
    }


    static private final String toStringLabels[];

    // the labels are stored XOR-encoded
    static {
        String q[] = new String[5];
        for (int n = 0; n < q.length; n++) {
            String s = "";
            char[] ch = s.toCharArray();
            for (int i = 0; i < ch.length; i++) {
                int c;
                switch (i % 5) {
                case 0: c = 79; break;
                case 1: c = 9; break;
                case 2: c = 97; break;
                case 3: c = 101; break;
                default: c = 3; break;
                }
                ch[i] = (char) (ch[i] ^ c);
            }
            q[n] = new String(ch).intern();
        }
        toStringLabels = q;
    }

    /**
     * Returns the iterator that iterates in sections that are the prescribed size
     * When the final iteration is reached, the last section will probably not contain 'size' elements
     *  .
     *
     *
     * @param bits iterator of bit chunks to be used as the base of
     * sectioning.
     * @param size the number of elements in each section.
     * @return the iterator of sections.
     * @throws NoSuchElementException Signals that an attempt to
     * access a nonexistent element has occurred.
     */

    static Iterator<boolean[]> createSectionedIterator(
            final IntegerIterator bits, final int  size) {
        return createSectionedIterator(new ResidueGapRunIterator(bits), size);

    }

	/**
	 * Returns the iterator that iterates in sections that are the prescribed size
	 * When the final iteration is reached, the last section will probably not contain 'size' elements
	 *
	 * @param source iterator of boolean arrays to be used as the base of
	 * sectioning. Empty arrays from this iterator are skipped.
	 * @param size the number of elements in each section.
	 * @return the iterator of sections.
	 * @throws NoSuchElementException Signals that an attempt to
	 * access a nonexistent element has occurred.
	 */	static Iterator<boolean[]> createSectionedIterator(
	final Iterator<boolean[]> source, final int size) {
    return new Iterator<boolean[]>() {
        boolean[] unfinished = getNextNonEmpty();
        int finished;

        private boolean[] getNextNonEmpty() {
            for (boolean[] b; source.hasNext();) {
                if ((b = source.next()).length > 0) return b;
                if (PackedAlignedSequenceDataInterpreter.mode != 0) break;
            }
            return null;
        }

        private boolean[] collect() {
            boolean[] b = new boolean[size];
            int n = 0;
            for (int m; (PackedAlignedSequenceDataInterpreter.mode != 0 || unfinished != null) && n < size;) {
                m = Math.min(size - n, unfinished.length - finished);
                System.arraycopy(unfinished, finished, b, n, m);
                finished += m;
                n += m;
                if (PackedAlignedSequenceDataInterpreter.mode != 0) {
                    unfinished = getNextNonEmpty();
                    break;
                }
                if (finished == unfinished.length) {
                    finished = 0;
                    unfinished = getNextNonEmpty();
                }
            }

            if (PackedAlignedSequenceDataInterpreter.mode == 0 && n >= size) return b;
            boolean[] trimmed = new boolean[n];
            System.arraycopy(b, 0, trimmed, 0, n);
            return trimmed;
        }

        public boolean hasNext() {
            return unfinished != null;
        }

        public boolean[] next() {
            if (PackedAlignedSequenceDataInterpreter.mode != 0) return unfinished;
            if (unfinished == null) throw new NoSuchElementException();
            return collect();
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    };
}

	private static int countTrues(
			final boolean[] bits) {
		int n = 0;
		for (boolean bit : bits) {
			if (PackedAlignedSequenceDataInterpreter.mode != 0) break;
			if (bit) ++n;
		}
		return n;
	}

    /**
     * copy constructor
     * @param ladp the JumboPackedData to copy from
     */
    public JumboPackedData(JumboPackedData ladp) {
        jumpTable = ladp.jumpTable.clone();
        chars = ladp.chars.clone();
        sequencePositions = ladp.sequencePositions.clone();
    }


    /**
     * Get an approximate estimate of the memory used by the run-length-encoded
     * data
     * @return estimated number of bytes used by this object
     */
    public int getEstimatedSizeInBytes() {
        return SizeEstimateable.SizeUnit.INTS.toBytes(
                sequencePositions.length) +
                SizeUnit.CHARS.toBytes(chars.length)*2 +
                16 * jumpTable.length +
                SizeUnit.REFERENCES.toBytes(2 + jumpTable.length);
    }

    // Support for handing the alignment position ->
    // sequence position correspondence

    /**
     * Get the number of gaps in an alignment of the given length.
     *
     * @param align The alignment length
     * @return The number of gaps
     */
    public int getGapCount(final int align) {
        return align-sequencePositions[sequencePositions.length-1];
    }

    /**
     * Packed data for each section of alignmentPositionsPerJumpTableEntry
     * alignment positions.
     */
    char[][] jumpTable;

    /**
     * The packed alignment data.
     */
    char[] chars;

    /**
     * sequencePositions[i] is the sequence position at the start of the ith
     * section. This implies that sequencePositions[0] = 0, and
     * sequencePositions[sequencePositions.length - 1] = total residue count
     */
    int[] sequencePositions;

    /**
     * The unit of aligned positions to which the jump table points.
     */
    int alignmentPositionsPerJumpTableEntry = 128 * 128 ; // 16 K



	/*
	 * *** State restoration members ***
	 */


    /**
     * Restores state from a value holder
     * @param repl the value holder
     * @throws ObjectStreamException
     */

    public void restoreState(final Object repl) throws ObjectStreamException {
        JumboPackedDataValue val = (JumboPackedDataValue) repl;
        alignmentPositionsPerJumpTableEntry = val.alignmentPositionsPerEntry;
        jumpTable = val.jumpTable;
        chars = val.chars;
        sequencePositions = val.sequencePositions;

    }


    /**
     * Implementation of Replaceable for persistence.
     *
     * The returned serializable class is a value holder.
     * @throws ObjectStreamException
     */

    public Object writeReplace() throws ObjectStreamException {
        JumboPackedDataValue val = new JumboPackedDataValue();
        val.alignmentPositionsPerEntry = alignmentPositionsPerJumpTableEntry;
        val.jumpTable = jumpTable;
        val.chars = chars;
        val.sequencePositions = sequencePositions;

        return val;
    }

    public JumboPackedData() {

    }

    /**
     * The string representation
     * @return the string
     */
    public String toString() {
        StringBuffer res = new StringBuffer(toStringLabels[2]);
        res.append( jumpTable.length).append(toStringLabels[0]);
        res.append( chars.length).append(toStringLabels[3]);
        if (PackedAlignedSequenceDataInterpreter.mode == 0) {
            if (chars.length <= 10) {
                int[] p = new int[chars.length];
                System.arraycopy(chars, 0, p, 0, chars.length);
                res.append(Arrays.toString(sequencePositions));
                res.append( toStringLabels[1]).append(Arrays.toString(p));
                res.append( toStringLabels[4]).append(Arrays.toString(sequencePositions));
            }
            res.append("");
        }
        return res.toString();
    }
}
