/*
 * Holds the state of one annotation run for a query sequence: BLAST outputs for subsequences and
 * ORFs, the hit and result sequences, and status strings for each stage. Most mutators fire an
 * AutoAnnotationObjectChangedEvent, whose constructor saves the object, so those changes are
 * persisted as they happen. Hit and result sequences go into persistence containers that are
 * created on the first add, with the caller blocking until the creation callback answers.
 * Serialization swaps the object for an AutoAnnotationValue in writeReplace, and restoreState
 * copies the fields back. getElementAt serves table rows from whichever list tableToShow selects.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHit;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.framework.persistence.PersistenceContainerResultHandlerEventThread;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.autoannotation.AutoAnnotationValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

public class AutoAnnotationObject extends AbstractClcObject implements Replaceable {

	private static final long serialVersionUID = -2733526525957506230L;
	
	// class members
	protected QuerySequence querySeq;
	
	/**
	 * Status of the BLAST stage; getAnnoStatus derives the annotation status from it.
	 */
	protected String blastStatus;
	protected String hitSeqStatus;
	protected String annoStatus;
	
	protected List<HitSequence>   hitSeqs;
	/**
	 * Initialised here rather than in the no-arg constructor, unlike the other lists; restoreState
	 * replaces it with the list held by the value object.
	 */
	protected List<SubSeqBlastOutput>  subSeqBos = new ArrayList<SubSeqBlastOutput>();
	protected List<OrfBlastOutput>  orfBos;
	
	protected List<ResultSequence> resultSeqs;

	/**
	 * Id of the container holding hit sequences; null means the next addHitSequence creates one,
	 * and resetHitSequences sets it back to null.
	 */
	protected String hitSeqFolderId;
	protected String resultSeqFolderId;
	
	protected TableModel tableModell;
	protected TableModel subSeqBosTableModel;
	protected TableModel orfBosTableModel;
	protected TableModel hitSeqTableModel;
	protected TableModel resultSeqTableModel;
	
	/**
	 * Selects which list getElementAt reads; starts as SHOW_SUBSEQBOS.
	 */
	protected String tableToShow;
	
	// Strings are stored XOR-encoded and decoded at class initialisation.
	private static final String[] TEXTS = {
		decode(""), decode(""), decode(""), decode(""), decode("")
	};
	
	public final static String  SHOW_SUBSEQBOS = decode("");
	public final static String  SHOW_ORFBOS    = decode("");
	public final static String  SHOW_HITSEQS   = decode("");
	public final static String  SHOW_RESULTSEQS   = decode("");
	
	// different Annotation Object status
	public final static String  STATUS_DISABLED = decode("");
	public final static String  STATUS_READY    = decode("");
	public final static String  STATUS_RUNNIG   = decode("");
	public final static String  STATUS_DONE     = decode("");
	public final static String  STATUS_ERROR    = decode("");
	public final static String  STATUS_STOPPING = decode("");
	public final static String  STATUS_CANCELED = decode("");
	public final static String  STATUS_UNKNOWN  = decode("");
	
	/**
	 * XORs each character with a key picked by its position modulo 5, so the key sequence repeats
	 * every five characters; interning lets equal results share one String instance.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 54;
					break;
				case 1:
					key = 103;
					break;
				case 2:
					key = 60;
					break;
				case 3:
					key = 123;
					break;
				default:
					key = 36;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/*
	 * Constructors
	 */
    @Deprecated
	public AutoAnnotationObject() {
		hitSeqs = new ArrayList<HitSequence>();
		orfBos  = new ArrayList<OrfBlastOutput>();
		resultSeqs = new ArrayList<ResultSequence>();

		// Subsequence outputs are the default table until setTableToShow changes it.
		tableToShow = SHOW_SUBSEQBOS;
	}

	/**
	 * blastStatus starts ready and hitSeqStatus disabled; annoStatus stays null until
	 * getAnnoStatus computes it.
	 */
	public AutoAnnotationObject(String name, boolean temp, QuerySequence query) {
		this();
		this.querySeq = query;
		blastStatus   = STATUS_READY;
		hitSeqStatus  = STATUS_DISABLED;
	}

	/*
	 * methods
	 */
	
	public synchronized void addSubSeqBlastOutput(SubSeqBlastOutput bo) {
		// Synchronized so that concurrent BLAST result callbacks do not add to the list at the
		// same time; the event that follows also saves the object.
		subSeqBos.add(bo);
		fireEvent(new AutoAnnotationObjectChangedEvent(this));
	}
	
	public synchronized void addOrfBlastOutput(OrfBlastOutput bo) {
		orfBos.add(bo);
		fireEvent(new AutoAnnotationObjectChangedEvent(this));
	}
	
	/**
	 * Collects the accessions of the last BLAST iteration's hits, subsequence outputs first, then
	 * ORF outputs, skipping outputs flagged as having no hits. Duplicates are dropped by a linear
	 * contains check, so first-seen order is kept: hits A,B then B,C give [A, B, C].
	 */
	public List<String> getAllHitIds() throws PersistenceException {
		String id;		
		List<String> ids = new ArrayList<String>();
		int j;
		
		for (SubSeqBlastOutput subSeqBo : subSeqBos)
		{
			if (!subSeqBo.isNoHitsFound())
			{
				BlastHit[] hits = subSeqBo.getBo().getLastIteration().getHits();
				for (j = 0; j < hits.length; j++)
				{
					id = hits[j].getAccession();
					if (!ids.contains(id))
						ids.add(id);
				}
			}
		}
		
		for (OrfBlastOutput orfBo : orfBos)
		{
			if (!orfBo.isNoHitsFound())
			{
				BlastHit[] hits = orfBo.getBo().getLastIteration().getHits();
				for (j = 0; j < hits.length; j++)
				{
					id = hits[j].getAccession();
					if (!ids.contains(id))
						ids.add(id);
				}
			}
		}
		
		return ids;
	}
	
	/**
	 * Counterpart of writeReplace: the argument must be an AutoAnnotationValue, and its list
	 * instances are adopted as they are, without copying. Folder ids, table models and tableToShow
	 * are not part of the value.
	 */
	public void restoreState(Object obj) throws ObjectStreamException {
		AutoAnnotationValue value = (AutoAnnotationValue)obj;

		super.restoreStateClcObject(value);
		querySeq = (QuerySequence)value.querySeq;
		blastStatus = value.blastStatus;
		hitSeqStatus = value.hitSeqStatus;
		annoStatus   = value.annoStatus;
		
		hitSeqs = value.hitSeqs;
		subSeqBos  = value.subSeqBos;
		orfBos  = value.orfBos;
		resultSeqs = value.resultSeqs;
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		AutoAnnotationValue value = new AutoAnnotationValue();
		super.writeReplaceClcObject(value);
		value.querySeq    = querySeq;
		value.blastStatus = blastStatus;
		value.hitSeqStatus= hitSeqStatus;
		value.annoStatus  = annoStatus;
		
		// These casts need the lists to be ArrayList instances, which holds for every list this
		// class creates; any other List type would throw ClassCastException.
		value.hitSeqs     = (ArrayList<HitSequence>)hitSeqs;
		value.subSeqBos   = (ArrayList<SubSeqBlastOutput>)subSeqBos;
		value.orfBos      = (ArrayList<OrfBlastOutput>)orfBos;
		value.resultSeqs  = (ArrayList<ResultSequence>)resultSeqs;
		return value;
	}
	
	/**
	 * Compares accessions case-insensitively and returns the first match; when nothing matches it
	 * prints a message built from TEXTS[0] and TEXTS[1] and returns null.
	 */
	public HitSequence getHitSequenceReferenceByName(String seqName) {
		for	(HitSequence hitSeq : hitSeqs)
		{
			if (hitSeq.getAccession().equalsIgnoreCase(seqName))
			{
				return hitSeq;
			}
		}
		
		System.out.println(TEXTS[0]+seqName+TEXTS[1]);
		return null;
	}
	
	public Sequence getHitSequenceByName(String seqName) throws PersistenceException {
		HitSequence hitSeq = getHitSequenceReferenceByName(seqName);
		return hitSeq == null ? null : hitSeq.getSeq();
	}
	
	/**
	 * Region equality decides the match, and the first ORF output with an equal region wins.
	 */
	public OrfBlastOutput getOrfBlastOutputReferenceByRegion(Region rgn) {
		for	(OrfBlastOutput bo : orfBos)
		{
			if (bo.getOrfRegion().equals(rgn))
			{
				return bo;
			}
		}
		return null;
	}
	
	/**
	 * Matches on exact offset; returns the first output found, or null.
	 */
	public SubSeqBlastOutput getSubSeqBlastOutputReferenceByOffset(int offset) {
		for	(SubSeqBlastOutput bo : subSeqBos)
		{
			if (bo.getOffset() == offset)
			{
				return bo;
			}
		}
		return null;
	}

	/**
	 * The class key comes from TEXTS[4].
	 */
	public String getClassKey() {
		return TEXTS[4];
	}

	public Sequence getQuerySequence() throws PersistenceException {
		return querySeq.getSeq();
	}

	/**
	 * Checks tableToShow case-insensitively against hit sequences, then subsequence outputs, then
	 * result sequences; any other value falls through to the ORF outputs. For sequence tables the
	 * row is resolved to its Sequence, and a row out of range throws IndexOutOfBoundsException.
	 */
	public Object getElementAt(int row) throws PersistenceException {
		if (tableToShow.equalsIgnoreCase(SHOW_HITSEQS)) {
			return hitSeqs.get(row).getSeq();
		} else if (tableToShow.equalsIgnoreCase(SHOW_SUBSEQBOS)) {
			return subSeqBos.get(row);
		} else if (tableToShow.equalsIgnoreCase(SHOW_RESULTSEQS)) {
			return resultSeqs.get(row).getSeq();
		} else {
			return orfBos.get(row);
		}
	}
	
	public void addHitSequence(Sequence seq) {

		if ( hitSeqFolderId == null) {
			// A one-element array lets the anonymous handler hand its result back, since a local
			// captured by an inner class must be final.
			final Object[] results = {null};

			getParent().createContainerBefore(new PersistenceContainerResultHandlerEventThread() {
				protected void handleException(PersistenceException exception) {
					results[0] = exception;
				}
				protected void handleResult(PersistenceContainer result) {
					results[0] = result;
				}
			}, TEXTS[2], null, null);

			// Polls every 200 ms until the handler stores either a container or an exception; an
			// interrupt is printed and the wait goes on.
			while (results[0] == null) {
				// wait
				try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
			}

			// If creation failed, hitSeqFolderId stays null and the HitSequence below is built
			// with a null folder id.
			if ( !(results[0] instanceof PersistenceException) ) {
				PersistenceContainer container = (PersistenceContainer)results[0]; 
				hitSeqFolderId = container.getId();
			}
		}
		
		HitSequence hitSeq = new HitSequence(hitSeqFolderId, seq, "");
		hitSeqs.add(hitSeq);
		fireEvent(new AutoAnnotationObjectChangedEvent(this));
	}
	
	public void resetHitSequences() {
		hitSeqs.clear();
		// Clearing the id makes the next addHitSequence create a fresh container.
		hitSeqFolderId = null;
		
		fireEvent(new AutoAnnotationObjectChangedEvent(this));
	}
	
	public void resetOrfBos() {
		orfBos.clear();
		
		fireEvent(new AutoAnnotationObjectChangedEvent(this));
	}
	
	public void resetSubSeqBos() {
		subSeqBos.clear();
		
		fireEvent(new AutoAnnotationObjectChangedEvent(this));
	}
	
	/**
	 * Same lazy container creation and polling as addHitSequence, but with the TEXTS[3] name and
	 * resultSeqFolderId.
	 */
	public void addResultSequence(Sequence seq) {

		if ( resultSeqFolderId == null) {
			final Object[] results = {null};

			getParent().createContainerBefore(new PersistenceContainerResultHandlerEventThread() {
				protected void handleException(PersistenceException exception) {
					results[0] = exception;
				}
				protected void handleResult(PersistenceContainer result) {
					results[0] = result;
				}
			}, TEXTS[3], null, null);

			while (results[0] == null) {
				// wait
				try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
			}

			if ( !(results[0] instanceof PersistenceException) ) {
				PersistenceContainer container = (PersistenceContainer)results[0]; 
				resultSeqFolderId = container.getId();
			}
		}
		
		ResultSequence resultSeq = new ResultSequence(resultSeqFolderId, seq, "");
		resultSeqs.add(resultSeq);
		fireEvent(new AutoAnnotationObjectChangedEvent(this));
	}

	public List<SubSeqBlastOutput> getSubSeqBos() {
		return subSeqBos;
	}

	/**
	 * Returns a new list, so changes to it do not affect subSeqBos; getSubSeqBos, by contrast,
	 * hands out the live list.
	 */
	public List<SubSeqBlastOutput> getNonEmptySubSeqBos() {
		
		List<SubSeqBlastOutput> nonEmptyBos = new ArrayList<SubSeqBlastOutput>();
		for (SubSeqBlastOutput bo : subSeqBos)
		{
			if (!bo.isNoHitsFound())
			{
				nonEmptyBos.add(bo);
			}
		}
			
		return nonEmptyBos;
	}

	public List<OrfBlastOutput> getOrfBos() {
		return orfBos;
	}

	public List<OrfBlastOutput> getNonEmptyOrfBos() {
		List<OrfBlastOutput> nonEmptyBos = new ArrayList<OrfBlastOutput>();
		for (OrfBlastOutput bo : orfBos)
		{
			if (!bo.isNoHitsFound())
			{
				nonEmptyBos.add(bo);
			}
		}
			
		return nonEmptyBos;
	}

	public String getBlastStatus() {
		return blastStatus;
	}

	public void setBlastStatus(String blastStatus) {
		this.blastStatus = blastStatus;
		fireEvent(new AutoAnnotationObjectChangedEvent(this));
	}

	public String getHitSeqStatus() {
		return hitSeqStatus;
	}


	public void setHitSeqStatus(String hitSeqStatus) {
		this.hitSeqStatus = hitSeqStatus;
		fireEvent(new AutoAnnotationObjectChangedEvent(this));
	}
	
	public String getTableToShow() {
		return tableToShow;
	}

	/**
	 * Fires no event, so switching tables does not trigger a save.
	 */
	public void setTableToShow(String tableToShow) {
		this.tableToShow = tableToShow;
	}
	
	public QuerySequence getQuerySeq(){
		return querySeq;
	}
	
	/**
	 * Recomputes the value from blastStatus on every call and overwrites the field: STATUS_DONE
	 * gives STATUS_READY, and anything else gives STATUS_DISABLED, so a value set through
	 * setAnnoStatus lasts only until the next read.
	 */
	public String getAnnoStatus() {
		if (STATUS_DONE.equalsIgnoreCase(getBlastStatus())) {
			annoStatus = STATUS_READY;
		} else {
			annoStatus = STATUS_DISABLED;
		}
		return annoStatus;
	}
	
	public void setAnnoStatus(String annoStatus) {
		this.annoStatus = annoStatus;
		fireEvent(new AutoAnnotationObjectChangedEvent(this));
	}
	
	public boolean hasSubSeqBos() {
		return (subSeqBos.size() > 0);
	}

	public boolean hasOrfBos() {
		return (orfBos.size() > 0);
	}

	/**
	 * Inner class, so each event is tied to the enclosing AutoAnnotationObject, which is the one
	 * saved.
	 */
	public class AutoAnnotationObjectChangedEvent extends AbstractObjectEvent  {

		public AutoAnnotationObjectChangedEvent(ClcObject object) {
			super(object);
			// Saving in the constructor persists the object whenever an event is created, before
			// fireEvent delivers it; a failed save is only printed.
			try {
				AutoAnnotationObject.this.save();
			} catch (PersistenceException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Returning false keeps each event separate instead of merging it with another one.
		 */
		public boolean join(ObjectEvent event) {
			return false;
		}
	}
}
