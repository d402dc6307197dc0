/*
 * Records an object's change history as HistoryEntry objects on a ClcStack, oldest at the bottom
 * and newest on top, and tags each entry with the object's persistence id. The first entry added
 * to an empty history is also kept as the construct entry, and later clear, removeEntry or
 * setEntries calls leave it untouched. The last-modified date and user come from the top entry,
 * while getEntries gives a read-only view, oldest first. Stack listeners are forwarded to the
 * stack and comment listeners to each current entry. writeReplace and restoreState carry the stack
 * through a HistoryValue for serialization.
 */
package com.zalvevio.api.free.datatypes.framework.history;

import com.zalvevio.api.free.datatypes.ClcStackListener;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.HistoryValue;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class History implements Replaceable, Cloneable {
    private HistoryEntry constructEntry;
    /**
     * Both constructors start with this empty stack; restoreState may later replace it, possibly
     * with null.
     */
    private ClcStack<HistoryEntry> history = new ClcStack<HistoryEntry>();
    private String objectPersistenceId;
    /**
     * @param objectPersistenceId
     */
    public History(String objectPersistenceId) {
        // The no-argument constructor runs first, leaving the field initializers in effect before
        // the id is set.
        this();
        this.objectPersistenceId = objectPersistenceId;
    }
    /**
     * @param listener
     * @see ClcStack#addListener(ClcStackListener)
     */
    public void addListener(ClcStackListener listener) {
        history.addListener(listener);
    }

    /**
     * @param entry
     */
    public void addEntry(HistoryEntry entry) {
        // The check runs before the push, so only an entry pushed onto an empty history becomes
        // the construct entry; after clear() the next added entry replaces it.
        if (history.isEmpty()) {
            this.setConstructEntry(entry);
        }
        history.push(entry);
        // The id is set after the push, so listeners fired by push see the entry before its object
        // id is set.
        entry.setObjectId(objectPersistenceId);
    }

    /**
     * @return HistoryEntry
     */
    public HistoryEntry getConstructEntry() {
        return constructEntry;
    }

    /**
     *
     * @see ClcStack#clear()
     */
    public void clear() {
        history.clear();
    }

    /**
     * @return boolean
     * @see ClcStack#isEmpty()
     */
    public boolean isEmpty() {
        return history.isEmpty();
    }

    /**
     * @param listener
     * @see ClcStack#removeListener(ClcStackListener)
     */
    public void removeListener(ClcStackListener listener) {
        history.removeListener(listener);
    }

    /**
     * @param entry
     * @see ClcStack#removeElement(java.lang.Object)
     */
    public void removeEntry(HistoryEntry entry) {
        history.removeElement(entry);
    }

    /**
     * @return List
     */
    public List<HistoryEntry> getEntries() {
        // This view reads through to the stack's list oldest first and reflects later additions,
        // unlike iterator(), which runs newest first.
        return Collections.unmodifiableList(history.getStackContents());
    }

    /**
     * @return Date
     */
    public Date getLastModified() {
        // The top entry is the most recently added one; with no entries the result is null.
        return history.isEmpty() ? null : history.peek().getDate();
    }

    /**
     * @return String
     */
    public String getLastModifiedBy() {
        return history.isEmpty() ? null : history.peek().getUserName();
    }

    /**
     * @param constructEntry
     */
    public void setConstructEntry(HistoryEntry constructEntry) {
        this.constructEntry = constructEntry;
    }

    /**
     * @param objectId
     */
    public void setObjectPersistenceId(String objectId) {
        this.objectPersistenceId = objectId;
        // Existing entries are re-tagged with the new id; entries added later receive it in
        // addEntry.
        Iterator<HistoryEntry> entries = history.iterator();
        while (entries.hasNext()) {
            HistoryEntry historyEntry = entries.next();
            historyEntry.setObjectId(objectId);
        }
    }

    /**
     * @param entries
     */
    public void setEntries(List<HistoryEntry> entries) {
        // clear and each push fire the listeners, so a list of n entries produces n + 1
        // notifications; the construct entry is not reset here.
        history.clear();
        for (HistoryEntry historyEntry : entries) {
            historyEntry.setObjectId(objectPersistenceId);
            history.push(historyEntry);
        }
    }

    /**
     * @param listner
     */
    public void addCommentListener(HistoryEntry.EntryCommentListener listner) {
        // Only the entries present now get the listener; entries added afterward do not.
        Iterator<HistoryEntry> entries = history.iterator();
        while (entries.hasNext()) {
            HistoryEntry historyEntry = entries.next();
            historyEntry.addCommentListener(listner);
        }
    }

    /**
     * 
     */
    public void clearCommentListners() {
        Iterator<HistoryEntry> entries = history.iterator();
        while (entries.hasNext()) {
            HistoryEntry historyEntry = entries.next();
            historyEntry.clearCommentListeners();
        }
    }

    public Object clone() {
    	History cloneHistory =  null;
    	try {
    		//  java.lang.Object.clone() gives a shallow copy
    		cloneHistory =  (History) super.clone();
    		if (this.constructEntry != null) {
    			// Only the construct entry goes through HistoryEntry.clone; the stack clone copies
    			// its list but keeps the same entry objects.
    			cloneHistory.constructEntry = (HistoryEntry) this.constructEntry.clone();
    		}
    		cloneHistory.history = (ClcStack<HistoryEntry>) this.history.clone();

        } catch ( CloneNotSupportedException cne ) {
            cne.printStackTrace();        
        }
    	return cloneHistory;
    }

	// implementation of Replaceable ...

	@Deprecated
	public History() {
		super();
	}

	@Deprecated
	public Object writeReplace() throws ObjectStreamException {
		HistoryValue rv = new HistoryValue();
		rv.history = history;

		return rv;
	}

	@Deprecated
		public void restoreState(Object state) throws ObjectStreamException {
			HistoryValue histVal = (HistoryValue) state;
			this.history = (ClcStack<HistoryEntry>) histVal.history;
			// A null or empty restored stack returns early and leaves constructEntry as it was;
			// otherwise the bottom entry, the oldest, becomes the construct entry.
			if (history == null) {
				return;
			}
			if (history.isEmpty()) {
				return;
			}
			// the construct entry is the first entry of the history
			this.constructEntry = history.getStackContents().get(0);
		}
}
