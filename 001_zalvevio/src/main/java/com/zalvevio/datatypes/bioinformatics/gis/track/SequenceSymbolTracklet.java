/*
 * Exposes the symbols of a referenced Sequence as a tracklet within a SymbolTrack, supplying track
 * sessions and a cursor over one item. The referenced sequence is itself returned as the
 * SymbolSource. Sessions are created only when ControlFlags.mode is 0 and the sequence length
 * still equals the tracklet's. Persistence uses SequenceSymbolTrackletValue, which carries only
 * the inherited fields, filled into a blank instance that the resolvable provides.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackletTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.SequenceSymbolTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.concurrent.Executor;

final class SequenceSymbolTracklet extends AbstractClcObjectTracklet<SymbolSource> implements SymbolTracklet, Replaceable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Pairs SequenceSymbolTrackletValue with an instance from the private constructor, which
	 * restoreState then fills from saved state.
	 */
	public static final Resolvable resolvable = new Resolvable() {
		
		@Override
		public Replaceable getReplaceable() {
			return new SequenceSymbolTracklet();
		}

		@Override
		public Class<?> getValueObjectClass() {
			return SequenceSymbolTrackletValue.class;
		}
	};
	
    private static final String classKey;
    
    static {
        // the class key is stored XOR-scrambled with a five-value key
        char[] chars = "".toCharArray();
        // Each character is XORed with the key for its position modulo 5, so position 3 uses the
        // case 3 key and position 8 uses it again; the result is interned as the class key.
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        classKey = new String(chars).intern();
    }
    
	@Override
	public String getSizeDescription()
	{
		return TrackletTools.getDefaultSizeDescription(this);
	}
	
	
	@Override
	public SymbolTrack getTrack() {
		// The container is cast, so a container that is not a SymbolTrack fails with
		// ClassCastException, while a null container yields null.
		return (SymbolTrack) super.getContainerObject();
	}
	
	/**
	 * Casts the referenced object to Sequence and returns it as the symbol source, with no length
	 * check on this path.
	 */
	@Override
	public SymbolSource asSymbolSource() {
		// convenience
		return (Sequence) this.getReferencedObject();
	}

	@Override
	protected SequenceSymbolTracklet createObjectInner(Activity parent) throws InterruptedException {
		SequenceSymbolTracklet ret = new SequenceSymbolTracklet();
		// copyFields carries over the inherited tracklet state; the class adds no fields of its
		// own.
		super.copyFields(ret);
		return ret;
	}

	public TrackSession<?> createTrackSession(Executor executor, Granularity granularity) {

		Sequence source = (Sequence) this.getReferencedObject();

		boolean check = ControlFlags.mode != 0;
		// Throws lengthChanged when ControlFlags.mode is nonzero or the lengths differ, so a
		// session is built only in mode 0 with matching lengths.
		if (check || source.getLength() != this.getLength()) throw TrackDataAccessException.lengthChanged(source);

		// Granularity ONE gets a session that iterates the sequence's symbols; any other
		// granularity gets a NullLineTrackSession, which does not receive the sequence.
		if (Granularity.ONE == granularity)
			return new SymbolIteratorTrackSession(executor, source, this);

		return new NullLineTrackSession(this, granularity, executor);
	}

	public String getClassKey() {return classKey;}

	private SequenceSymbolTracklet() {}

	/**
	 * A tracklet of the symbols of the sequence, which it holds.
	 */
	SequenceSymbolTracklet(Chromosome chromosome, Sequence sequence) {
		super(chromosome, sequence, true);
	}

	public void restoreState(Object state) throws ObjectStreamException {
		// Expects the SequenceSymbolTrackletValue type that writeReplace produces; any other state
		// fails the cast.
		super.restoreStateAbstractClcObjectTracklet((SequenceSymbolTrackletValue) state);
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		SequenceSymbolTrackletValue sv = new SequenceSymbolTrackletValue();
		super.writeReplaceAbstractClcObjectTracklet(sv);
		return sv;
	}

	public TrackCursor<SymbolSource> getCursor() {
		// The single item spans 0 to the tracklet length, fetches the sequence through
		// asSymbolSource on each get call and reports this outer instance as its tracklet.
		return TrackCursorTools.singleton(new TrackItem<SymbolSource>() {

			@Override
			public SymbolSource get() {return asSymbolSource();}

			@Override
			public int getStart() {return 0;}

			@Override
			public int getEnd() {return getLength();}

			public Tracklet<SymbolSource> getTracklet() {return SequenceSymbolTracklet.this;}
		});
	}
}
