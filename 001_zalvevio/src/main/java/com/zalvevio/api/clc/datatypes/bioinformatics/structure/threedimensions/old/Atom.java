/*
 * Holds one atom's integer id, symbol, sequence position, residue string, carbon type code and x,
 * y and z coordinates, each set through plain setters. writeReplace copies these eight fields into
 * an AtomValue for serialization, and restoreState copies them back in the same way. toString
 * joins them with labels from STRINGS on one line.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.AtomValue;

import java.io.ObjectStreamException;

public class Atom implements Replaceable
{
    private static final long serialVersionUID = 1L;
    /**
     * Stays -1 until setId; AsymetricUnit compares this value against its id bounds.
     */
    private int id = -1;
    private String symbol;
    private int seqPosition = -1;
    private String residue;
    /**
     * Expected to be one of the four constants below; setCarbonType accepts any int without
     * checking.
     */
    private int carbonType = UNDEFINED;
    private double x, y, z;
    public static final int UNDEFINED = 0, ALPHA_CARBON = 1, BETA_CARBON = 2, NUCLEIC_CARBON = 3;
    private static final String[] STRINGS;

    // Decodes the XOR-masked text table.
    static
    {
        String[] encoded = { "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        // Same per-character scheme as AsymetricUnit, but with its own five keys, so the two
        // tables are not interchangeable.
        for (int i = 0; i < encoded.length; i++)
        {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++)
            {
                int key;
                switch (j % 5)
                {
                    case 0:
                        key = 32;
                        break;
                    case 1:
                        key = 100;
                        break;
                    case 2:
                        key = 78;
                        break;
                    case 3:
                        key = 26;
                        break;
                    default:
                        key = 3;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            decoded[i] = new String(chars).intern();
        }
        STRINGS = decoded;
    }
        
    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }
    
    public void setResidue(String residue)
    {
        this.residue = residue;
    }
    
    public String getResidue()
    {
        return residue;
    }
      
    public int getSeqPosition()
    {
        return seqPosition;
    }
    
    public void setSeqPosition(int p)
    {
        this.seqPosition = p;
    }
    
    public String getSymbol()
    {
        return symbol;
    }
    
    public void setSymbol(String symbol)
    {
        this.symbol = symbol;
    }
    
    public int getCarbonType()
    {
        return carbonType;
    }
    
    public void setCarbonType(int carbonType)
    {
        this.carbonType = carbonType;
    }
    
    public double getX()
    {
        return x;
    }
    
    public void setX(double x)
    {
        this.x = x;
    }
      
    public double getY()
    {
        return y;
    }
    
    public void setY(double y)
    {
        this.y = y;
    }    
    
    public double getZ()
    {
        return z;
    }
    
    public void setZ(double z)
    {
        this.z = z;
    }
    
    @Override
    public Object writeReplace() throws ObjectStreamException
    {
        AtomValue v = new AtomValue();
        v.id = id;
        // The symbol travels in the value's typeSymbol field, which restoreState reads back into
        // symbol.
        v.typeSymbol = symbol;
        v.carbonType = carbonType;
        v.seqPosition = seqPosition;
        v.x = x;
        v.y = y;
        v.z = z;
        v.residue = residue;
        return v;
    }
    
    public void restoreState(Object object) throws ObjectStreamException
    {
        // Any object that is not an AtomValue fails here with a ClassCastException.
        AtomValue v = (AtomValue) object;
        id = v.id;
        symbol = v.typeSymbol;
        carbonType = v.carbonType;
        seqPosition = v.seqPosition;
        x = v.x;
        y = v.y;
        z = v.z;
        residue = v.residue;
    }
    
    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        // Uses labels 4, 2, 1, 0, 3, 3, 5 in that order; label 3 separates both x from y and y
        // from z, and the coordinates use Java's default double-to-string form.
        buf.append(STRINGS[4] + getId() + STRINGS[2] + getSeqPosition() + " " + residue + STRINGS[1] + getSymbol() + STRINGS[0] + getX() + STRINGS[3] + getY() + STRINGS[3] + getZ() + STRINGS[5]);
        return buf.toString();
    }
    
    /**
     * One value shared by every atom and writable by any code, since it is public, static and not
     * final.
     */
    public static int mode = 0;
}
