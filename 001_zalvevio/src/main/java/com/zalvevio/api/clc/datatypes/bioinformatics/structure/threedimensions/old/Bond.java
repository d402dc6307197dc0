package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.BondValue;

import java.io.ObjectStreamException;

/** Represents a bond in a molecule.
 *
 */
public class Bond implements Replaceable {
    private static final long serialVersionUID = 1L;
    /** No bond or unknown bond type */
    public static final int UNKNOWN_BOND = 0;
    /** A general covalent bond */
    public static final int COVALENT_BOND = 1;
    /** A single covalent bond */
    public static final int SINGLE_BOND = 2;
    /** A double covalent bond */
    public static final int DOUBLE_BOND = 3;
    /** A triple covalent bond */
    public static final int TRIPLE_BOND = 4;
    /** A quadruple covalent bond */
    public static final int QUADRUPLE_BOND = 5;
    /** An aromatic bond */
    public static final int AROMATIC_BOND = 6;
    /** A polymeric bond */
    public static final int POLYMERIC_BOND = 7;
    /** A delocalized double bond */
    public static final int DELOCALIZED_DOUBLE_BOND = 8;
    /** A pi bond */
    public static final int PI_BOND = 9;
    /** A bond in the backbone of the molecule */
    public static final int BACKBONE = 10;


    private Atom a1,a2;
    private int type;


    public Bond() {
    }

    /** Creates a new bond between a1 and a2.
     */
    public Bond(Atom a1, Atom a2, int type) {
        this.a1 = a1;
        this.a2 = a2;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Returns the first atom of the bond.
     *  @return Returns the first atom of the bond.
     */
    public Atom getAtom1() {
        return a1;
    }

    /** Returns the second atom of the bond.
     *  @return Returns the second atom of the bond.
     */
    public Atom getAtom2() {
        return a2;
    }

    /** Returns the centre x-coordinate of the bond.
     *  @return Returns the centre x-coordinate of the bond.
     */
    public double getCenterX() {
        return (a1.getX() + a2.getX())/2;
    }
    /** Returns the centre y-coordinate of the bond.
     *  @return Returns the centre y-coordinate of the bond.
     */
    public double getCenterY() {
        return (a1.getY() + a2.getY())/2;
    }

    /** Returns the centre z-coordinate of the bond.
     *  @return Returns the centre z-coordinate of the bond.
     */
    public double getCenterZ() {
        return (a1.getZ() + a2.getZ())/2;
    }

    /**
     * @see com.zalvevio.data.Replaceable#writeReplace()
     */
   @Override
   public Object writeReplace() throws ObjectStreamException {
        BondValue c = new BondValue();
        c.a1 = this.a1;
        c.a2 = this.a2;
        c.type = this.type;
        return c;
    }

    public void restoreState(Object o) throws ObjectStreamException {
        BondValue c = (BondValue)o;
        this.a1 = (Atom)c.a1;
        this.a2 = (Atom)c.a2;
        this.type = c.type;
    }

    @Override
    public String toString() {
        return strings[1]+a1.toString()+strings[0]+a2.toString();
    }

    static final private String strings[] = {
    "",
    ""
    };



}
