/*
 * Models a bond between two atoms of a 3D structure as a tree node of type 1, with its midpoint
 * taken from the two atoms' coordinates. A bond is built with a parent and both atoms, gets its
 * bond-type code later through setBondType, and is checked by verify, which requires that code to
 * be set. For Java serialization, writeReplace puts a BondValue holding the bond's fields in its
 * place. restoreState copies those fields back and builds a new appearance list instead of
 * carrying the old one.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.BondValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;

public class Bond extends StructureNode implements Replaceable {

    /**
     * Bond-type codes stored by setBondType. Zero is also the default value of the bondtype field,
     * so a bond whose type is never set fails verify.
     */
    public static final int UNKNOWN_BOND = 0;
    public static final int COVALENT_BOND = 1;
    public static final int SINGLE_BOND = 2;
    public static final int DOUBLE_BOND = 3;
    public static final int TRIPLE_BOND = 4;
    public static final int QUADRUPLE_BOND = 5;
    public static final int AROMATIC_BOND = 6;
    public static final int POLYMERIC_BOND = 7;
    public static final int DELOCALIZED_DOUBLE_BOND = 8;
    public static final int PI_BOND = 9;
    public static final int BACKBONE = 10;

    private int bondtype;
    private Atom atom1;
    private Atom atom2;

    public Bond() {
    }

    /**
     * Passes type 1 to the superclass, which is the value verify requires. The id joins both atom
     * ids around a fixed separator, so a1 and a2 must already be non-null here, even though verify
     * checks them again later.
     */
    public Bond(StructureNode parent, Atom a1, Atom a2) {
        super(parent, null, 1);
        this.atom1 = a1;
        this.atom2 = a2;
        id = a1.getId() + strings[7] + a2.getId();
        nodesWithAppearance = new ArrayList();
    }

    public Atom getAtom1() {
        return atom1;
    }

    public Atom getAtom2() {
        return atom2;
    }

    @Override
    public String toString() {
        return strings[6] + atom1.getId() + strings[5] + atom2.getId();
    }

    @Override
    public Atom getAtomRecursive(int atomid) {
        return null;
    }

    /**
     * Midpoint of the two atoms: x values of 1.0 and 3.0 give 2.0. getCenterY and getCenterZ work
     * the same way.
     */
    public double getCenterX() {
        return (atom1.getX()+atom2.getX())/2.0;
    }

    public double getCenterY() {
        return (atom1.getY()+atom2.getY())/2.0;
    }

    public double getCenterZ() {
        return (atom1.getZ()+atom2.getZ())/2.0;
    }

    @Override
    public int getSeqNum() {
        return atom1.getSeqNum();
    }

    public void setBondType(int type) {
        bondtype = type;
    }


    @Override
    public Object writeReplace() throws ObjectStreamException {
        BondValue bv = new BondValue();
        bv.children = children;
        bv.type = type;
        bv.id = id;
        bv.description = description;
        bv.app = app;
        bv.bondtype = bondtype;
        bv.a1 = atom1;
        bv.a2 = atom2;
        return bv;
    }


    /**
     * Reverses writeReplace. The casts to NodeAppearance and Atom throw ClassCastException if the
     * value holds other types, and the appearance list starts empty.
     */
    public void restoreState(Object data) throws ObjectStreamException {
        BondValue value = (BondValue)data;
        children = value.children;
        type = value.type;
        id = value.id;
        description = value.description;
        app = (NodeAppearance)value.app;
        bondtype = value.bondtype;
        atom1 = (Atom) value.a1;
        atom2 = (Atom) value.a2;
        nodesWithAppearance = new ArrayList();
    }

    /**
     * Utility method for creating text.
     */
    @Override
    public String makeText(String tab, boolean isFirst) {
        return tab+toString();
    }


    @Override
    public void verify()  throws StructureException {
        // The checks run in a fixed order and the first failure is thrown: type 1, then a parent
        // that is a NodeCollection, Subunit or AbstractLinkage, then at most one child, then a set
        // bond type, then both atoms present.
        if (getType()!=1) {
            throw new StructureException(strings[4]);
        }
        StructureNode p = parent;
        // Because && binds tighter than ||, this rejects a null parent or a parent of none of the
        // three accepted kinds.
        if (p==null||!(p instanceof NodeCollection)&&!(p instanceof Subunit)&&!(p instanceof AbstractLinkage)) {
            throw new StructureException(strings[2]);
        }
        if (children!=null&&children.size()>1) {
            throw new StructureException(strings[3]);
        }
        if (bondtype==UNKNOWN_BOND) {
            throw new StructureException(strings[1]);
        }
        if (atom1==null || atom2==null) {
            throw new StructureException(strings[0]);
        }
    }

    private static final String[] strings;

    // The texts are stored XOR-encoded and decoded once when the class is loaded.
    static {
        String[] encoded = {"", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /**
     * XORs each character with a key chosen by its position modulo 5, so the key pattern repeats
     * every five characters. The result is interned.
     */
    private static String decode(String s) {
        char[] arr = s.toCharArray();
        for (int n = 0; n < arr.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 51;
                    break;
            }
            arr[n] = (char) (arr[n] ^ key);
        }
        return new String(arr).intern();
    }
}
