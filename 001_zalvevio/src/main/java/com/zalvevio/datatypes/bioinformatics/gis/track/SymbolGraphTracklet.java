/*
 * Presents a referenced symbol tracklet's sequence as numeric values by mapping its symbol source
 * through a sequence graph, and keeps optional precomputed statistics behind a lazy reference. The
 * constructor and the copy method each create a new lazy reference owned by the new object, then
 * load it with statistics data. createTrackSession builds a per-position session and, for coarser
 * granularities, wraps it in either a statistics-backed session or a bucketing session.
 * writeReplace picks one of two value objects depending on whether the statistics reference is
 * eager. restoreState accepts either one, and the two resolvables map each value class to a blank
 * instance built by the private constructor.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraph;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraphTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.SymbolGraphTrackletValue;
import com.zalvevio.data.bioinformatics.gis.track.SymbolGraphTrackletValue2;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

class SymbolGraphTracklet extends AbstractClcObjectTracklet<DoubleSource> implements GraphTracklet, Replaceable, LazyReferenceUser {

  private static final long serialVersionUID = 1L;

  /**
   * Maps symbols to doubles; copies made by createObjectInner share this same instance.
   */
  private SequenceGraph graph;
  /**
   * Owned by this instance and reported as its only lazy child; it may hold no data, which
   * createTrackSession handles by bucketing.
   */
  private DoubleStatsDataReference statsDataReference;

  /**
   * Resolves the value object that embeds the statistics data directly, the form writeReplace
   * produces when the reference is eager.
   */
  public static final Resolvable resolvable = new Resolvable() {

    public Replaceable getReplaceable() {
      return new SymbolGraphTracklet();
    }

    public Class<?> getValueObjectClass() {
      return SymbolGraphTrackletValue.class;
    }

  };

  /**
   * Resolves the value object that carries only the identifiers of the statistics data, restored
   * through a lazy reference.
   */
  public static final Resolvable resolvable2 = new Resolvable() {

    public Replaceable getReplaceable() {
      return new SymbolGraphTracklet();
    }

    public Class<?> getValueObjectClass() {
      return SymbolGraphTrackletValue2.class;
    }

  };

  /**
   * The chromosome is taken from the wrapped tracklet, which becomes the referenced object that
   * asDoubleSource and createTrackSession later cast back to SymbolTracklet.
   */
  SymbolGraphTracklet(final SymbolTracklet tracklet, final SequenceGraph graph, final DoubleStatsData statsData) {
    super(tracklet.getChromosome(), tracklet, true);
    this.graph = graph;
    statsDataReference = DoubleStatsDataReference.createLazy(this);
    statsDataReference.setData(statsData);
  }

  public List<LazyReference<?>> getLazyChildren() {
    return Collections.<LazyReference<?>> singletonList(statsDataReference);
  }

  /**
   * Rebuilds the mapped source on every call; a referenced object that is not a SymbolTracklet
   * fails with ClassCastException.
   */
  public DoubleSource asDoubleSource() {
    final SymbolTracklet symbolTracklet = (SymbolTracklet) getReferencedObject();
    final SymbolSource symbolSource = symbolTracklet.asSymbolSource();
    return SequenceGraphTools.asDoubleSource(symbolSource, graph);
  }

  public GraphTrack getTrack() {
    return (GraphTrack) getContainerObject();
  }

  @Override
  protected SymbolGraphTracklet createObjectInner(final com.zalvevio.api.base.process.Activity activity) throws InterruptedException {
    // The copy gets its own lazy reference owned by the copy, but it is loaded with the same
    // statistics data object as this one.
    final SymbolGraphTracklet ret = new SymbolGraphTracklet();
    ret.graph = graph;
    ret.statsDataReference = DoubleStatsDataReference.createLazy(ret);
    ret.statsDataReference.setData(statsDataReference.getData());
    super.copyFields(ret);
    return ret;
  }

  @Override
  protected boolean sameContentsAsInner(final AbstractClcObject fo) {
    final SymbolGraphTracklet t = (SymbolGraphTracklet) fo;
    return super.sameContentsAsInner(t) && Null.equals(statsDataReference.getData(), t.statsDataReference.getData());
  }

  public TrackSession<?> createTrackSession(final Executor executor, final Granularity granularity) {
    final SymbolTracklet symbolTracklet = (SymbolTracklet) getReferencedObject();
    final Double graphMin = graph.getMinIfFixed();
    final Double graphMax = graph.getMaxIfFixed();
    // A range exists only when both bounds are fixed, e.g. min 0.0 and max 1.0 give (0.0, 1.0); if
    // either is null the session gets null.
    final DoubleDouble range = graphMin != null && graphMax != null ? new DoubleDouble(graphMin, graphMax) : null;

    final DoubleGraphTrackSession singleSession = new DoubleGraphTrackSession(executor, SequenceGraphTools.asDoubleSource(symbolTracklet.asSymbolSource(), graph), range, this);

    // At the finest granularity the raw per-position session is returned with no summarising
    // wrapper.
    if (Granularity.ONE == granularity) return singleSession;

    // Precomputed statistics can only serve granularities at least as coarse as their own
    final DoubleStatsData sd = statsDataReference.getData();
    // If statistics exist and their granularity orders at or below the requested one they are
    // reused; otherwise, including when no statistics are loaded, buckets are computed from the
    // per-position session.
    if (sd != null && granularity.compareTo(sd.getGranularity()) >= 0) return new SimpleStatsTrackSession(executor, singleSession, sd, granularity);
    else return new StatsBucketTrackSession(executor, singleSession, granularity);
  }

  public String getClassKey() {
    return "129511E611a10a021405032D";
  }

  /**
   * Used only by the resolvables, which leave every field unset until restoreState fills it.
   */
  @SuppressWarnings("unused")
  private SymbolGraphTracklet() {
  }

  public void restoreState(final Object value) throws ObjectStreamException {

    // Lazy form: the reference is rebuilt from the two stored identifiers without loading the
    // data.
    if (value instanceof SymbolGraphTrackletValue2) {
      final SymbolGraphTrackletValue2 v = (SymbolGraphTrackletValue2) value;
      statsDataReference = DoubleStatsDataReference.deserializeLazy(this, v.statsDataUniqueId, v.statsDataId);
      graph = (SequenceGraph) v.graph;
      super.restoreStateAbstractClcObjectTracklet(v);
      return;
    }

    // Any value that is not the lazy form is cast to the eager form, so an unrelated type throws
    // ClassCastException.
    final SymbolGraphTrackletValue v = (SymbolGraphTrackletValue) value;
    statsDataReference = DoubleStatsDataReference.deserializeEager(this, (DoubleStatsData) v.statsData);
    graph = (SequenceGraph) v.graph;
    super.restoreStateAbstractClcObjectTracklet(v);
  }

  @Override
  public Object writeReplace() throws java.io.ObjectStreamException {
    // The branch chosen here must match the resolvable used on reading: eager embeds the data,
    // lazy stores only identifiers.
    if (statsDataReference.isEager()) {
      final SymbolGraphTrackletValue v = new SymbolGraphTrackletValue();
      super.writeReplaceAbstractClcObjectTracklet(v);
      v.graph = graph;
      v.statsData = statsDataReference.getData();
      return v;
    }
    final SymbolGraphTrackletValue2 v = new SymbolGraphTrackletValue2();
    super.writeReplaceAbstractClcObjectTracklet(v);
    v.graph = graph;
    v.statsDataUniqueId = statsDataReference.getUniqueId();
    v.statsDataId = statsDataReference.getId();
    return v;
  }

  public TrackCursor<DoubleSource> getCursor() {
    // A single item spans the whole tracklet, from 0 to getLength(), and yields the same mapped
    // source as asDoubleSource.
    return TrackCursorTools.singleton(new TrackItem<DoubleSource>() {

      public DoubleSource get() {
        return SymbolGraphTracklet.this.asDoubleSource();
      }

      public int getStart() {
        return 0;
      }

      public int getEnd() {
        return SymbolGraphTracklet.this.getLength();
      }

      public Tracklet<DoubleSource> getTracklet() {
        return SymbolGraphTracklet.this;
      }

    });
  }

}
