/*
 * Shows a numeric graph over a sequence cluster as a graph tracklet. asDoubleSource combines the
 * referenced SequenceCluster with the held SequenceClusterGraph, after checking that the tracklet
 * length still equals the cluster's main sequence length. createTrackSession builds a
 * DoubleGraphTrackSession on that source, adding a fixed value range when the graph has one. It
 * wraps that session in a StatsBucketTrackSession for any granularity other than ONE. The graph
 * field is the only extra state: createObjectInner copies it, writeReplace writes it and
 * restoreState reads it back.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraph;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraphTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.SequenceClusterGraphTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.concurrent.Executor;

public class SequenceClusterGraphTracklet extends AbstractClcObjectTracklet<DoubleSource>
		implements GraphTracklet, Replaceable {

	private static final long serialVersionUID = 1;
	/**
	 * The reference is shared, not cloned, by createObjectInner and writeReplace. A new instance
	 * field would need the same handling in those methods and in restoreState.
	 */
	private SequenceClusterGraph graph;
	/**
 * {@link Resolvable} for calls to {@link #writeReplace()}
 */
	public static final Resolvable resolvable;
	private static final String classKey;
	
	@Override
	public GraphTrack getTrack() {
		return (GraphTrack)getContainerObject();
	}
	
	public DoubleSource asDoubleSource() {
		final SequenceCluster sc =
							(SequenceCluster)getReferencedObject();
		// For example, a tracklet of length 1000 over a main sequence now of length 998 throws
		// here instead of returning a source of the wrong length.
		if( getLength() != sc.getMainSequenceLength() ) {
			throw TrackDataAccessException.lengthChanged( sc.getMainSequence() );
		}
		return SequenceClusterGraphTools.asDoubleSource(sc, graph, true);
	}

	@Override
	protected SequenceClusterGraphTracklet createObjectInner(final Activity activity) 
												throws InterruptedException 
	{
		final SequenceClusterGraphTracklet trg = new
								SequenceClusterGraphTracklet();
		super.copyFields(trg);
		
		// Copies only the reference, so the source and the copy use the same graph object.
		trg.graph = graph;
		return trg;
	}

	@Override
	public TrackSession<?> createTrackSession(final Executor executor, 
											final Granularity granularity) {
		// A range is passed only when both bounds are fixed. For example, a fixed min of 0.0 with
		// no fixed max leaves rangeIfFixed null.
		final Double min0 = graph.getMinIfFixed();
		final Double max0 = graph.getMaxIfFixed();
		DoubleDouble rangeIfFixed=null;
		if( min0 != null &&  max0!=null  ) {
							rangeIfFixed = new DoubleDouble(
											min0, max0);
		}
		// Calling asDoubleSource here runs the length check when the session is created.
		final DoubleGraphTrackSession constantTrackSession = 
				new DoubleGraphTrackSession(executor,
												asDoubleSource(),
												rangeIfFixed,
												this);
		// Granularity ONE returns the per-position session itself. Any other granularity gets a
		// StatsBucketTrackSession built with that session as its parent.
		if( Granularity.ONE == granularity ) {
			return constantTrackSession;
		} else {
			final StatsBucketTrackSession 
							parent = new StatsBucketTrackSession(executor,
												constantTrackSession,
												granularity);
			
			return parent;
		}
	}

	public String getClassKey() {
		return classKey;
	}

	private SequenceClusterGraphTracklet() {}
	
	@Override
	public Object writeReplace() throws ObjectStreamException {
		final
		SequenceClusterGraphTrackletValue ost = new
							SequenceClusterGraphTrackletValue();              
		super.writeReplaceAbstractClcObjectTracklet(ost);
		// Written after the superclass state; restoreState reads it back in the same order.
		ost.graph = graph;
		return ost;
	}
	
	public void restoreState(Object ob) throws ObjectStreamException {
		final SequenceClusterGraphTrackletValue ost = 
										(SequenceClusterGraphTrackletValue)ob;
		super.restoreStateAbstractClcObjectTracklet(ost);
		// Throws ClassCastException if the stored graph is not a SequenceClusterGraph.
		graph = (SequenceClusterGraph)ost.graph;
	}

	public TrackCursor<DoubleSource> getCursor() {
		// A single item spanning 0 to getLength(). Its get builds a new source through
		// asDoubleSource on each call, so the length check repeats on every access.
		final TrackItem<DoubleSource> ti = 
						new TrackItem<DoubleSource>() {

			@Override
			public DoubleSource get() {
				return asDoubleSource();
			}

			@Override
			public int getStart() {
				return 0;
			}

			@Override
			public int getEnd() {
				return getLength();
			}

			public Tracklet<DoubleSource> getTracklet() {
				return SequenceClusterGraphTracklet.this;
			}};
		return TrackCursorTools.singleton(ti);
	}

	/**
	 * XOR-decodes an obfuscated string literal.
	 */
	private static String decode(final String encoded) {
		// Same scheme as elsewhere: the key cycles by index mod 5 over 109, 116, 5, 21 and 67. For
		// example, index 6 gives 6 % 5 = 1 and uses key 116.
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 109;
				break;
			case 1:
				key = 116;
				break;
			case 2:
				key = 5;
				break;
			case 3:
				key = 21;
				break;
			default:
				key = 67;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static {
				// classKey is assigned before resolvable, and both are final once this block ends.
				final String cls = decode("");
		classKey= cls;
		// Returns a fresh instance with a null graph; that field stays unset until restoreState
		// runs.
		resolvable = new Resolvable() 
		{
			@Override
			public Class<?> getValueObjectClass() {
				return SequenceClusterGraphTrackletValue.class;
			}
			@Override
			public Replaceable getReplaceable() {
				return new SequenceClusterGraphTracklet();
			}
		};
	}
}
