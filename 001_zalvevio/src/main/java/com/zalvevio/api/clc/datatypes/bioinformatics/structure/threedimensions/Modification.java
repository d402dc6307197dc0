package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.ModificationValue;

import java.io.ObjectStreamException;

public class Modification implements Replaceable{
  private String id;
  private String chain;
  private String standardRes;
  private String modifiedResName;
  private String comments;
 /**
    * Constructs a Modification object.
    * @param id unique Id
    * @param chain chain Identificator.
    * @param standardRes the standard residue name for the modified residue
    * @param modifiedResName the specified modified residue name
    * @param comments other comments
    */

  public Modification(final String id,final String chain,final String standardRes,final String modifiedResName,final String comments){
    this.id=id;
    this.chain=chain;
    this.standardRes=standardRes;
    this.modifiedResName=modifiedResName;
    this.comments=comments;
  }
 /**
    * Constructs an empty Modification.
    */

  public Modification(){}
  public Object writeReplace() throws ObjectStreamException{
    ModificationValue modifiedValue=new ModificationValue();
    modifiedValue.id=id;
    modifiedValue.chain=chain;
    modifiedValue.standardRes=standardRes;
    modifiedValue.modifiedResName=modifiedResName;
    modifiedValue.comments=comments;
    return modifiedValue;
  }
  public void restoreState(Object stateIn) throws ObjectStreamException{
    ModificationValue modifiedValue = (ModificationValue)stateIn;
    id=modifiedValue.id;
    chain=modifiedValue.chain;
    standardRes=modifiedValue.standardRes;
    modifiedResName = modifiedValue.modifiedResName;
    comments=modifiedValue.comments;
  }
  /*
 * Gets the id for the Modified Residue
 */
  public String getId(){
    return id;
  }
   /*
 * Gets the chain for the Modified Residue
 */
  public String getChain(){
    return chain;
  }

  /* *
   * Gets the standard Residue Name for residue Modification
   */
  public String getStandardRes(){
    return standardRes;
  }
  /* *
   * Gets the modified Residue Name for a specific residue
   */
  public String getModifiedResName(){
    return modifiedResName;
  }
  /* *
   * Gets the remarks element
   */
  public String getComments(){
    return comments;
  }
  public String toString(){
    return lookupStrings[2]+id+lookupStrings[1]+chain+lookupStrings[3]+modifiedResName+lookupStrings[0]+comments;
  }
  public String makeText(String nix){
    StringBuffer sr=new StringBuffer();
    sr.append(lookupStrings[5]);
    if(modifiedResName!=null)
      sr.append(nix+lookupStrings[6]+modifiedResName+"\n");
    if(comments!=null)
      sr.append(nix+lookupStrings[4]+comments+"\n");
    return sr.toString();
  }
  private static final String lookupStrings[]=decodeStrings(new String[] {"","","","","","",""});
  // XOR-decodes the obfuscated string table.
  private static String[] decodeStrings(String[] strings) {
    for (int i = 0; i < strings.length; i++) {
      char[] chars = strings[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        char c = chars[j];
        switch (j % 5) {
          case 0: c ^= '|'; break;
          case 1: c ^= 'R'; break;
          case 2: c ^= 0x07; break;
          case 3: c ^= '*'; break;
          default: c ^= '0';
        }
        chars[j] = c;
      }
      strings[i] = new String(chars).intern();
    }
    return strings;
  }
}
