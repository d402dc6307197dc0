/*
 * Wraps a mutable text as a ClcObject whose display name comes from the text or is given
 * explicitly; setText marks the object dirty, and writeReplace and restoreState move the text to
 * and from a CLCStringValue alongside the base object state.
 */
package com.zalvevio.api.free.datatypes;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.CLCStringValue;

import java.io.ObjectStreamException;

public final class ClcString extends AbstractClcObject implements Replaceable, ClcStringable {
  final static long serialVersionUID = 6290996724813628738L;
  private String text;

  public ClcString(String s) {
    super();
    this.text = s;
    int maxLength = 10;

    // Texts over 10 characters are cut to their first 10 and followed by STRINGS[1]; a null text
    // fails at length().
    if(s.length() > maxLength) 
      getObjectHolder().setName(s.substring(0, maxLength) + STRINGS[1]);
    else 
      getObjectHolder().setName(s);
  }

  public ClcString(String string, String name) {
    text = string;
    getObjectHolder().setName(name);
  }

  public String toString() {
    return text;
  }

  /** {@inheritDoc} */
  public String asString() {
    return toString();
  }
  
  

  public void setText(String text) {
    this.text = text;
    setDirty(true);
  }

 public String getClassKey(){
     return STRINGS[0];
  }
  
  @Deprecated
  public ClcString() {
  }
  
  /* (non-Javadoc)
   * @see com.zalvevio.api.free.datatypes.AbstractClcObject#writeReplace()
   */
  @Override
  @Deprecated
  public Object writeReplace() throws ObjectStreamException {
    final CLCStringValue data = new CLCStringValue();
    // Base object state goes into the same CLCStringValue, so restoreState reads it back through
    // restoreStateClcObject before taking the text.
    super.writeReplaceClcObject(data);
    data.text = this.text;
    return data;
  }
  
  @Deprecated
  public void restoreState(Object arg) {
    final CLCStringValue data = (CLCStringValue) arg;
    super.restoreStateClcObject(data);
    this.text = data.text;
  }
  
    /**
     * Set once in the static block and shared by all instances, so it is ready before any
     * constructor uses it.
     */
    private static final String[] STRINGS;
  
    static {
        
       final String[] strings = new String[] { 
        "".intern(),
 "".intern(),
 
        };
        for(int i=0; i<strings.length; i++){
          final char[] chars = strings[i].toCharArray();
          for(int j=0; j < chars.length; j++){
             // Each character is XORed with one of five keys chosen by its position modulo 5, so
             // position 7 uses the case 2 key.
             switch(j % 5){
                case 0: {
                    chars[j] = (char)(((int)chars[j])^0x54);
                    break;
                }
                case 1: {
                    chars[j] = (char)(((int)chars[j])^0x65);
                    break;
                }
                case 2: {
                    chars[j] = (char)(((int)chars[j])^0x0a);
                    break;
                }
                case 3: {
                    chars[j] = (char)(((int)chars[j])^0x1a);
                    break;
                }
                default: {
                    chars[j] = (char)(((int)chars[j])^0x12);
                    break;
                }
             }
          }
          strings[i] = new String(chars).intern();
        }
        STRINGS = strings;
     }      
}
