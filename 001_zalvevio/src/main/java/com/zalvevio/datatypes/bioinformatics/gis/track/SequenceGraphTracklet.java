/*
 * Presents a SequenceGraph applied to a referenced Sequence as a tracklet of double values within
 * a GraphTrack. asDoubleSource, the track session and the single-item cursor each obtain their
 * values from SequenceGraphTools.asDoubleSource, built from the sequence and the graph field. The
 * graph is the only state beyond the inherited tracklet fields, so createObjectInner, writeReplace
 * and restoreState each handle it next to those fields. Sessions are based on a
 * DoubleGraphTrackSession, which is wrapped in a StatsBucketTrackSession for any granularity other
 * than ONE.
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
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraph;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraphTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.SequenceGraphTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.concurrent.Executor;

public class SequenceGraphTracklet extends AbstractClcObjectTracklet<DoubleSource> implements GraphTracklet, Replaceable {

	private static final long serialVersionUID = 1;

		/**
		 * Gives the persistence layer a blank instance for SequenceGraphTrackletValue, which
		 * restoreState fills, graph included.
		 */
		public static final Resolvable resolvable = new Resolvable() {
			@Override
			public Replaceable getReplaceable() {
				return new SequenceGraphTracklet();
			}

			@Override
			public Class<?> getValueObjectClass() {
				return SequenceGraphTrackletValue.class;
			}
		};

		private static final String classKey;
	    static {
	        // the class key is stored XOR-scrambled with a five-value key
	        char[] chars = "".toCharArray();
	        // Each character is XORed with the key for its position modulo 5, so position 6 uses
	        // the case 1 key; the result is interned as the class key.
	        for (int position = 0; position < chars.length; position++) {
	            int key;
	            switch (position % 5) {
	                case 0:
	                    key = 94;
	                    break;
	                case 1:
	                    key = 9;
	                    break;
	                case 2:
	                    key = 63;
	                    break;
	                case 3:
	                    key = 21;
	                    break;
	                default:
	                    key = 38;
	                    break;
	            }
	            chars[position] = (char) (chars[position] ^ key);
	        }
	        classKey = new String(chars).intern();
	    }

		/**
		 * Set only by restoreState and createObjectInner; it must be non-null before
		 * createTrackSession runs, because that method calls methods on it.
		 */
		private SequenceGraph graph;

		@Override
		public GraphTrack getTrack() {
			return (GraphTrack) super.getContainerObject();
		}

		public DoubleSource asDoubleSource() {

			Sequence reference = (Sequence) this.getReferencedObject();
			// In mode 0 a length mismatch between the sequence and this tracklet throws
			// lengthChanged; in other modes no length check is made here.
			if (ControlFlags.mode == 0 && reference.getLength() != this.getLength())
				throw TrackDataAccessException.lengthChanged(reference);
			return SequenceGraphTools.asDoubleSource(reference, graph);
		}

		@Override
		protected SequenceGraphTracklet createObjectInner(Activity parent)
				throws InterruptedException {
			SequenceGraphTracklet ret = new SequenceGraphTracklet();
			super.copyFields(ret);
			// The graph reference is shared between the original and the copy rather than
			// duplicated.
			ret.graph = this.graph;
			return ret;
		}

		public TrackSession<?> createTrackSession(Executor executor,
				Granularity granularity) {

			final boolean check = ControlFlags.mode != 0;

			Sequence sequence = (Sequence) this.getReferencedObject();
			// Throws lengthChanged when ControlFlags.mode is nonzero or the lengths differ, so a
			// session is built only in mode 0 with matching lengths.
			if (check || sequence.getLength() != this.getLength())
				throw TrackDataAccessException.lengthChanged(sequence);

			Double fixedMin = graph.getMinIfFixed();
			Double fixedMax = graph.getMaxIfFixed();
			// a fixed range is only used when both bounds are fixed
			DoubleDouble fixedRange = null;
			if (fixedMin != null && fixedMax != null) {
				fixedRange = new DoubleDouble(fixedMin, fixedMax);
			}

			// Builds its own double source from the sequence and graph instead of calling
			// asDoubleSource, so that method's check is not repeated; the length was already
			// checked above.
			DoubleGraphTrackSession session = new DoubleGraphTrackSession(executor,
					SequenceGraphTools.asDoubleSource(sequence, graph),
					fixedRange, this);

			if (Granularity.ONE == granularity)
				return session;
			// The per-position session is wrapped, not replaced, so the bucketed session draws its
			// values from the same DoubleGraphTrackSession.
			return new StatsBucketTrackSession(executor, session, granularity);
		}

		public String getClassKey() {
			return classKey;
		}

		private SequenceGraphTracklet() {
		}

		public void restoreState(Object state) throws ObjectStreamException {
			SequenceGraphTrackletValue sv = (SequenceGraphTrackletValue) state;
			super.restoreStateAbstractClcObjectTracklet(sv);
			// Casts the stored graph back to SequenceGraph, mirroring writeReplace, which puts
			// this.graph into the same field.
			this.graph = (SequenceGraph) sv.graph;
		}

		@Override
		public Object writeReplace() throws ObjectStreamException {
			SequenceGraphTrackletValue sv = new SequenceGraphTrackletValue();
			super.writeReplaceAbstractClcObjectTracklet(sv);
			sv.graph = this.graph;
			return sv;
		}

		public TrackCursor<DoubleSource> getCursor() {
			// The cursor holds one item spanning 0 to the tracklet length; each get call runs
			// asDoubleSource again, so its mode 0 length check applies whenever the values are
			// read.
			return TrackCursorTools
					.singleton(new TrackItem<DoubleSource>() {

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
							return SequenceGraphTracklet.this;
						}
					});
		}
	}
