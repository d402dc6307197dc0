/*
 * Records a link between two residues of a structure tree. Each end is named by residue name,
 * chain, insertion code and residue id, with an optional atom name and alternate location, plus
 * the node it resolves to. Sequence numbers are read from the resolved nodes, so those must be
 * set, by the full constructor or by setFromRes and setToRes, before getFromSeqNum or getToSeqNum
 * is called. verify re-resolves both ends through the ancestor molecule and checks them against
 * the stored names and nodes. Subclasses supply serialization through writeReplace and
 * restoreState.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;

import java.io.ObjectStreamException;

public abstract class AbstractLinkage extends StructureNode implements Replaceable, PseudoParent {

    protected String fromRes;

    protected String fromChain;

    protected String fromIns;

    protected String toRes;

    protected String toChain;

    protected String toIns;

    protected String fromAtomName;

    protected String toAtomName;

    protected String fromAltLoc;

    protected String toAltLoc;

    protected String fromResId;

    protected String toResId;

    protected StructureNode fromNode;

    protected StructureNode toNode;

    private static final String[] STRINGS;

    // String constants are stored XOR-encoded and decoded once when the class is loaded.
    static {
        // Each string is XORed character by character with the key, cycling through its five
        // values; the entries become pieces of the exception messages built in verify, so their
        // index order matters.
        String[] encoded = {"", "", "", "", "", "", ""};
        int[] key = {78, 120, 105, 43, 51};
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
            }
            STRINGS[index] = new String(chars).intern();
        }
    }

    public AbstractLinkage(){}

    public AbstractLinkage(StructureNode original, String name, String fromAtomName, String fromAltLoc, String fromRes, String fromChain, String fromIns, String toAtomName, String toAltLoc, String toRes, String toChain, String toIns, String fromResId, String toResId, StructureNode fromNode, StructureNode toNode) {
        // Fixes the node type at 7 whatever the caller wants, unlike the other constructor, which
        // takes the type as an argument.
        super(original,name,7);
        this.fromAtomName = fromAtomName;
        this.fromAltLoc = fromAltLoc;
        this.fromRes = fromRes;
        this.fromChain = fromChain;
        this.fromIns = fromIns;
        this.toAtomName = toAtomName;
        this.toAltLoc = toAltLoc;
        this.toRes = toRes;
        this.toChain = toChain;
        this.toIns = toIns;
        this.fromResId = fromResId;
        this.toResId = toResId;
        this.fromNode = fromNode;
        this.toNode = toNode;
    }

    public AbstractLinkage(String name, int type, String fromRes, String fromChain, String fromIns, String toRes, String toChain, String toIns, String fromResId, String toResId) {
        // No original node is passed, and the atom names, alternate locations and both resolved
        // nodes stay null.
        super(null,name,type);
        this.fromRes = fromRes;
        this.fromChain = fromChain;
        this.fromIns = fromIns;
        this.toRes = toRes;
        this.toChain = toChain;
        this.toIns = toIns;
        this.fromResId = fromResId;
        this.toResId = toResId;
    }

    @Override
    public abstract Object writeReplace() throws ObjectStreamException;

    public abstract void restoreState(Object o) throws ObjectStreamException;

    public String getFromRes() { return fromRes; }

    public String getFromChain() { return fromChain; }

    /**
     * Throws NullPointerException while fromNode is still null.
     */
    public int getFromSeqNum() { return fromNode.getSeqNum(); }

    public String getFromIns() { return fromIns; }

    public String getToRes() { return toRes; }

    public String getToChain() { return toChain; }

    public int getToSeqNum() { return toNode.getSeqNum(); }

    public String getToIns() { return toIns; }

    public String getFromResId() { return fromResId; }

    public String getToResId() { return toResId; }

    public String getFromAtomName() { return fromAtomName; }

    public String getToAtomName() { return toAtomName; }

    /**
     * Only the resolved node changes; the stored fromRes residue name is left as it was.
     */
    public void setFromRes(NodeCollection fromNode) {
        this.fromNode = fromNode;
    }

    public void setToRes(NodeCollection toNode) {
        this.toNode = toNode;
    }

    /* Checks that both linked residues exist in the parent molecule and match the stored names and nodes. */
    @Override
    public void verify() throws StructureException {
      Molecule m;
      // A linkage with no parent fails at once instead of searching for a molecule.
      if(parent==null) {
        throw new StructureException(STRINGS[3]);
      } else {
        m = (Molecule)getParent(5);
      }
      Subunit froms = (Subunit)m.getChild(fromChain);
      Subunit tos = (Subunit)m.getChild(toChain);
      // Residue ids are looked up under child type 3 first, and under type 0 only when that finds
      // nothing.
      NodeCollection from = (NodeCollection)froms.getChildRecursive(3,fromResId);
      if(from==null) {
        from = (NodeCollection)froms.getChildRecursive(0,fromResId);
      }
      NodeCollection to = (NodeCollection)tos.getChildRecursive(3,toResId);
      if(to==null) {
        to = (NodeCollection)tos.getChildRecursive(0,toResId);
      }
      if(from==null||to==null) {
        throw new StructureException(STRINGS[1]);
      }
      // Names are compared ignoring case, so a stored "gly" matches a found "GLY".
      if(!from.getShortName().equalsIgnoreCase(fromRes)) {
        throw new StructureException(STRINGS[6]+from.getShortName()+STRINGS[0]+fromRes);
      }
      if(!to.getShortName().equalsIgnoreCase(toRes)) {
        throw new StructureException(STRINGS[6]+to.getShortName()+STRINGS[0]+toRes);
      }
      // Compares identity, not equals: the stored nodes must be the very objects found in the
      // tree. Otherwise the message lists the found and stored node for both ends.
      if(from==fromNode&&to==toNode) {
        return;
      } else {
        throw new StructureException(STRINGS[2]+from+STRINGS[5]+fromNode+STRINGS[4]+to+STRINGS[5]+toNode);
      }
    }
}
