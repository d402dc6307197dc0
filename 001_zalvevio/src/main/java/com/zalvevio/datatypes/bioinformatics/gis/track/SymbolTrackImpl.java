/*
 * A genome-wide track whose tracklets hold symbol sources, carrying the alphabet those symbols
 * belong to. writeReplace stores the alphabet as its type value, and restoreState looks the
 * alphabet up again through AlphabetTools after restoring the superclass state. The resolvable
 * supplies a blank instance for that restore.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.SymbolTrackValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

public class SymbolTrackImpl extends AbstractTrack<SymbolSource> implements SymbolTrack, Replaceable {

  private static final long serialVersionUID = 1L;

  /**
   * Set by the constructor, the copy method or restoreState; writeReplace dereferences it, so a
   * null alphabet fails with NullPointerException.
   */
  private Alphabet alphabet;

  public static final Resolvable resolvable = new Resolvable() {
    public Replaceable getReplaceable() {
      return new SymbolTrackImpl();
    }

    public Class<?> getValueObjectClass() {
      return SymbolTrackValue.class;
    }
  };

  SymbolTrackImpl(final Genome genome, final Alphabet alphabet) {
    super(genome);
    this.alphabet = alphabet;
  }

  public Alphabet getAlphabet() {
    return alphabet;
  }

  /**
   * The superclass returns a general tracklet; a tracklet of another kind registered for the
   * chromosome fails this cast.
   */
  public SymbolTracklet getTracklet(final Chromosome chromosome) {
    return (SymbolTracklet) super.getTrackletFor(chromosome);
  }

  public String getClassKey() {
    return "17860261091a150f330e601f";
  }

  @Override
  protected SymbolTrack createObjectInner(final Activity activity) throws InterruptedException {
    final SymbolTrackImpl ret = new SymbolTrackImpl();
    ret.alphabet = alphabet;
    copyFields(ret);
    return ret;
  }

  @SuppressWarnings("unused")
  private SymbolTrackImpl() {
  }

  public void restoreState(final Object value) throws ObjectStreamException {
    final SymbolTrackValue v = (SymbolTrackValue) value;
    super.restoreStateAbstractTrack(v);
    // Turns the stored type back into an alphabet, matching the getType() value written by
    // writeReplace.
    alphabet = AlphabetTools.getAlphabet(v.alphabet);
  }

  @Override
  public Object writeReplace() throws java.io.ObjectStreamException {
    final SymbolTrackValue v = new SymbolTrackValue();
    super.writeReplaceAbstractTrack(v);
    v.alphabet = alphabet.getType();
    return v;
  }

}
