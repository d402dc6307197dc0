package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.SecondaryStructureValue;

import java.io.ObjectStreamException;

/** Represents a secondary structure in a molecule.
 *
 */
public class SecondaryStructure implements Replaceable {
    private static final long serialVersionUID = 1L;

    // This is NOT a bit field.


    public final static int
        MISMATCHED  = 0,
        HELIX       = 1,
        SHEET       = 2,
        TURN        = 3;


    private int type;
    private int startPosition;
    private int endPosition;
    private String startRes;
    private String endRes;

    public SecondaryStructure() {
    }

    /** Constructs a secondary structure
     *
     */
    public SecondaryStructure(int type, int startPosition, int endPosition) {
        this.type = type;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }


    /** Constructs a secondary structure
     *
     */
    public SecondaryStructure(int type, int startPosition, int endPosition, String startRes, String endRes) {
        this.type = type;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.startRes=startRes;
        this.endRes=endRes;
    }

    public String getStartRes() {
        return startRes;
    }

    public String getEndRes() {
        return endRes;
    }

    /** Returns the end residue position of this secondary structure element.
     *  @return the end residue pos.
     */
    public int getEndPosition() {
        return endPosition;
    }

    /** Sets the end residue of this secondary structure element.
     *  @param endPosition The end residue position of this secondary structure element.
     */
    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    /** Returns the start residue position of this secondary structure element.
     *  @return the start residue pos.
     */
    public int getStartPosition() {
        return startPosition;
    }

    /** Sets the start residue of this secondary structure element.
     *  @param startPosition The start residue position of this secondary structure element.
     */
    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    /** Returns the type of this secondary structure element.
     *  The possible types are HELIX, SHEET, TURN and MISMATCHED.
     *  @return the type
     */
    public int getType() {
        return type;
    }

    /** Sets the type of this secondary structure element.
     * The possible types are HELIX, SHEET, TURN and MISMATCHED.
     *  @param type The type of this secondary structure element.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @see com.zalvevio.data.Replaceable#writeReplace()
     */
    @Override
    public Object writeReplace() throws ObjectStreamException {
        SecondaryStructureValue c = new SecondaryStructureValue();
        c.type = this.type;
        c.startId = this.startPosition;
        c.endId = this.endPosition;
        return c;
    }

    public void restoreState(Object o) throws ObjectStreamException {
        SecondaryStructureValue c = (SecondaryStructureValue)o;
        this.type = c.type;
        this.startPosition = c.startId;
        this.endPosition = c.endId;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(strings[1]+getType()+strings[0]+getStartPosition()+strings[2]+getEndPosition()+"\n");
        return buf.toString();
    }

    public boolean equals(SecondaryStructure s) {
        return (type==s.type)&&(startPosition==s.startPosition)&&(endPosition==s.endPosition);
    }

    static final private String strings[] = {
    "",
    "",
    ""
    };

}
