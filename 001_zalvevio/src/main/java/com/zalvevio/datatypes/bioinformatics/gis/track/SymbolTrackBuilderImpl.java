/*
 * Builds symbol tracks on a reference genome for one alphabet: the constructor creates a
 * SymbolTrackImpl from both, and each finish method derives an AlphabetTrackType from the track's
 * own alphabet before the shared base builder completes it.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AlphabetTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

public class SymbolTrackBuilderImpl extends AbstractTrackBuilder<SymbolSource, SymbolTrack, SymbolTracklet>
	implements SymbolTrackBuilder {

  SymbolTrackBuilderImpl(String _id, Genome _ref, Alphabet _alpha) {
    super(_id, new SymbolTrackImpl(_ref, _alpha));
  }

  @Override
  public SymbolTrack finish() {
    // Reading the alphabet back from the track keeps the finished type matched to the alphabet
    // given at construction.
    return super.finish(AlphabetTrackType.of(track.getAlphabet()));
  }

  @Override
  public SymbolTrack finish(String _id) {
    // Derives the same type as finish(), and also hands the given id to the base finish.
    return super.finish(AlphabetTrackType.of(track.getAlphabet()), _id);
  }
}
