package com.zalvevio.api.clc.datatypes.bioinformatics.primer;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.primer.PrimerPairValueValue;

import java.io.ObjectStreamException;

/**
 * Contains information about a pair of primers.
 * left primer is the one in the left-most position in a pair.
 */
public class PrimerPairValue implements Replaceable {
	
    int i, j;		// indices of primers in the tuple

    int pa = -1; 	// alignment start
    int pea = -1;		// alignment end
    
    private String paAlign = null;
    
    /**
     * Constructor, creates a PrimerPairValue object.
     * @param i	index for left primer
     * @param j index for right primer
     * @param pa start position of alignment between left primer and right primer
     * @param pea end position of alignment between left primer and right primer
     * @param paa alignment (just as in the SelfAlignment class)
     */
    public PrimerPairValue(int i, int j, int pa, int pea, String paa) {
        this.i = i;
        this.j = j;
        this.pa = pa;
        this.pea = pea;
        this.paAlign = paa;
    }
    
    public PrimerPairValue() {
    	super();
    }
    
    public void setPaAlign(String s) {
    	this.paAlign = s;
    }
    
    /**
     * Gets the index of the left primer.
     * @return left primer index
     */
    public int getI() {
    	return i;
    }
    
    /**
     * Gets the index of the right primer.
     * @return right primer index
     */
    public int getJ() {
    	return j;
    }

    /**
     * start position of alignment between left primer and right primer
     * @return start position
     */
	public int getPa() {
		return pa;
	}
	
	/**
	 * end position of alignment between left primer and right primer
	 * @return alignment end position
	 */
	public int getPea() {
		return pea;
	}
	
	public void setPea(int x) {
		pea = x;
	}
	
	/**
	 * String representing the alignment between left primer and right primer
	 * @return alignment between left primer and right primer
	 */
	public String getPaAlign() {
		return paAlign;
	}
    
    @Override
    public Object writeReplace() throws ObjectStreamException {
    	PrimerPairValueValue ppvv = new PrimerPairValueValue();
    	ppvv.i = this.i;
    	ppvv.j = this.j;
    	ppvv.pa = this.pa;
    	ppvv.pea = this.pea;
    	ppvv.paAlign = this.paAlign;
    	return ppvv;
    }
    
    public void restoreState(Object o) throws ObjectStreamException {
    	PrimerPairValueValue ppvv = (PrimerPairValueValue)o;
    	this.i = ppvv.i;
    	this.j = ppvv.j;
    	this.pa = ppvv.pa;
    	this.pea = ppvv.pea;
    	this.paAlign = ppvv.paAlign;
    }
}
