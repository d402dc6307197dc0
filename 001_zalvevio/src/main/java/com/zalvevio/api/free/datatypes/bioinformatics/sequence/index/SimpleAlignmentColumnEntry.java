package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

/**
 * This class represents a simple implementation of a AlignmentColumnEntry.
 */
public final class SimpleAlignmentColumnEntry implements AlignmentColumnEntry {

    /**
     * This field keeps the alignment position.
     */
    private final int alignmentPosition;
    /**
     * This field keeps the locator of the sequence.
     */
    private final SequenceLocator locator;
    /**
     * This field keeps the sequence position.
     */
    private final int sequencePosition;

    /**
     * Constructs a new SimpleAlignmentColumnEntry.
     * @param alignmentPosition the alignment position of this entry.
     * @param locator the locator for the sequence of this entry.
     * @param sequencePosition the sequence position of this entry.
     */
    public SimpleAlignmentColumnEntry( int alignmentPosition, SequenceLocator locator, int sequencePosition ) {
        this.alignmentPosition = alignmentPosition;
        this.locator = locator;
        this.sequencePosition = sequencePosition;
    }

    @Override
    public int getAlignmentPosition() {
        return alignmentPosition;
    }

    @Override
    public int getSequencePositionCount() {
        return 1;
    }

    @Override
    public SequenceLocator getSequenceLocator() {
        return locator;
    }

    @Override
    public int getSequencePosition( int number ) {
        return sequencePosition;
    }

    @Override
    public int[] getSequencePositions() {
        return new int[]{sequencePosition};
    }

    @Override
    public String toString() {
        return STRINGS[1] + alignmentPosition + STRINGS[0] + locator + STRINGS[0] + sequencePosition + "";
    }

    private static final String[] STRINGS = new String[2];
    // Decodes the encoded strings by xor-ing each character with a cyclic key.
    static {
        final String[] encoded = { "", "" };
        for ( int index = 0; index < encoded.length; index++ ) {
            final char[] chars = encoded[index].toCharArray();
            for ( int position = 0; position < chars.length; position++ ) {
                int key;
                switch ( position % 5 ) {
                case 0:
                    key = 0x11;
                    break;
                case 1:
                    key = 0x3D;
                    break;
                case 2:
                    key = 0x28;
                    break;
                case 3:
                    key = 0x48;
                    break;
                default:
                    key = 0x29;
                    break;
                }
                chars[position] = (char) ( chars[position] ^ key );
            }
            STRINGS[index] = new String( chars ).intern();
        }
    }
}
