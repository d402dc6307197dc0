/*
 * Represents a cis peptide linkage between a from-residue and a to-residue. On top of what
 * AbstractLinkage stores, it carries a model name and an angle, and its node type is fixed at 8.
 * Each child added through addChild is also logged as an id and type pair in childIds, and
 * serialization keeps that list rather than the child map. writeReplace copies the fields into a
 * CisPeptideValue, and restoreState copies them back while leaving the child map and the per-type
 * index empty. verify adds the rule that both ends lie on the same chain.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.CisPeptideValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.HashMap;

public class CisPeptide extends AbstractLinkage implements Replaceable {

    private String model;
    private float angle;
    /**
     * Holds pairs of child id and Integer type, in the order addChild received them. getChildIds
     * returns this list itself, so a caller that changes it changes the node.
     */
    private ArrayList childIds = new ArrayList();

    public CisPeptide() {
    }

    public CisPeptide(String id, String fromResId, String fromChain, String fromIns, String toResId, String toChain, String toIns, String model, float angle, String fromAltLoc, String toAltLoc) {
        // Type 8 is the value verify later requires. The child map and the per-type index start
        // empty.
        super(id, 8, fromResId, fromChain, fromIns, toResId, toChain, toIns, fromAltLoc, toAltLoc);
        this.model = model;
        this.angle = angle;
        nodesWithAppearance = new ArrayList();
        children = new HashMap();
        childrenByType = initializeChildrenByType();
    }

    @Override
    public void addChild(StructureNode child) throws InvalidStructureTreeException {
        // The superclass runs first, so a child it rejects with InvalidStructureTreeException is
        // never logged in childIds.
        super.addChild(child);
        childIds.add(new Object[]{child.getId(), new Integer(child.getType())});
    }

    @Override
    public ArrayList getChildIds() {
        return childIds;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        CisPeptideValue st = new CisPeptideValue();
        st.type = type;
        st.id = id;
        st.description = description;
        st.app = app;
        st.childIds = childIds;
        st.fromRes = fromRes;
        st.fromChain = fromChain;
        st.fromIns = fromIns;
        st.toRes = toRes;
        st.toChain = toChain;
        st.toIns = toIns;
        st.fromAtomName = fromAtomName;
        st.toAtomName = toAtomName;
        st.fromAltLoc = fromAltLoc;
        st.toAltLoc = toAltLoc;
        st.fromResId = fromResId;
        st.toResId = toResId;
        st.model = model;
        st.angle = angle;
        return st;
    }

    @Override
    public void restoreState(Object o) throws ObjectStreamException {
        CisPeptideValue st = (CisPeptideValue)o;

        type = st.type;
        id = st.id;
        description = st.description;
        app = (NodeAppearance)st.app;
        childIds = st.childIds;
        fromRes = st.fromRes;
        fromChain = st.fromChain;
        fromIns = st.fromIns;
        toRes = st.toRes;
        toChain = st.toChain;
        toIns = st.toIns;
        fromAtomName = st.fromAtomName;
        toAtomName = st.toAtomName;
        fromAltLoc = st.fromAltLoc;
        toAltLoc = st.toAltLoc;
        fromResId = st.fromResId;
        toResId = st.toResId;
        model = st.model;
        angle = st.angle;
        nodesWithAppearance = new ArrayList();
        children = new HashMap();
        childrenByType = initializeChildrenByType();
    }


    @Override
    public String toString() {
        // Joins the two residue ids, the model and the angle between fixed texts. The float angle
        // prints in Java's default form, so 1.5f appears as 1.5.
        return strings[2] + fromResId + strings[1] + toResId + strings[0] + model + strings[3] + angle;
    }


    @Override
    public String makeText(String tab, boolean joinedInText) {
        return tab+toString();
    }

    public String getModel() {
        return model;
    }

    public float getAngle() {
        return angle;
    }


    @Override
    public void verify() throws StructureException {
        // The superclass checks run first. Chain equality is then tested with equals, so equal
        // chain names held in distinct String objects still pass. The type must be 8 last.
        super.verify();
        boolean equalsChains = fromChain.equals(toChain);
        if (!equalsChains) throw new StructureException(strings[5]);
        if (getType()!=8) throw new StructureException(strings[4]);
    }

    private static final String[] strings;

    // The texts are stored XOR-encoded and decoded once when the class is loaded.
    static {
        String[] encoded = {"", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /**
     * Same scheme as the decoder in Bond but with a different cycle of five keys. For example,
     * position 7 uses the third key, since 7 mod 5 is 2.
     */
    private static String decode(String s) {
        char[] arr = s.toCharArray();
        for (int n = 0; n < arr.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 122;
                    break;
            }
            arr[n] = (char) (arr[n] ^ key);
        }
        return new String(arr).intern();
    }
}
