package com.zalvevio.api.clc.algorithms.newhmm.hmm;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.probabilitymodels.HmmTransitionValue;

import java.io.ObjectStreamException;

/**
 * A transition between states in an HMM.
 * Note: "Src state" is the state the transition comes from
 *       "Dst state" is the state the transition goes to
 */

public class HmmTransition implements Replaceable {
  
  private static final long serialVersionUID = -7678637041574665165L;
  
  private int srcState;
  private int dstState;
  private double probability;
  private boolean isExpMaxLocked;
  private transient double expMaxCount;   // only when fitting the HMM to new data
  
  
  // ====================== public stuff
  
  public HmmTransition() {
  }
  
  public HmmTransition(int srcState, int dstState, double probability) {
    isExpMaxLocked = false;
    this.dstState = dstState;
    this.probability = probability;
    this.srcState = srcState;
  }
  
  
  
  public int getSrcState(){
    return srcState;
  }
  
  public int getDstState(){
    return dstState;
  }
  
  public double getProbability() {
    return probability;
  }
  
  public void setProbability(double prob) {
    probability = prob;
  }
  
  
  /**
   * Is this transition locked (i.e. not changed) when fitting the HMM to new data?
   */
  public boolean isExpMaxLocked(){
    return isExpMaxLocked;
  }
  
  /**
   * Lock or unlock this transition when fitting the HMM to new data.
   */
  public void setExpMaxLocked(boolean locked){
    isExpMaxLocked = locked;
  }
  
  /**
   * Reset the count used in fitting the HMM to new data.
   */
  public void expMaxClear(){
    expMaxCount = 0.0;
  }
  
  /**
   * Add a weight to the count that will be used in fitting the HMM to new data.
   */
  public void expMaxAdd(double weight){
    expMaxCount += weight;
  }
  
  /**
   * The total weight associated with the count that used in fitting the HMM to new data.
   */
  public double getExpMaxCount(){
    return expMaxCount;
  }
  
  // ============= Replaceable stuff
  
  /**
   * Writes this HMM transition to a data object to be stored in a data store
   * 
   * @return the data object to be stored.
   */
  @Override
  public Object writeReplace() throws ObjectStreamException {
    HmmTransitionValue value = new HmmTransitionValue();
    value.srcState = this.srcState;
    value.dstState = this.dstState;
    value.probability = this.probability;
    return value;
  }
  
  /**
   * Restores this HMM transition object from the given data object that was retrieve from 
   * the data store.
   * 
   * @param o The data object to restore this HMM transition from
   */
  public void restoreState(Object o) throws ObjectStreamException {
    HmmTransitionValue value = (HmmTransitionValue)o;
		this.srcState = value.srcState;
    this.dstState = value.dstState;
    this.probability = value.probability;
  } 
  
  
}
