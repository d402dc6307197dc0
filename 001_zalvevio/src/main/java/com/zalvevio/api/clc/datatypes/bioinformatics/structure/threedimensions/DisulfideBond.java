/*
 * Represents a linkage between two residues, adding a start and end operator string to the data
 * kept by AbstractLinkage. The full constructor builds a live node with empty child containers.
 * The no-argument constructor followed by restoreState rebuilds one from the DisulfideBondValue
 * that writeReplace produces. Only child ids and types travel through serialization: addChild
 * records them in childIds, and restoreState recreates empty child maps. verify checks residue
 * names, then atom names, then the node type, and throws StructureException at the first mismatch.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.DisulfideBondValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * An disulfide bond link beteween two residues.
 */
public class DisulfideBond extends AbstractLinkage implements Replaceable
{

    /**
     * Stored as given, copied to and from DisulfideBondValue and exposed by the two getters;
     * nothing else in this class reads them.
     */
    protected String startSymOp, endSymOp;
    
    /**
     * Each entry is an Object[] of {child id, Integer child type} appended by addChild; it is the
     * only record of children that writeReplace passes on, because the children map itself is not
     * copied.
     */
    protected ArrayList childIds = new ArrayList(); //For serializations 

    // Texts are kept encoded and decoded once when the class is loaded
    private static final String[] TEXTS;

    /**
     * Runs once at class load, so every instance shares the same decoded TEXTS array, indexed by
     * position in the encoded list.
     */
    static
    {
        String[] encoded = {"", "", "", "", "", "", "", ""};
        TEXTS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            TEXTS[i] = decode(encoded[i]);
        }
    }

    /**
     * XORs each char with one of five keys chosen by its index modulo 5, so indexes 0, 5 and 10
     * share the first key; the result is interned so equal texts share one instance.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Besides passing the arguments on, this creates the appearance list and child maps that
     * restoreState also rebuilds, so both paths leave the node in the same shape.
     */
    public DisulfideBond(StructureNode parent, String id, String aRes1, 
                         String aChain1, String aIns1,
                         String aAtom1, String aAltLoc1, String aResId1,
						 String startSymOp, String endSymOp,
                         String aRes2, String aChain2,
                         StructureNode child1,
                         StructureNode child2){
        super(parent, id, TEXTS[2], "", aRes1, aChain1, aIns1, TEXTS[2], "", aAtom1, aAltLoc1, aResId1,
              aRes2, aChain2, child1, child2);
		nodesWithAppearance = new ArrayList();

        this.startSymOp = startSymOp;
        this.endSymOp   = endSymOp;
        children        = new HashMap();
        childrenByType  = initializeChildrenByType();

    }
    
    /**
     * Only childIds is set here; restoreState must run before the child maps, appearance list or
     * operator strings are used.
     */
    public DisulfideBond() //For deserilization...
    {
    }
  

    /**
     * childIds grows only after super.addChild returns, so a child rejected with
     * InvalidStructureTreeException leaves no entry; nothing here checks for repeated ids.
     */
    public void addChild(StructureNode aChild) throws InvalidStructureTreeException {
        super.addChild(aChild);
        childIds.add(new Object[]{aChild.getId(), new Integer(aChild.getType())});
    }

    /**
     * Returns the live list, so changes made by callers are what writeReplace later stores.
     */
    public ArrayList getChildIds() {
        return childIds;
        
    }

    
    /**
     * The children map and nodesWithAppearance are left out, and childIds and app are shared by
     * reference rather than copied.
     */
    public Object writeReplace() throws ObjectStreamException
	{
		DisulfideBondValue data = new DisulfideBondValue();
        
        data.type = type;
        data.id = id;
        data.description = description;
        
        data.app = app;
        
        data.childIds = childIds;

        data.fromRes = fromRes;
        data.fromChain  = fromChain;
        data.fromIns = fromIns;
        data.toRes = toRes;
        data.toChain = toChain;
        data.toIns = toIns;
        
        data.fromAtomName = fromAtomName;
        data.toAtomName = toAtomName;
        data.fromAltLoc = fromAltLoc;
        data.toAltLoc = toAltLoc;
        
        data.fromResId = fromResId;
        data.toResId = toResId;
          
        data.startSymOp = startSymOp;
        data.endSymOp = endSymOp;
        
		return data;
	}

    /**
     * app is cast back to NodeAppearance, which throws ClassCastException for any other stored
     * type; children themselves are not rebuilt, only their ids come back in childIds.
     */
    public void restoreState(Object state) throws ObjectStreamException
	{
		DisulfideBondValue data = (DisulfideBondValue)state;
        
        type = data.type;
        id = data.id;
        description = data.description;

        app = (NodeAppearance)data.app;

        childIds = data.childIds;
        fromRes = data.fromRes;
        fromChain  = data.fromChain;
        fromIns = data.fromIns;
        toRes = data.toRes;
        toChain = data.toChain;
        toIns = data.toIns;
        
        fromAtomName = data.fromAtomName;
        toAtomName = data.toAtomName;
        
        fromAltLoc = data.fromAltLoc;
        toAltLoc = data.toAltLoc;
        
        fromResId = data.fromResId;
        toResId = data.toResId;

        startSymOp = data.startSymOp;
        endSymOp = data.endSymOp;
        
        nodesWithAppearance = new ArrayList();
        children        = new HashMap();
        childrenByType  = initializeChildrenByType();
        
    }


     public String getStartSymOp()
    {
        return startSymOp;
    }
 
     public String getEndSymOp()
    {
        return endSymOp;
    }
   
    // self methods
    public String toString() {
        // For example, fromChain "A", fromRes "R" and a from sequence number of 12 give "A R12"
        // between TEXTS[0] and TEXTS[1], followed by the to side built the same way.
        return TEXTS[0] +
               fromChain + ' ' + fromRes + getFromSeqNum() + TEXTS[1] + toChain + ' ' + toRes + getToSeqNum();
    }
    
    /**
     * showChildren is ignored because no children are printed; the single line is prefixed and
     * ends with a newline.
     */
    public String makeText(String prefix, boolean showChildren)
    {
		return prefix + toString() + "\n";
    }

    public void verify() throws StructureException
    {
		super.verify();
		// Both residue names must equal TEXTS[4] ignoring case; the error message lists each
		// residue with its id.
		boolean residuesMatch = fromRes.equalsIgnoreCase(TEXTS[4]);
		residuesMatch = residuesMatch && toRes.equalsIgnoreCase(TEXTS[4]);
		if (!residuesMatch){
			throw new StructureException(TEXTS[3] +
										 fromRes + fromResId + TEXTS[5] + toRes + toResId );
		}

		boolean atomsMatch = fromAtomName.equalsIgnoreCase(TEXTS[2]);
		atomsMatch = atomsMatch && toAtomName.equalsIgnoreCase(TEXTS[2]);
		if (!atomsMatch){
			throw new StructureException(TEXTS[6]);
		}

		// The type must be exactly 7; any other value fails even when names and atoms matched.
		if(getType() != 7){
			throw new StructureException(TEXTS[7]);
		}
    }


}
