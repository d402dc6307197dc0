package com.zalvevio.api.clc.algorithms.newhmm.hmm;

import com.zalvevio.api.base.math.matrix.SimpleMatrix;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.algorithms.grammars.Grammar;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.AbstractModelDescription;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.HmmCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.probabilitymodels.NewHmmValue;

import java.io.ObjectStreamException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;

public class Hmm extends AbstractModelDescription implements  HmmIF, Replaceable{
  
  private static final long serialVersionUID = 8467454595668208416L;
  
  private NewHmmState states[];
  private HmmTransition transitions[];
  private int startState; // index of start state
  private  int endState;
  private SimpleMatrix transitionMatrix;  
  
  // XOR key used for the encoded text constants below
  private static final int[] DECODE_KEY = new int[] { 39, 78, 50, 68, 48 };
  
  // Text constants, decoded once when the class is loaded
  private static final String[] decodedStrings;
  
  static {
    String[] encoded = new String[] { "", "", "", "", "", "", "", "" };
    decodedStrings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      decodedStrings[i] = decode(encoded[i]);
    }
  }
  
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) (chars[i] ^ DECODE_KEY[i % DECODE_KEY.length]);
    }
    return new String(chars).intern();
  }
  
  // ====================== public stuff
  
  public Hmm() { }
  
  public Hmm(NewHmmState[] states, HmmTransition[] transitions,  int startState, int endState) {
    this.states = states;
    this.transitions = transitions;
    this.startState = startState;
    this.endState = endState;
    
    for (int i=0; i< states.length; i++){
      states[i].removeAllOutgoingTransitions();
    }
       
    for (int i = 0; i<transitions.length; i++){
      states[transitions[i].getSrcState()].addOutgoingTransition(transitions[i]);
    }
    
    transitionMatrix = new SimpleMatrix(states.length, states.length);
    for (int i = 0; i < states.length; i++){
        for (Iterator it = states[i].getOutgoingTransitions().iterator(); it.hasNext(); ){
          HmmTransition t = (HmmTransition) it.next();
          transitionMatrix.setEntry(i, t.getDstState(), t.getProbability());
      }
    }
    
  }
  
  
  @Override
  public int getStartState() {
    return startState;
  }
  
  @Override
  public int getEndState(){
    return endState;
  }

  @Override
  public int getStateCount() {
    return states.length;
  }
  
  
  @Override
  public NewHmmState getState(int index) {
    return states[index];
  }
  
  
  /**
   * Returns the states of this HMM.
   */
  public NewHmmState[] getStates() {
    return states; 
  }
  
  
  @Override
  public int getTransitionCount() {
    return transitions.length;
  }

  @Override
  public HmmTransition getTransition(int index) {
    return transitions[index];
  }
  
    
  /**
   * Returns the transitions of this HMM.
   */
  public HmmTransition[] getTransitions(){
    return transitions;
  }
  
  /**
   * Returns the index of the given transition in the list of transitions. If
   * the transition is not present, -1 is returned. If the transition is present
   * at several locations, the position of the first one is returned.
   * 
   * @param transition    the transition whose index should be found
   * @return              the index of the transition
   */
  @Override
  public int getTransitionIndex(HmmTransition transition){
    int result = -1;
    for (int i = 0; i < transitions.length; i++ ){
      if(transitions[i].equals(transition)){
        result = i;
        break;
      }
    }
    return result;
  }
  
  public  SimpleMatrix getTransitionMatrix(){
    return transitionMatrix;
  }
  
  /**
   * Converts this HMM object to a String representation.
   */
  @Override
  public String toString(){
    return toString(0);
  }
  
  /**
   * Converts this HMM object to a String representation, indented 
   * <code>indentLevel</code> levels.
   * 
   * @param indentLevel
   * @return a String represents this HMM.
   */
  @Override
  public String toString(int indentLevel){
    StringBuffer buf = new StringBuffer();
    NumberFormat nf = new DecimalFormat( decodedStrings[2] );
    for (int i=0; i<transitions.length; i++){
      indent(buf, indentLevel);
      buf.append( decodedStrings[7] );
      buf.append( i );
      buf.append( decodedStrings[6] );
      buf.append(transitions[i].getSrcState());
      buf.append( decodedStrings[5] );
      buf.append(transitions[i].getDstState());
      buf.append( decodedStrings[3] );
      buf.append(nf.format(transitions[i].getProbability()));
      buf.append("");
      buf.append(Platform.getLineSeparator());
    }
    indent(buf, indentLevel);
    buf.append(Platform.getLineSeparator());
    
    for (int i=0; i< states.length; i++){
      indent(buf, indentLevel);
      buf.append( decodedStrings[4] );
      buf.append(i);
      buf.append("");
      buf.append(Platform.getLineSeparator());
      
      buf.append(states[i].getModel().toString(indentLevel+1));
    }
    
    return buf.toString();
  }
  
			private void indent(StringBuffer buf, int indentLevel){
				for (int i=0; i<indentLevel; i++){
					buf.append( decodedStrings[0] );
					
				}
			}
			
			@Override
			public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject charArray){
				return new HmmCalculator(this, charArray);
			}
			
			/**
			 * Returns null.
			 * Parameter is ignored.
			 */
			public Grammar getGrammar(SequentialDataObject sdo) {
				return null;
			}
			
			
			
			/**
			 * Writes this HMM to a data object to be stored in a data store
			 * 
			 * @return the data object to be stored.
			 */
			@Override
			public Object writeReplace()throws ObjectStreamException{
				NewHmmValue value = new NewHmmValue();
				value.startState = this.startState;
				value.endState = this.endState;
				value.transitions = new Object[this.transitions.length];
				for (int i=0; i<this.transitions.length; i++){
					value.transitions[i] = this.transitions[i];
				}
				value.states = new Object[this.states.length];
				for (int i=0; i<this.states.length; i++){
					value.states[i] = this.states[i];
				}
		
				value.name =getName();
				return value;
			}
			
			
			
			/**
			 * Restores this HMM object from the given data object that was retrieve from 
			 * the data store.
			 * 
			 * @param dataObject value The data object to store this HMM from
			 */
			public void restoreState(Object dataObject) throws ObjectStreamException {
				NewHmmValue value = (NewHmmValue)dataObject;
				this.startState = value.startState;
				this.endState = value.endState;
				this.transitions = new HmmTransition[value.transitions.length];
				for (int i=0; i<this.transitions.length; i++){
					transitions[i] = (HmmTransition)value.transitions[i];
				}
				this.states = new NewHmmState[value.states.length];
				for (int i=0; i<this.states.length; i++){
					states[i] = (NewHmmState)value.states[i];
				}
				setName(value.name);
			}
			
			@Override
			public String getClassKey() {
		return decodedStrings[1];
		
	}
}
