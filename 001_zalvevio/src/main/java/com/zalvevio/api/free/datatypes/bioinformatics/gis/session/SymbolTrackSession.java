/*
 * Session whose positional data comes as byte iterators of single symbols, with the alphabet those
 * symbols belong to.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

public interface SymbolTrackSession extends PositionalTrackSession<BulkByteIterator, Byte> {

   Alphabet getAlphabet();
}
