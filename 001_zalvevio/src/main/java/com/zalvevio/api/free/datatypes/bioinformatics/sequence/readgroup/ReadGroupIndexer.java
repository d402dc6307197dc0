/*
 * Maps read groups to integer indexes and back, and iterates over the indexed groups.
 * NO_READ_GROUPS is a shared instance for the case of no read groups. It reports every argument,
 * null included, as indexed at 0, resolves index 0 to null, and iterates over nothing.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup;

import com.zalvevio.api.base.util.IteratorTools;

import java.util.Iterator;

public interface ReadGroupIndexer extends Iterable<ReadGroup> {
    boolean indexes(ReadGroup readGroup);
    int indexOf(ReadGroup readGroup);
    ReadGroup getReadGroup(int index);
    boolean hasIndex(int index);
        
    public static final ReadGroupIndexer NO_READ_GROUPS = new ReadGroupIndexer() {
        // Built once per instance by the masking routine below, and used as the start of the
        // out-of-bounds message.
        private final String outOfBoundsMessage = decode("");

        // Restores a string stored in masked form.
        private String decode(String encoded) {
            // XORs each character with one of five masks chosen by its position modulo 5, then
            // interns the result.
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 77;
                        break;
                    case 1:
                        mask = 66;
                        break;
                    case 2:
                        mask = 93;
                        break;
                    case 3:
                        mask = 37;
                        break;
                    default:
                        mask = 109;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            return new String(chars).intern();
        }

        public boolean indexes(final ReadGroup arg) {
            return true;
        }        
        public int indexOf(final ReadGroup arg) {
            return 0;
        }        
        public ReadGroup getReadGroup(final int index) {
            // Only index 0 is accepted, which agrees with hasIndex. Any other index, negatives
            // included, throws with the index appended to the message.
            if ( index == 0 ) {
                return null;
            }
            throw new IndexOutOfBoundsException( outOfBoundsMessage + index + "" );
        }        
        public boolean hasIndex(final int index) {
            return (0 == index);
        }
        // Yields no elements, so the null group at index 0 can be reached only through
        // getReadGroup.
        public Iterator<ReadGroup> iterator() {
            return IteratorTools.getEmptyIterator();
        }
    };
}
