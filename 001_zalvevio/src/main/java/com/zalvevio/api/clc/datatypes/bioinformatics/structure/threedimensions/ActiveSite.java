/*
 * Represents an active site as a structure node of type 6 that groups node collections as its
 * children. addPseudoChild adds a collection, registers this site with it and records the
 * collection's id and type in siteResidueIds, which getChildIds hands out. For serialization,
 * writeReplace swaps the site for an ActiveSiteValue, and restoreState copies that value back and
 * rebuilds the child maps empty. toString, makeText and verify read the description, children and
 * residue ids, with extra branches taken when StructureNode.flag is nonzero.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.ActiveSiteValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Structure node that groups the residues of an active site.
 */
public class ActiveSite extends StructureNode implements Replaceable, PseudoParent
{

    /**
     * Passes type 6 to the superclass, which verify later checks. When flag is nonzero the loop
     * stops after its first pass, so only childrenByType[0] gets a map.
     */
    public ActiveSite(final Molecule parent, final String id) {
        super(parent, id, 6);
        final int flag = StructureNode.flag;
        description = "";
        nodesWithAppearance = new ArrayList();
        children = new HashMap();
        childrenByType = new HashMap[10];
        for (int i = 0; i < 10; i++) {
            childrenByType[i] = new HashMap();
            if (flag != 0) break;
        }
    }

    /**
     * Leaves the superclass-managed collections unset; siteResidueIds still gets an empty list
     * from its field initializer, and restoreState fills in the rest.
     */
    public ActiveSite() {}

    /**
     * Gets the ids and types of the site residues.
     *
     * @return the site residue ids
     */
    @SuppressWarnings("rawtypes")
    @Override
	public ArrayList getChildIds() {
        // Returns the live list, not a copy, so changes made by callers show up in this site. Each
        // entry is a two-element array of id and Integer type.
        return siteResidueIds;
    }

    /**
     * Adds a child, reporting an invalid structure tree as an IllegalStateException.
     *
     * @param child the child
     */
    @Override
    public void addChild(final StructureNode child) {
        try {
            // Wrapping the checked exception lets this override, and addPseudoChild, declare no
            // throws clause.
            super.addChild(child);
        } catch (final InvalidStructureTreeException e) {
            throw new IllegalStateException(messages[3]);
        }
    }

    /**
     * Adds a node collection as child, registers this site with it and records its id and type.
     *
     * @param child the child
     */
    public void addPseudoChild(final NodeCollection child) {
        addChild(child);
        // Runs only after addChild succeeds, so a rejected child is neither linked back to this
        // site nor recorded.
        child.addActiveSite(this);
        final Object[] id = {child.getId(), new Integer(child.getType())};
        if ((StructureNode.flag == 0) && !siteResidueIds.contains(id)) {
            siteResidueIds.add(id);
        }
    }

    @Override
	public Object writeReplace() throws ObjectStreamException {
        // Only type, id, description, appearance and residue ids are written; children and the
        // per-type maps are not.
        final ActiveSiteValue v = new ActiveSiteValue();
        v.type = type;
        v.id = id;
        v.description = description;
        v.app = app;
        v.siteResidueIds = siteResidueIds;
        return v;
    }

    /**
     * Restores the state from a serialized value.
     *
     * @param restoreFrom the ActiveSiteValue to restore from
     * @throws ObjectStreamException the object stream exception
     */
	public void restoreState(final Object restoreFrom) throws ObjectStreamException {
        final ActiveSiteValue v = (ActiveSiteValue) restoreFrom;
        type = v.type;
        id = v.id;
        description = v.description;
        app = (NodeAppearance) v.app;
        siteResidueIds = v.siteResidueIds;
        // After restoring, children is empty, so verify fails while flag is zero until children
        // are added again.
        nodesWithAppearance = new ArrayList();
        children = new HashMap();
        childrenByType = initializeChildrenByType();
    }

    @Override
	public String toString() {
        final StringBuffer sb = new StringBuffer();
        final ArrayList vec = new ArrayList();

        sb.append(messages[1]);
        // The description is left out when it is null or when flag is nonzero; the child count is
        // left out only when children is null.
        if ((StructureNode.flag == 0) && (description != null)) {
            vec.add(description);
        }
        if (children != null) {
            vec.add(children.size() + messages[0]);
        }
        sb.append(commaSeparate(vec));
        sb.append("");
        return sb.toString();
    }

    /**
     * @param indent the indent
     * @param listElements whether to list the child elements
     * @return the text
     */
	@Override
    public String makeText(final String indent, final boolean listElements) {
    	final int flag = StructureNode.flag;
        final StringBuffer sb = new StringBuffer();

        // Nested lines are prefixed by the indent twice, so an indent of two spaces gives four
        // spaces.
        sb.append(indent + messages[2]);
        if ((flag == 0) && (description != null)) {
            sb.append(indent + indent + description + "\n");
        }
        if (children != null) {
            sb.append(indent + indent + children.size() + messages[0]);
        }
        if (listElements) {
            StructureNode current;
            for (final Iterator it = children.values().iterator(); it.hasNext();) {
                current = (StructureNode) it.next();
                // The cast requires every child to be a NodeCollection, otherwise a
                // ClassCastException is thrown. When flag is nonzero, only the first child is
                // listed.
                sb.append(indent + indent + ((NodeCollection) current).getShortName() + current.getSeqNum() + "\n");
            	if(flag != 0) break;
            }
        }
        return sb.toString();
    }

    @Override
    public void verify() throws StructureException {
    	final int flag = StructureNode.flag;
        // Checks run in this order: parent, then the flag branch, then children and residue ids,
        // then type.
        if ((flag == 0) && (this.parent == null)) {
            throw new StructureException(messages[6]);
        }

        if (flag != 0) {
            // With a nonzero flag, the site passes only if it has exactly one child, whatever its
            // parent or residue ids.
            if (children.size() != 1) {
                throw new StructureException(messages[4]);
            }
            return;
        }

        // The null test comes first, so size() is never called on a null map.
        if ((children == null) || (children.size() < 1) || (siteResidueIds.size() < 1)) {
            throw new StructureException(messages[5]);
        }

        if (getType() != 6) {
            throw new StructureException(messages[4]);
        }
    }
    
    private ArrayList siteResidueIds = new ArrayList();
    /**
     * Holds seven entries, read by index 0 through 6 in the methods above.
     */
    private final static String[] messages;
    // Decodes the message strings by xor-ing each character with a five-value key
    static {
    	final String[] encoded = {"", "", "", "", "", "", ""};
    	final String[] decoded = new String[7];
    	for (int index = 0; index < decoded.length; index++) {
	    	final char[] c = encoded[index].toCharArray();
	    	int i = 0;
	    	// Guarding the do-while keeps it from indexing an empty array. The key cycles by
	    	// position: index 7 uses 7 % 5 = 2, which is the third value.
	    	if (c.length > 0) do {
	    		final int xork;
	    		switch (i % 5) {
	    		case 0:
	    			xork = 119;
	    			break;
	    		case 1:
	    			xork = 95;
	    			break;
	    		case 2:
	    			xork = 20;
	    			break;
	    		case 3:
	    			xork = 43;
	    			break;
	    		default:
	    			xork = 87;
	    			break;
	    		}
	    		c[i] = (char) (c[i] ^ xork);
	    		i++;
	    	} while (i < c.length);
	    	// Interning lets equal messages share one instance.
	    	decoded[index] = new String(c).intern();
    	}
    	messages = decoded;
    }
}
