package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.bioinformatics.autoannotation.OrfBlastOutputValue;

import java.io.ObjectStreamException;

/**
 * Class to be used for storing the result from a BLAST executed on ORF's
 *
 */
public class OrfBlastOutput extends AbstractReferenceToBlastOutput {

	private static final long serialVersionUID = 9074735382318716753L;
	private Region orfRegion;
	private static final String classKey;
	static{
		char[] chars = "".toCharArray();
		for (int _i = 0; _i < chars.length; _i++) {
			chars[_i] ^= _i % 5 == 0 ? 86 :
			_i % 5 == 1 ? 19 :
			_i % 5 == 2 ? 5 :
			_i % 5 == 3 ? 117 : 115;
		}
		classKey = new String(chars).intern();
	}

	/**
	 * Creates a new BLAST result bound to an ORF sequence region
	 *
	 * @param blastOutput A BLAST result
	 * @param orfRegion The ORF region in the query sequence that the BLASTed sequence originates from.
	 * @param name The name of this instance
	 */
	public OrfBlastOutput(BlastOutput blastOutput, Region orfRegion, String name, String assemblyName) {
		this(blastOutput, orfRegion, name, assemblyName, true);
	}

	public OrfBlastOutput(BlastOutput blastOutput, Region orfRegion, String name, String assemblyName, boolean autoRemove) {
		super(name, blastOutput, assemblyName, autoRemove);
		this.orfRegion = orfRegion;
	}

	public OrfBlastOutput(BlastOutput blastOutput, Region orfRegion, String name) {
		this(blastOutput, orfRegion, name, "");
	}

	/**
	 * Gets the ORF region in the query sequences that the BLAST was performed on.
	 *
	 * @return The ORF region in the query sequence that the BLASTed sequence originates from.
	 */
	public Region getOrfRegion() {
		return orfRegion;
	}

	/**
	 * Sets the ORF region in the query sequences that the BLAST was performed on.
	 *
	 * @param orfRegion the ORF region in the query sequence that the BLASTed sequence originates from.
	 */
	public void setOrfRegion(Region orfRegion) {
		this.orfRegion = orfRegion;
	}

	/**
	 * @deprecated
	 */
	public OrfBlastOutput() { }

	public String getClassKey() {
		return classKey;
	}

	public void restoreState(Object value) throws ObjectStreamException {
		OrfBlastOutputValue v = (OrfBlastOutputValue) value;
		super.restoreState(v);
		orfRegion = (Region) v.orfRegion;
	}

	public Object writeReplace() throws ObjectStreamException {
		OrfBlastOutputValue v = new OrfBlastOutputValue();
		super.writeReplace(v);
		v.orfRegion = orfRegion;
		return v;
	}

}
