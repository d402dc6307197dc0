package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.data.bioinformatics.gis.track.AbstractTrackValue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * TrackletMap, a field in {@link AbstractTrackValue}. Managed by {@link AbstractTrack} and
 * {@link AbstractTrackValue}.
 * @param <I> {@link AbstractTracklet#getItemClass()}
 */
class TrackletMapLazyReference<I>
	extends LazyReference<ClcObjectIoList<Tracklet<I>>>
{

	private static final long serialVersionUID = 1L;

	private static final int BLOCK_SIZE = 100;

	private final AbstractTrack<I> track;

	// Old Tracklet map
	private Map<Chromosome, Tracklet<I>> legacyTrackletMap;

	private Map<Chromosome, Integer> chromosomeIndex;

	/**
	 * Constructor
	 * @param track {@link Track}
	 * @param lazyReferenceParent property parent
	 */
	TrackletMapLazyReference(AbstractTrack<I> track, String lazyReferenceParent)
	{
		super(track, lazyReferenceParent);

		this.track = track;
	}

	/**
	 * Constructor
	 * @param track {@link Track}
	 * @param lazyReferenceParent property parent
	 * @param legacyTrackletMap serialized tracklets
	 */
	TrackletMapLazyReference(AbstractTrack<I> track, String lazyReferenceParent, Map<Chromosome, Tracklet<I>> legacyTrackletMap)
	{
		this(track, lazyReferenceParent);

		this.legacyTrackletMap = legacyTrackletMap;
	}

	/**
	 * Constructor
	 * @param track {@link Track}
	 * @param lazyReferenceParent property parent
	 * @param id object id
	 */
	TrackletMapLazyReference(AbstractTrack<I> track, String lazyReferenceParent, int id)
	{
		this(track, lazyReferenceParent);

		setId(id);
		legacyTrackletMap = null;
	}

	void writeToTrackValue(AbstractTrackValue value)
	{
		if (legacyTrackletMap != null)
		{
			value.tracklets = legacyTrackletMap;
		}
		else
		{
			value.trackletsId = getId();
			value.trackletsUniqueId = getUniqueId();
		}
	}

	@Override
	public synchronized ClcObjectIoList<Tracklet<I>> checkOut() throws PersistenceExceptionUnchecked
	{
		ClcObjectIoList<Tracklet<I>> list = super.checkOut();
		list.setTransientContext(track, null);
		return list;
	}

	private Map<Chromosome, Integer> getChromosomeIndexMap()
	{
		if (chromosomeIndex == null)
		{
			chromosomeIndex = new HashMap<Chromosome, Integer>();
			int i = 0;
			for (Chromosome chromosome : track.getGenome())
				chromosomeIndex.put(chromosome, i++);
		}
		return chromosomeIndex;
	}

	/**
	 * Returns the index of the {@code Tracklet} for this {@code Chromosome}.
	 * @param chromosome genome chromosome
	 * @return tracklet index
	 */
	int getChromosomeIndex(Chromosome chromosome)
	{
		Map<Chromosome, Integer> chromosomeIndexMap = getChromosomeIndexMap();

		if (chromosomeIndexMap.containsKey(chromosome))
			return chromosomeIndexMap.get(chromosome);

		for (Chromosome c : track.getGenome())
		{
			if (c.isCompatible(chromosome))
				return chromosomeIndexMap.get(c);
		}
		throw new IllegalArgumentException();
	}

	Tracklet<I> getTrackletFor(Chromosome chromosome)
	{
		return checkOut().get(getChromosomeIndex(chromosome));
	}

	/**
	 * Sets the transient context on a {@link ClcObjectIoList}.
	 * @param list the list to set the context on
	 */
	@Override
	public synchronized void setContextOn(ClcObjectIoList<Tracklet<I>> list) throws PersistenceExceptionUnchecked
	{
		list.setTransientContext(track, null);
	}

	@Override
	protected ClcObjectIoList<Tracklet<I>> createObject()
	{
		ClcObjectIoList<Tracklet<I>> list = new ClcObjectIoList<Tracklet<I>>(track, null, BLOCK_SIZE);
		list.setLazyReferenceParent(this);

		// Fill the list from the old tracklet map, in genome order
		if (legacyTrackletMap != null)
		{
			MapIterator<Chromosome, Tracklet<I>> it = new MapIterator<Chromosome, Tracklet<I>>(track.getGenome().iterator(), legacyTrackletMap);
			list.replace(0, 0, track.getGenome()
				.size(), it, null);
			legacyTrackletMap = null;
		}

		return list;
	}

	/**
	 * Iterate over Map<K, V> with Keys supplied by an external iterator.
	 *
	 * @param <K> Key
	 * @param <V> Value
	 */
	private class MapIterator<K, V>
		implements Iterator<V>
	{
		private Iterator<K> it;
		private Map<K, V> map;

		MapIterator(Iterator<K> it, Map<K, V> map)
		{
			this.it = it;
			this.map = map;
		}

		@Override
		public boolean hasNext()
		{
			return it.hasNext();
		}

		@Override
		public V next()
		{
			return map.get(it.next());
		}

		@Override
		public void remove()
		{
			throw new UnsupportedOperationException();
		}
	}
}
