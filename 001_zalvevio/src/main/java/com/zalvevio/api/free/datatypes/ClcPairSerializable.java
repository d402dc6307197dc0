/*
 * Serializable pair with the same six public fields as ClcPair; the Object constructor fills the
 * int and double copies only when both values are exactly Integer or exactly Double, otherwise
 * they stay 0.
 */
package com.zalvevio.api.free.datatypes;

import java.io.Serializable;

/**
 * A pair of two Objects serializable with some convenience methods.
 */
public class ClcPairSerializable implements Serializable {
	private static final long serialVersionUID = -2873994442460396450L;

	public Object first;
	
	public Object second;
	
	public int firstInt;
	
	public int secondInt;
	
	public double firstDouble;
	
	public double secondDouble;
	
  public ClcPairSerializable(Object fst, Object snd){
    this.first = null;
    this.second = null;
    this.first = fst;
    this.second = snd;
    // Comparing class names needs non-null values, and the single & evaluates both sides, so a
    // null in either slot throws NullPointerException here.
    if ((first.getClass().getName().equals(  (Integer.class).getName() )
    		&  second.getClass().getName().equals(  (Integer.class).getName() ))) {
    	this.firstInt = ((Integer) fst).intValue();
    	this.secondInt = ((Integer) snd).intValue();
    	this.firstDouble = firstInt;
    	this.secondDouble = secondInt;
    } else if ((first.getClass().getName().equals(  (Double.class).getName() )
    		&  second.getClass().getName().equals(  (Double.class).getName() ))) {
    	this.firstDouble = ((Double) fst).doubleValue();
    	this.secondDouble = ((Double) snd).doubleValue();
    	// Casting truncates toward zero, and values beyond the int range saturate, e.g. 3e10
    	// becomes Integer.MAX_VALUE.
    	this.firstInt = (int) firstDouble;
    	this.secondInt = (int) secondDouble;    	
    }
  }
  
  public ClcPairSerializable(int fst, int snd) {
		this.first = null;
    this.second = null;
		this.firstInt = fst;
		this.secondInt = snd;
		this.firstDouble = fst;
		this.secondDouble = snd;
		// Boxing keeps first and second in step with the primitive fields.
		this.first = new Integer(fst);
		this.second = new Integer(snd);
	}
	
	public ClcPairSerializable(double fst, double snd) {
		this.first = null;
    this.second = null;
		this.firstDouble = fst;
		this.secondDouble = snd;
		this.firstInt = (int) fst;
		this.secondInt = (int) snd;	
		this.first = new Double(fst);
		this.second = new Double(snd);
	}
}
