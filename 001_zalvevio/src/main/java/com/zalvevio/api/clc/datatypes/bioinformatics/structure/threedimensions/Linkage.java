package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.LinkageValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.HashMap;

/**
  * This class represents covalent bonds between two residues.
  *
  * */
public class Linkage extends AbstractLinkage implements Replaceable  {
  /** The symmetry operation for the "from" atom. */
  private String fromSymOp;
  /** The symmetry operation for the "to" atom. */
  private String toSymOp;
  /** Ids of child nodes, each stored as an {id, type} object array. */
  private ArrayList childIds = new ArrayList();

  /**
    * Constructs a Linkage object.
    *
    * @param id unique Id
    * @param fromRes name of the "from" residue
    * @param fromChain chain Identificator of the "from" residue.
    * @param fromIns insert code for the "from" residue.
    * @param toRes name of the "to" residue.
    * @param toChain chain Identificator of the "to" residue.
    * @param toIns insert code for the "to" residue.
    * @param fromSymOp the symmetry operation for the "from" atom.
    * @param toSymOp the symmetry operation for the "to" atom.
    * @param fromAtomName name of the "from" atom.
    * @param toAtomName name of the "to" atom.
    * @param fromAltLoc alternate location indicator for the "from" atom.
    * @param toAltLoc alternate location indicator for the "to" atom.
    * @param fromResId residue identifier for the "from" residue.
    * @param toResId residue identifier for the "to" residue.
    * @param parent the parent node..
    * @param root the top node of the structure.
    */
  public Linkage (final String id,
                  final String fromRes,
                  final String fromChain,
                  final String fromIns,
                  final String toRes,
                  final String toChain,
                  final String toIns,
                  final String fromSymOp,
                  final String toSymOp,
                  final String fromAtomName,
                  final String toAtomName,
                  final String fromAltLoc,
                  final String toAltLoc,
                  final String fromResId,
                  final String toResId,
                  final StructureNode parent,
                  final StructureNode root)
  {
    super (id, 9, fromRes,fromChain,fromIns,toRes,toChain,toIns,fromResId,toResId);
    this.fromSymOp=fromSymOp;
    this.toSymOp=toSymOp;
    this.fromAtomName=fromAtomName;
    this.toAtomName=toAtomName;
    this.fromAltLoc=fromAltLoc;
    this.toAltLoc=toAltLoc;
    nodesWithAppearance = new ArrayList();
    children = new HashMap();
    childrenByType = initializeChildrenByType();
  }

  /**
    * Constructs an empty Linkage.
    */
  public Linkage() {};

  /**
    * Adds a child node to the Linkage.
    * @param nodeToAdd node to add.
    * @exception InvalidStructureTreeException if the node canæt be added.
    * @see StructureNode.addChild
    */
  public void addChild(final StructureNode nodeToAdd)throws InvalidStructureTreeException {
    super.addChild(nodeToAdd);
    childIds.add(new Object[] {nodeToAdd.getId(), new Integer(nodeToAdd.getType())});
  }

  public Object writeReplace() throws ObjectStreamException{
    LinkageValue  lv =new LinkageValue();
    lv.type = type;
    lv.id = id;
    lv.description = description;
    lv.app = app;

    lv.childIds = childIds;
    lv.fromRes  = fromRes;
    lv.fromChain  = fromChain;
    lv.fromIns  = fromIns;
    lv.toRes  = toRes;

    lv.toChain  = toChain;
    lv.toIns  = toIns;
    lv.fromAtomName  = fromAtomName;
    lv.toAtomName  = toAtomName;
    lv.fromAltLoc  = fromAltLoc;

    lv.toAltLoc  = toAltLoc;
     lv.fromResId  =fromResId;
    lv.toResId  = toResId;
    lv.fromSymOp  = fromSymOp;
    lv.toSymOp  = toSymOp;

    return lv;

  }

//the restoreState  method  does not restore the  parent
  public void restoreState(Object stateIn) throws ObjectStreamException{
    LinkageValue lv = (LinkageValue)stateIn;
    this.type = lv.type;
    this.id= lv.id;
    this.description = lv.description;
    this.app = (NodeAppearance)lv.app;

    this.fromRes = lv.fromRes ;
    this.fromChain = lv.fromChain ;
    this.fromIns = lv.fromIns ;
    this.toRes= lv.toRes ;
    this.toChain =lv.toChain;


    this.toIns = lv.toIns ;
    this.fromAtomName =lv.fromAtomName ;
    this.toAtomName=lv.toAtomName;
    this.fromAltLoc =lv.fromAltLoc;
    this.toAltLoc =lv.toAltLoc;

    this.fromResId =lv.fromResId;
    this.toResId=lv.toResId;


    this.childIds  = lv.childIds;
    this.fromSymOp = lv.fromSymOp;
    this.toSymOp=lv.toSymOp;
    children = new HashMap();
    nodesWithAppearance = new ArrayList();
    childrenByType = initializeChildrenByType();


  }



  /**
  * Gets the name of the "from" atom.
  * @return  The name of the "from" atom.
  * */
  public String getFromAtomName() { return fromAtomName; }

  /**
   * Gets the name of the "to" atom.
   * @return  The name of the "to" atom.
   * */
  public String getToAtomName() { return toAtomName; }


  /**
   * Gets the symmetry operation for the "from" atom.
   * @return the symmetry operation for the "from" atom.
   * */
  public String getFromSymOp() { return fromSymOp; }
  /**
   * Gets the symmetry operation for the "to" atom.
   * @return the symmetry operation for the "to" atom.
   * */
  public String getToSymOp() { return toSymOp; }

/**
  *Gets the Alternate location indicator for the "from" atom.
  *   @return the alternate location indicator for the "from" atom.
  */
  public String getFromAltLoc() { return fromAltLoc; }

  /**
     *Gets the Alternate location indicator for the "to" atom.
   *    @return the alternate location indicator for the "to" atom.
     */

  public String getToAltLoc() { return toAltLoc; }

  public String toString() {
    return  (lookupStrings[0]) + fromResId  +lookupStrings[1] + toResId ;
  }

  /**
    * Gets the text of this node for display, prefixed by the given indent.
    * @return long name.
    * */
  public String makeText(String indent,boolean deep){
    return indent +toString();
  }


  /**
     returns the childIds
    @return the ch Ids
  */

  public ArrayList getChildIds(){
    return childIds;
  }
  /**
    * Verifies the Linkage and checks that it is of the linkage type.
    * @see Verifiable.
    * */
  public void verify() throws StructureException{
    try {
      super.verify();

      String error = lookupStrings[2];
      if (getType() != 9) {
        throw new StructureException(error);
      }

    } catch (StructureException e) {
      throw e;
    }
  }
  private static final String lookupStrings[] = decodeStrings(new String[] { "", "", ""
  });
  // XOR-decodes the obfuscated string table.
  private static String[] decodeStrings(String[] strings) {
    for (int i = 0; i < strings.length; i++) {
      char[] chars = strings[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        char c = chars[j];
        switch (j % 5) {
          case 0: c ^= 18; break;
          case 1: c ^= 90; break;
          case 2: c ^= 39; break;
          case 3: c ^= 55; break;
          default: c ^= 54;
        }
        chars[j] = c;
      }
      strings[i] = new String(chars).intern();
    }
    return strings;
  }
}
