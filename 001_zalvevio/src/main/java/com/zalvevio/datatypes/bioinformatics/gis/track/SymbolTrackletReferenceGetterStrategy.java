/*
 * Gives out the symbol source of a symbol tracklet that it finds through an id path held by its
 * superclass. get() fetches the tracklet on each call and turns persistence failures into a
 * TrackDataAccessException. Since get() declares no checked exception, that exception must be
 * unchecked. Serialization stores only the id path, which restoreState loads back into a blank
 * instance created by the resolvable.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.SymbolTrackReferenceGetterStrategyValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

class SymbolTrackletReferenceGetterStrategy extends IdPathReferenceGetterStrategy implements Replaceable {

  final static Resolvable resolvable = new Resolvable() {
    public Replaceable getReplaceable() {
      return new SymbolTrackletReferenceGetterStrategy();
    }

    public Class<?> getValueObjectClass() {
      return SymbolTrackReferenceGetterStrategyValue.class;
    }

  };

  /**
   * The referent goes to the superclass; this class keeps no direct field for it or its source.
   */
  protected SymbolTrackletReferenceGetterStrategy(final SymbolTracklet referent) {
    super(referent);
  }

  /**
   * A fetched object that is not a SymbolTracklet fails with ClassCastException rather than the
   * access exception.
   */
  public SymbolSource get() {
    try {
      return ((SymbolTracklet) fetchObject()).asSymbolSource();
    } catch (final PersistenceException e) {
      throw TrackDataAccessException.notFoundInPersistence(e);
    }
  }

  @Override
  public Object writeReplace() throws ObjectStreamException {
    // Only the id path is written, so a restored strategy can only reach the referent if that path
    // still resolves.
    final SymbolTrackReferenceGetterStrategyValue v = new SymbolTrackReferenceGetterStrategyValue();
    super.storeIdPath(v);
    return v;
  }

  public void restoreState(final Object value) throws ObjectStreamException {
    final SymbolTrackReferenceGetterStrategyValue v = (SymbolTrackReferenceGetterStrategyValue) value;
    super.loadIdPath(v);
  }

  /**
   * Used only by the resolvable before restoreState loads the id path.
   */
  private SymbolTrackletReferenceGetterStrategy() {
  }

}
