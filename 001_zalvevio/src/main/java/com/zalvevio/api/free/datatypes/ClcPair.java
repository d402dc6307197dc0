/*
 * Holds two values in public fields and, when both are Integer or both Double, keeps int and
 * double copies of them; the int and double constructors fill all six fields directly.
 */
package com.zalvevio.api.free.datatypes;

/**
 * A pair of two Objects with some convenience methods.
 */
public final class ClcPair{

	public Object first;
	public Object second;
	public int firstInt;
	public int secondInt;
	public double firstDouble;
	public double secondDouble;
	
  public ClcPair(Object first, Object second){
    this.first = null;
    this.second = null;
    this.first = first;
    this.second = second;
    // Mixed or non-numeric pairs skip both branches, so the four numeric fields stay 0.
    if (first instanceof Integer && second instanceof Integer) {
    	this.firstInt = ((Integer) first).intValue();
    	this.secondInt = ((Integer) second).intValue();
    	this.firstDouble = firstInt;
    	this.secondDouble = secondInt;
    } else if (first instanceof Double && second instanceof Double) {
    	this.firstDouble = ((Double) first).doubleValue();
    	this.secondDouble = ((Double) second).doubleValue();
    	// The cast truncates toward zero, e.g. 2.7 gives 2 and -2.7 gives -2.
    	this.firstInt = (int) firstDouble;
    	this.secondInt = (int) secondDouble;    	
    }
  }
  

	public ClcPair(int fst, int snd) {
		this.first = null;
    this.second = null;
		this.firstInt = fst;
		this.secondInt = snd;
		this.firstDouble = fst;
		this.secondDouble = snd;
		this.first = fst;
		this.second = snd;
	}
	
	public ClcPair(double fst, double snd) {
		this.first = null;
    this.second = null;
		this.firstDouble = fst;
		this.secondDouble = snd;
		this.firstInt = (int) fst;
		this.secondInt = (int) snd;	
		this.first = fst;
		this.second = snd;
	}
  
  public String toString(){
      // No separator is added, so a pair of 1 and 2 prints as 12.
      return first + "" + second + "";
  }
}
