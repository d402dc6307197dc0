/*
 * Records which persistence containers changed during a transaction and replays those changes to
 * the containers' listeners on commit. Containers report changes through contentChanged,
 * metaChanged, removed and inserted. Content and meta changes are kept as sets, so each container
 * is notified once, while removals are kept as a list per container. Insertions are grouped per
 * container by the structure they were inserted before. commit fires content, meta, removal and
 * insertion notifications in that order, visiting containers in hash iteration order.
 */
package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PersistenceTransactionImpl implements PersistenceTransaction {
		
	
	//use hashset to make sure no container is added twice
	private Set<AbstractPersistenceContainer> content = new HashSet<AbstractPersistenceContainer>();
	private Set<AbstractPersistenceContainer> meta = new HashSet<AbstractPersistenceContainer>();
	private Map<AbstractPersistenceContainer, List<PersistenceStructure>> removed = new HashMap<AbstractPersistenceContainer, List<PersistenceStructure>>();
	
	//inserted structures grouped by the structure they were inserted before
	private Map<AbstractPersistenceContainer, List<InsertEvent>> inserted = new HashMap<AbstractPersistenceContainer, List<InsertEvent>>();	

	
	public PersistenceTransactionImpl(PersistenceModel model)
	{
	}

	@Override
	public void commit() throws PersistenceExceptionUnchecked {

		//notify listeners
		//notify content change listeners
		for(AbstractPersistenceContainer container : content)
		{
			try {
				container.notifyListenersContent();
			} catch (PersistenceExceptionUnchecked e) {
				throw e;
			}
		}
		
		//notify meta change
		for(AbstractPersistenceContainer container : meta)
		{
			try {
			container.notifyListenersMetaData();
			} catch (PersistenceExceptionUnchecked e) {
				throw e;
			}
		}
		
		//removed
		AbstractPersistenceContainer cur = null;
		List<PersistenceStructure> curlist = null;
		for(Iterator<AbstractPersistenceContainer> it = removed.keySet().iterator(); it.hasNext();)
		{
			curlist = removed.get(cur = it.next());
			if(curlist != null)
			{
				try {
					// All structures removed from this container go out in one call, in the order
					// removed() recorded them.
					cur.notifyListenersRemoved(curlist.toArray(new PersistenceStructure[0]));
				} catch (PersistenceExceptionUnchecked e) {
					throw e;
				}
			}
		}
		
		//inserted
		for(Iterator<AbstractPersistenceContainer> it = inserted.keySet().iterator(); it.hasNext();)
		{
			for(InsertEvent evt : inserted.get(cur = it.next()) )
			{
				// There is one notification per distinct before-structure, and it carries every
				// structure inserted before that structure in call order.
				cur.notifyListenersInserted(evt.inserted.toArray(new PersistenceStructure[0]), evt.before);
			}
		}
	}

	@Override
	public void rollback() throws PersistenceExceptionUnchecked {
		// forget that anything has been changed
		content.clear();
		meta.clear();
	}
	
	public void metaChanged(AbstractPersistenceContainer container) {
		
		meta.add(container);
	}

	public void contentChanged(AbstractPersistenceContainer container) {
		
		content.add(container);
	}
	public void inserted(AbstractPersistenceContainer container, PersistenceStructure inserted, PersistenceStructure before) {
		if(before == null)
		{
			if(container instanceof PersistenceModel)
			{
				// A null position in a model becomes the model's recycle bin, so those inserts are
				// grouped and reported as inserted before the recycle bin.
				before = ((PersistenceModel)container).getRecycleBin();
			}
		}
		
		List<InsertEvent> l = this.inserted.get(container);
		if(l == null)
		{
			l = new ArrayList<InsertEvent>();
			this.inserted.put(container, l);
		}
		
		InsertEvent currentEvent = null;
		for(InsertEvent cur : l)
		{
			// This calls the InsertEvent.equals(PersistenceStructure) overload, so groups match by
			// id, and a null before matches only a group whose before is also null.
			if(cur.equals(before))
			{
				currentEvent = cur;
				break;
			}
		}
		
		if(currentEvent == null)
		{
			// The first insert before a structure in this container starts a new group, and later
			// inserts append to it; inserting A then B before X gives one event [A, B] with before
			// X.
			currentEvent = new InsertEvent(before);
			l.add(currentEvent);
		}

		currentEvent.inserted.add(inserted);
	}
	
	public void removed(AbstractPersistenceContainer container, PersistenceStructure removed) {

		List<PersistenceStructure> list = this.removed.get(container);
		if(list == null)
		{
			list = new ArrayList<PersistenceStructure>();
			this.removed.put(container, list);
		}
		
		list.add(removed);
	}
	

	/**
	 * Groups the structures that were inserted before the same structure.
	 */
	private class InsertEvent
	{
		InsertEvent(PersistenceStructure before)
		{
			this.before = before;
			inserted = new ArrayList<PersistenceStructure>();
		}

		public boolean equals(PersistenceStructure obj2)
		{
			return before == null ? obj2 == null : obj2 == null ? false : before.getId().equals(obj2.getId());
		}
	
		public PersistenceStructure before = null;
		public List<PersistenceStructure> inserted;
	}		

}
