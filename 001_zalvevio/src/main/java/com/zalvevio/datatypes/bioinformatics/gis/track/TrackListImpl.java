/*
 * Keeps an ordered list of track ids for one genome and turns them into tracks on demand through
 * the persistence model manager, putting a cached placeholder in the list for any id that cannot
 * be fetched. Add, remove and move change only the id list, mark the list dirty and post undoable
 * edits that record ids and positions rather than track objects. A reference count decides whether
 * tracks found by getTracks or add are synchronized: they get a usage increase and two listeners,
 * which re-fire track changes as list events and copy track selections into the list's own region
 * selection. Serialization writes only the ids and genome through a value object.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListener;
import com.zalvevio.api.free.datatypes.ClcObjectLockOwner;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackList;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.event.TrackListEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.event.TrackSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.selection.TrackSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.UnresolvedTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.TrackListImplValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class TrackListImpl extends AbstractClcObject implements TrackList, Replaceable {
	private static final long serialVersionUID = 1L;

	/**
	 * The persistent state, in display order; an entry is the id a track was stored under, which
	 * may differ from that track's own getId().
	 */
	private List<String> trackIds;

	private Genome genome;

	/**
	 * Number of outstanding increaseTrackSynchronization calls; while above zero, tracks met in
	 * getTracks or add are synchronized.
	 */
	private transient AtomicInteger trackSynchronizationCount = new AtomicInteger(0);

	private transient ClcObjectListener trackListener = createTrackListener();

	private transient ObjectListener trackSelectionListener = createTrackSelectionListener();

	private transient TrackRegionSelection selection;

	/**
	 * Placeholders keyed by stored id; once cached, getTracks returns them without retrying the
	 * fetch until resolveTrack or resolveAll drops them.
	 */
	private transient Map<String, UnresolvedTrack> unresolvedTracks = new HashMap<String, UnresolvedTrack>();

	/**
	 * Tracks currently holding a usage increase and both listeners, so they can all be released
	 * when the count returns to zero.
	 */
	private transient Set<Track<?>> synchronizedTracks = new HashSet<Track<?>>();

	/**
	 * Maps a fetched track's getId() to the stored id it was fetched by; rebuilt by each getTracks
	 * call and used by remove and indexOf.
	 */
	private transient Map<String, String> resolvedTrackIds = new HashMap<String, String>();

	/**
	 * Texts for the genome and index exceptions, the type name and the class key, filled once when
	 * the class loads.
	 */
	private static final String[] messages;

	static {
		String[] encoded = { "", "", "", "", "", "" };
		messages = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			messages[i] = decode(encoded[i]);
		}
	}

	// Each character is XOR-ed with a key that repeats every five characters.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 37;
				break;
			case 1:
				key = 48;
				break;
			case 2:
				key = 90;
				break;
			case 3:
				key = 82;
				break;
			default:
				key = 97;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning lets equal decoded texts share one instance.
		return new String(chars).intern();
	}

	@Override
	public List<Track<?>> getTracks() {
		List<Track<?>> tracks = new ArrayList<Track<?>>();
		// Cleared first so the map reflects only the ids fetched in this call.
		resolvedTrackIds.clear();
		for (String trackId : trackIds) {
			boolean unresolved = false;
			if (unresolvedTracks.containsKey(trackId)) {
				tracks.add(unresolvedTracks.get(trackId));
				continue;
			}
			ClcObject object = null;
			try {
				// Fetched from this list's own persistence model; a PersistenceException marks the
				// id as unresolved instead of failing the whole call.
				object = PersistenceModelManager.getInstance().fetch(trackId, getPersistenceModel()).getObject();
			} catch (PersistenceException e) {
				unresolved = true;
			}
			if (!unresolved) {
				Track<?> track = (Track<?>) object;
				tracks.add(track);
				resolvedTrackIds.put(track.getId(), trackId);
				int count = trackSynchronizationCount.get();
				// The set check stops a track met again in a later call from having its usage
				// raised twice.
				if (count > 0 && !synchronizedTracks.contains(track)) {
					synchronizeTrack(track);
					synchronizedTracks.add(track);
				}
				continue;
			}
			if (unresolved) {
				UnresolvedTrack ut = new UnresolvedTrackImpl(getGenome(), trackId);
				unresolvedTracks.put(trackId, ut);
				tracks.add(ut);
			}
		}
		return tracks;
	}

	/**
	 * Falls back to the track's own id when getTracks has not mapped it, for example for a track
	 * added since the last call.
	 */
	private String getResolvedTrackId(Track<?> track) {
		String trackId = resolvedTrackIds.containsKey(track.getId()) ? resolvedTrackIds.get(track.getId()) : track.getId();
		return trackId;
	}

	/**
	 * Only drops the cached placeholder so the next getTracks retries the fetch; the event lets
	 * listeners re-read the list. Returns false when no placeholder exists for the id.
	 */
	public boolean resolveTrack(String trackId) {
		if (unresolvedTracks.containsKey(trackId)) {
			unresolvedTracks.remove(trackId);
			fireEvent(new TrackListEvent(this));
			return true;
		}
		return false;
	}

	public void resolveAll() {
		if (unresolvedTracks.size() > 0) {
			unresolvedTracks = new HashMap<String, UnresolvedTrack>();
			fireEvent(new TrackListEvent(this));
		}
	}

	public final Genome getGenome() {
		return this.genome;
	}

	/**
	 * The selection starts on chromosome 0 of the given genome, so the genome must not be null.
	 */
	TrackListImpl(Genome genome) {
		this.trackIds = new LinkedList<String>();
		this.genome = genome;
		this.selection = new TrackRegionSelection(this, genome.chromosome(0));
	}

	/**
	 * Counts stored ids, unresolved ones included, without fetching anything.
	 */
	@Override
	public int size() {
		return trackIds.size();
	}

	/**
	 * Each call fetches all tracks anew, and the iterator runs over a fresh copy, so removing
	 * through it leaves this list unchanged.
	 */
	@Override
	public Iterator<Track<?>> iterator() {
		return getTracks().iterator();
	}

	public boolean add(Track<?> track) {
		return add(track, trackIds.size());
	}

	public boolean add(Track<?> track, int index) {
		return addInternal(track, track.getId(), index);
	}

	/**
	 * Checks run in order: genome compatibility, then the index range 0 to size inclusive (with 3
	 * ids, index 3 appends and 4 throws), then duplicates, which return false with no edit posted.
	 * The edit is posted after insertion and records the stored id.
	 */
	private boolean addInternal(Track<?> track, String trackId, int index) {
		if (!getGenome().isCompatible(track.getGenome())) {
			throw new IllegalArgumentException(messages[0] + track.getGenome() + messages[2] + getGenome());
		}
		if (index < 0 || index > trackIds.size()) {
			throw new IndexOutOfBoundsException(messages[1]);
		}
		if (trackIds.contains(trackId)) {
			return false;
		}
		trackIds.add(index, trackId);
		int count = trackSynchronizationCount.get();
		if (count > 0) {
			synchronizeTrack(track);
			synchronizedTracks.add(track);
		}
		postEdit(new AddTrackEdit(track, trackId, index));
		setDirty(true);
		fireFieldsChanged();
		return true;
	}

	public void addAll(Collection<? extends Track<?>> tracks) {
		addAll(tracks, trackIds.size());
	}

	/**
	 * Index advances after each add so the tracks keep their collection order: inserting A, B at 1
	 * into X, Y gives X, A, B, Y.
	 */
	public void addAll(Collection<? extends Track<?>> tracks, int index) {
		for (Track<?> track : tracks) {
			add(track, index);
			index++;
		}
	}

	public boolean remove(Track<?> track) {
		return removeInternal(track, getResolvedTrackId(track));
	}

	/**
	 * The position is read before removal so the edit can put the id back where it was.
	 */
	private boolean removeInternal(Track<?> track, String trackId) {
		int index = trackIds.indexOf(trackId);
		if (trackIds.remove(trackId)) {
			int count = trackSynchronizationCount.get();
			if (count > 0) {
				unsynchronizeTrack(track);
				synchronizedTracks.remove(track);
			}
			postEdit(new RemoveTrackEdit(track, trackId, index));
			setDirty(true);
			fireFieldsChanged();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Both indices must be existing positions. The id is removed first and then inserted into the
	 * shortened list, so it ends at toIndex: A, B, C with move(0, 2) gives B, C, A.
	 */
	public void move(int fromIndex, int toIndex) {
		if (fromIndex < 0 || fromIndex >= trackIds.size()) {
			throw new IndexOutOfBoundsException(messages[4]);
		}
		if (toIndex < 0 || toIndex >= trackIds.size()) {
			throw new IndexOutOfBoundsException(messages[4]);
		}
		if (fromIndex == toIndex) {
			return;
		}
		String trackId = trackIds.remove(fromIndex);
		trackIds.add(toIndex, trackId);

		postEdit(new MoveTrackEdit(fromIndex, toIndex));
		setDirty(true);
	}

	/**
	 * Returns -1 when the stored id is not in the list.
	 */
	public int indexOf(Track<?> track) {
		return trackIds.indexOf(getResolvedTrackId(track));
	}

	public boolean hasUnresolvedTracks() {
		return unresolvedTracks.size() > 0;
	}

	public final TrackSelection<TrackList> getSelection() {
		return selection;
	}

	public String getClassKey() {
		return messages[5];
	}

	/**
	 * Keeps the stored id and persistence model instead of the track, so redo fetches the track
	 * again and falls back to a placeholder at the same index when the fetch fails.
	 */
	private class AddTrackEdit extends ClcUndoableEdit {

		private static final long serialVersionUID = 1L;

		private String trackId;

		private PersistenceModel persistenceModel;

		private int index;

		public AddTrackEdit(Track<?> track, String trackId, int index) {
			super(TrackListImpl.this);
			persistenceModel = track.getPersistenceModel();
			this.trackId = trackId;
			this.index = index;
		}

		@Override
		protected void performRedo() throws CannotRedoException {
			try {
				addInternal((Track<?>) PersistenceModelManager.getInstance().fetch(trackId, persistenceModel).getObject(), trackId, index);
			} catch (PersistenceException e) {
				addInternal(new UnresolvedTrackImpl(genome, trackId), trackId, index);
			}
		}

		@Override
		protected void performUndo() throws CannotUndoException {
			try {
				removeInternal((Track<?>) PersistenceModelManager.getInstance().fetch(trackId, persistenceModel).getObject(), trackId);
			} catch (PersistenceException e) {
				// the track can no longer be fetched, so there is nothing to remove
			}
		}

	}

	/**
	 * Mirror of AddTrackEdit: redo removes by stored id, undo re-inserts at the recorded index, as
	 * a placeholder if fetching fails.
	 */
	private class RemoveTrackEdit extends ClcUndoableEdit {

		private static final long serialVersionUID = 1L;

		private PersistenceModel persistenceModel;

		private String trackId;

		private int index;

		public RemoveTrackEdit(Track<?> track, String trackId, int index) {
			super(TrackListImpl.this);
			persistenceModel = track.getPersistenceModel();
			this.trackId = trackId;
			this.index = index;
		}

		@Override
		protected void performRedo() throws CannotRedoException {
			try {
				removeInternal((Track<?>) PersistenceModelManager.getInstance().fetch(trackId, persistenceModel).getObject(), trackId);
			} catch (PersistenceException e) {
				// the track can no longer be fetched, so there is nothing to remove
			}
		}

		@Override
		protected void performUndo() throws CannotUndoException {
			try {
				addInternal((Track<?>) PersistenceModelManager.getInstance().fetch(trackId, persistenceModel).getObject(), trackId, index);
			} catch (PersistenceException e) {
				addInternal(new UnresolvedTrackImpl(genome, trackId), trackId, index);
			}
		}

	}

	/**
	 * Undo swaps the indices: after B, C, A from move(0, 2), move(2, 0) restores A, B, C.
	 */
	private class MoveTrackEdit extends ClcUndoableEdit {

		private static final long serialVersionUID = 1L;

		private int fromIndex;

		private int toIndex;

		public MoveTrackEdit(int fromIndex, int toIndex) {
			super(TrackListImpl.this);
			this.fromIndex = fromIndex;
			this.toIndex = toIndex;
		}

		@Override
		protected void performRedo() throws CannotRedoException {
			move(fromIndex, toIndex);
		}

		@Override
		protected void performUndo() throws CannotUndoException {
			move(toIndex, fromIndex);
		}

	}

	/**
	 * Field initializers still create the transient maps and listeners here; ids, genome and
	 * selection are set by the caller.
	 */
	private TrackListImpl() {
		super();
	}

	/**
	 * Supplies an empty instance plus the TrackListImplValue class for deserialization;
	 * restoreState then fills the instance from such a value.
	 */
	public static final Resolvable resolvable = new Resolvable() {

		public Replaceable getReplaceable() {
			return new TrackListImpl();
		}

		public Class<?> getValueObjectClass() {
			return TrackListImplValue.class;
		}

	};

	@Override
	public Object writeReplace() throws ObjectStreamException {
		TrackListImplValue value = new TrackListImplValue();
		value.trackIds = this.trackIds;
		value.genome = this.genome;
		super.writeReplaceClcObject(value);
		return value;
	}

	/**
	 * The selection is rebuilt on chromosome 0, as in the public constructor, because it is
	 * transient.
	 */
	public void restoreState(Object value) throws ObjectStreamException {
		TrackListImplValue movagController = (TrackListImplValue) value;
		super.restoreStateClcObject(movagController);
		this.trackIds = (movagController).trackIds;
		this.genome = (Genome) (movagController).genome;
		this.selection = new TrackRegionSelection(this, genome.chromosome(0));
	}

	@Override
	protected ClcObject createObjectInner() {
		TrackListImpl trackList = new TrackListImpl();
		trackList.trackIds = new LinkedList<String>();
		trackList.trackIds.addAll(this.trackIds);
		trackList.genome = this.genome;
		super.copyFields(trackList);
		return trackList;
	}

	public String getTypeName() {
		return messages[3];
	}

	@Override
	protected boolean sameContentsAsInner(AbstractClcObject object) {
		if (!super.sameContentsAsInner(object)) {
			return false;
		}
		TrackListImpl otherTrackList = (TrackListImpl) object;
		if (trackIds.size() != otherTrackList.trackIds.size()) {
			return false;
		}
		Iterator<String> oit1 = otherTrackList.trackIds.iterator();
		Iterator<String> oit2 = trackIds.iterator();
		while (oit1.hasNext() && oit2.hasNext()) {
			if (!oit2.next().equals(oit1.next())) {
				return false;
			}
		}
		return genome.equals(otherTrackList.genome);
	}

	/**
	 * getAndAdd returns the previous value, so only the 0 to 1 step calls getTracks, which
	 * synchronizes every track it can fetch.
	 */
	public void increaseTrackSynchronization() {
		int count = trackSynchronizationCount.getAndAdd(1);
		if (count == 0) {
			getTracks();
		}
	}

	/**
	 * Each call must be paired with unsynchronizeTrack, which reverses the usage increase and both
	 * listeners.
	 */
	private void synchronizeTrack(Track<?> track) {
		track.increaseUsage();
		track.addClcObjectListener(trackListener);
		track.addListener(trackSelectionListener);
	}

	private void unsynchronizeTrack(Track<?> track) {
		track.decreaseUsage();
		track.removeClcObjectListener(trackListener);
		track.removeListener(trackSelectionListener);
	}

	/**
	 * The compare-and-set loop keeps concurrent decrements from being lost and never drops below
	 * zero. With count 2, the first call only decrements; the second goes from 1 to 0 and releases
	 * every synchronized track.
	 */
	public void decreaseTrackSynchronization() {
		while (true) {
			int count = trackSynchronizationCount.get();
			if (count == 0) {
				return;
			} else if (trackSynchronizationCount.compareAndSet(count, count - 1)) {
				if (count == 1) {
					for (Track<?> track : synchronizedTracks) {
						unsynchronizeTrack(track);
					}
					synchronizedTracks.clear();
				}
				return;
			}
		}
	}

	/**
	 * Any change reported by a track (contents, dirty flag, owner or fields) is re-fired as one
	 * TrackListEvent from this list.
	 */
	private ClcObjectListener createTrackListener() {
		return new ClcObjectListener() {

			public void objectChanged(ClcObject object) {
				notifyChanged();
			}

			public void dirtyChanged(ClcObject object, boolean isDirty) {
				notifyChanged();
			}

			public void ownerChanged(ClcObject object, ClcObjectLockOwner owner) {
				notifyChanged();
			}

			public void fieldsChanged(ClcObject object, boolean fieldsChanged) {
				notifyChanged();
			}

			private void notifyChanged() {
				fireEvent(new TrackListEvent(TrackListImpl.this));
			}

		};
	}

	/**
	 * Copies the track's selection into the list selection when its region has at least one
	 * interval, otherwise clears it. The updates run between startEventBlock and endEventBlock,
	 * and the highlight event fires after the block closes.
	 */
	private ObjectListener createTrackSelectionListener() {
		return new ObjectListener() {

			public void eventOccurred(ObjectEvent event) {
				if (event instanceof TrackSelectionEvent) {
					Track<?> track = ((TrackSelectionEvent) event).getTrack();
					startEventBlock();
					TrackSelection<?> trackSelection = track.getSelection();
					Region region = trackSelection.getRegion();
					if (region != null && region.getIntervalIterator().hasNext()) {
						selection.setTrack(track);
						selection.setChromosome(trackSelection.getChromosome());
						selection.setRegion(trackSelection.getRegion());
					} else {
						selection.clear();
					}
					endEventBlock();
					selection.fireHighlightEvent();
				}

			}

		};
	}

}
