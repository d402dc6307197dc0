/*
 * Keeps a BLAST result for a subsequence as a named, assembly-bound reference, plus an integer
 * offset. The shorter constructors fill in a default assembly name and autoRemove true, and all of
 * them end in the five-argument one. Serialization goes through a SubSeqBlastOutputValue carrying
 * the parent's fields and the offset.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.data.bioinformatics.autoannotation.SubSeqBlastOutputValue;

import java.io.ObjectStreamException;

/**
 * BLAST output of subsequences
 *
 */
public class SubSeqBlastOutput extends AbstractReferenceToBlastOutput {

	private static final long serialVersionUID = 2878130804827107397L;
	/**
	 * Stored as given, with no range check, and carried through serialization.
	 */
	private int offset;
	private static final String classKey;
	static{
		char[] chars = "".toCharArray();
		for (int _i = 0; _i < chars.length; _i++) {
			chars[_i] ^= _i % 5 == 0 ? 45 :
			_i % 5 == 1 ? 111 :
			_i % 5 == 2 ? 79 :
			_i % 5 == 3 ? 83 : 119;
		}
		classKey = new String(chars).intern();
	}

	public SubSeqBlastOutput(BlastOutput blastOutput, int offset, String name, String assemblyName) {
		this(blastOutput, offset, name, assemblyName, true);
	}

	public SubSeqBlastOutput(BlastOutput blastOutput, int offset, String name, String assemblyName, boolean autoRemove) {
		super(name, blastOutput, assemblyName, autoRemove);
		this.offset = offset;
	}

	public SubSeqBlastOutput(BlastOutput blastOutput, int offset, String name) {
		this(blastOutput, offset, name, "");
	}

	public String getClassKey() {
		return classKey;
	}

	/**
	 * Returns the parent's referenced object cast to BlastOutput; any PersistenceException from
	 * fetching it reaches the caller.
	 */
	public BlastOutput getBo() throws PersistenceException {
		return (BlastOutput) super.getRefObject();
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * @deprecated
	 */
	public SubSeqBlastOutput() { }

	@Deprecated
	public void restoreState(Object value) throws ObjectStreamException {
		SubSeqBlastOutputValue v = (SubSeqBlastOutputValue) value;
		// The parent restores its fields from the same value before the offset is read.
		super.restoreState(v);
		offset = v.offset;
	}

	@Deprecated
	public Object writeReplace() throws ObjectStreamException {
		SubSeqBlastOutputValue v = new SubSeqBlastOutputValue();
		super.writeReplace(v);
		v.offset = offset;
		return v;
	}

}
