package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.data.bioinformatics.gis.track.AbstractLazyTrackletValue;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.List;

/**
 *
 * Abstract implementation of tracklets meant to be used in conjunction with
 * data objects
 *
 *
 */
abstract class AbstractLazyTracklet<D, I> extends AbstractTracklet<I> implements LazyReferenceUser {


	private	final class DataReference extends LazyReference<D> {

		private static final long	serialVersionUID	= 1L;

		public DataReference() {
			super(AbstractLazyTracklet.this, LazyReference.getNewUniqueId());
		}

		public DataReference(String uniqueId, int id) {
			super(AbstractLazyTracklet.this, uniqueId);
			setId(id);
		}

		@Override
		protected D createObject() {
			return createDataObject();
		}

	}

	private static final long	serialVersionUID	= 1L;

	private DataReference dataRef;

	private transient LazyReference<?> lazyReferenceParent;

	/**
	 * Creates tracklet with given parent, and data object created via the
	 * specific parent
	 *
	 * Use this constructor only when the tracklet is created without being
	 * deserialized, otherwise the id's won't be set properly.
	 *
	 *
	 * @param parent
	 */
	AbstractLazyTracklet(Chromosome parent) {
		super(parent);

		dataRef = new DataReference();
	}

	/**
	 * Creates data object, for the data object for the entire tracklet, as
	 * apposed to data object for subranges, to be implemented in sub-classes
	 *
	 */
	protected abstract D createDataObject();

	/**
	 * for clone (and copy)
	 *
	 */
	@Override
	public void copyFields(AbstractClcObject targetObject) {
		AbstractLazyTracklet<D, I> targetTracklet = (AbstractLazyTracklet<D, I>) targetObject;
		targetTracklet.dataRef = targetTracklet.new DataReference();
		super.copyFields(targetTracklet);
	}

	/**
	 * Checks the data object out of its data reference; to be used in sub-class
	 * methods
	 *
	 * @return the checked out data object
	 */
	protected final D checkOutData() {
		try {
			return dataRef.checkOut();
		} catch (PersistenceExceptionUnchecked e) {
			throw TrackDataAccessException.notFoundInPersistence(e);
		}
	}

	/**
	 * Checks the data object back into its data reference; to be used in
	 * sub-class methods
	 *
	 */
	protected final void checkInData(D data) {
		dataRef.checkIn(data);
	}

	@Override
	public List<LazyReference<?>> getLazyChildren() {
		return Collections.<LazyReference<?>> singletonList(dataRef);
	}

	public LazyReference<?> getLazyReferenceParent() {
		return lazyReferenceParent;
	}

	public void setLazyReferenceParent(LazyReference<?> parent) {
		lazyReferenceParent = parent;
	}

	/**
	 * Intended for serialization only. Sub-classes that require no-arg
	 * constructor for serialization should extend
	 */
	AbstractLazyTracklet() {}

	protected final void restoreStateAbstractLazyTracklet(
			AbstractLazyTrackletValue abstractLazyTrackletValue) {
		super.restoreStateAbstractTracklet(abstractLazyTrackletValue);
		dataRef = new DataReference(abstractLazyTrackletValue.dataUniqueId,
				abstractLazyTrackletValue.dataId);
	}

	protected final void writeReplaceAbstractLazyTracklet(
			AbstractLazyTrackletValue abstractLazyTrackletValue)
			throws ObjectStreamException {
		super.writeReplaceAbstractTracklet(abstractLazyTrackletValue);
		abstractLazyTrackletValue.dataUniqueId = dataRef.getUniqueId();
		abstractLazyTrackletValue.dataId = dataRef.getId();
	}

	/**
	 * Returns a cursor over the items of this tracklet.
	 */
	public abstract TrackCursor<I> getCursor();


}
