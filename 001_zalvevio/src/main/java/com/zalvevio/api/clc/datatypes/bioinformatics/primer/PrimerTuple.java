package com.zalvevio.api.clc.datatypes.bioinformatics.primer;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.primer.PrimerTupleValue;

import java.io.ObjectStreamException;
import java.util.Iterator;
import java.util.List;

/**
 * A PrimerTuple represents any number of primers (e.g. two for primer pairs).
 * The content of a PrimerTuple is a List of primers and a List of PrimerPairValue.
 *
 */
public class PrimerTuple implements Replaceable {
	
	private List primers = null;		// List of Primers in this PrimerTuple
	private List pairValues = null;		// List of PrimerPairValue objects in this PrimerTuple
	private double score = -1;			// used for sorting the tuples by score
	
	/**
	 * Empty constructor for replaceable interface.
	 */
	public PrimerTuple() {
        super();
    }

    /**
     *	Constructor, creates PrimerTuple object
     *  @param primers list of primers in a list of primer pairs
     *	@param ppvs list of PrimerPairValue objects in a list of primer pairs
     */
    public PrimerTuple(List primers, List ppvs) {
        super();
        this.primers = primers;
        pairValues = ppvs;
    }
    
    /**
     * Gets the end position of the alignment between the primers in the tuple with the given 
     * indeces in the tuple.
     * @param i	first index
     * @param j	second index
     * @return	end position of alignment between the primers with indeces i and j.
     * 			If no Primer alignment is found, -1 is returned.
     */
    public int getPea(int i, int j) {
    	Iterator iter = pairValues.iterator();
    	PrimerPairValue ppv = null;
    	while(iter.hasNext()) {
    		ppv = (PrimerPairValue)iter.next();
    		if(ppv.i == i && ppv.j == j)
    			return ppv.getPea();
    	}
    	return -1;
    }
    
    /**
     * Gets the start position of alignment between the primers with indeces i and j.
     * @param i first primer index
     * @param j second primer index
     * @return the start position of the alignment between primers with indeces i and j. -1 is returned, if the primers are not aligned.
     */
    public int getPa(int i, int j) {
    	Iterator iter = pairValues.iterator();
    	PrimerPairValue ppv = null;
    	while(iter.hasNext()) {
    		ppv = (PrimerPairValue)iter.next();
    		if(ppv.i == i && ppv.j == j)
    			return ppv.getPa();
    	}
    	return -1;
    }
    
    /**
     * Gets the result string from an alignment between a primer pair.
     * 
     * @param i	first primer index
     * @param j second primer index
     * @return string representing the Primer aligngment between primers with indeces i and j. null is returned if primers are no aligned.
     */
    public String getPaAlign(int i, int j) {
    	Iterator iter = pairValues.iterator();
    	PrimerPairValue ppv = null;
    	while(iter.hasNext()) {
    		ppv = (PrimerPairValue)iter.next();
    		if(ppv.i == i && ppv.j == j)
    			return ppv.getPaAlign();
    	}
    	return null;
    }
    
    public void setScore(double s) {
    	score = s;
    }
    
    /**
     * Gets the score of the tuple - used for sorting after the tuples have been generated.
     * @return returns the score
     */
    public double getScore() {
    	return score;
    }
    
    /**
     * Gets the number of primers in the tuple.
     * @return the number of primers in the tuple
     */
    public int getSize() {
    	return primers.size();
    }
    
    /**
     * Get the number of primer pairs in the tuple.
     * @return number of primer pairs
     */
    public int getNumPairs() {
    	return pairValues.size();
    }
    
    /**
     * Gets the primer with the given index in the tuple.
     * @param index primer index that has to be less than the size of the tuple
     * @return Primer with the given index.
     */
    public Primer get(int index) {
    	if(primers == null || index < 0 || index >= primers.size())
    		return null;
    	return (Primer)primers.get(index);
    }
    
    /**
     * Gets a List of the primers in the tuple.
     * @return list of primers
     */
    public List getPrimers() {
    	return primers;
    }
    
    /**
     * Gets iterator of PrimerPairValue objects in this tuple.
     * @return Iterator of PrimerPairValue objects.
     */
    public Iterator getPrimerPairValueIterator() {
    	if(pairValues == null)
    		return null;
    	return pairValues.iterator();
    }
    
    /**
     * Gets a list of the PrimerPairValue objects in this tuple.
     * @return List of PrimerPairValue objects.
     */
    public List getPairValues() {
    	return pairValues;
    }

	@Override
	public Object writeReplace() throws ObjectStreamException {
	    PrimerTupleValue ptv = new PrimerTupleValue();
	    ptv.primers = this.primers;
	    ptv.pairValues = this.pairValues;
	    ptv.score = this.score;
	    return ptv;
	}

	public void restoreState(Object o) {
	    PrimerTupleValue ptv = (PrimerTupleValue) o;
	    this.primers = ptv.primers;
	    this.pairValues = ptv.pairValues;
	    this.score = ptv.score;
	}
}
