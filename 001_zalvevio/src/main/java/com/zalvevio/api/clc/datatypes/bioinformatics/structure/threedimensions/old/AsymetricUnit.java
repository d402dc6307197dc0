/*
 * Holds the Atom objects of one unit, along with its bonds, its secondary structures and two extra
 * atom lists filled by addAlphaCarbon and addBetaCarbon. As atoms arrive, addAtom tracks the
 * lowest and highest atom id, keeps a map from sequence position to residue string, and records
 * the first and last sequence positions; isUnitOfAtom and areResiduesSequential read these back.
 * For serialization, writeReplace puts the lists and atom bounds into an AsymetricUnitValue, and
 * restoreState takes them back and rebuilds the residue map and residue bounds from the restored
 * atoms. The list getters return the internal lists, so changes callers make to them change this
 * unit.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.AsymetricUnitValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AsymetricUnit implements Replaceable 
{        
    private static final long serialVersionUID = 1L;
    private String id;
    /**
     * Kept in insertion order; getAtom indexes into this list, and toString and restoreState walk
     * it in that order.
     */
    private ArrayList atoms;
    // Lowest and highest atom id seen in this unit.
    private int atomStartIndex = -1, atomStopIndex = -1;
    private ArrayList bonds;
    private boolean display = true;
    private boolean isOutdated = false;
    private boolean highlight = false;
    /**
     * Keyed by boxed sequence position and holds the residue string of the first atom seen there;
     * later atoms at the same position never replace it. writeReplace does not carry it, so
     * restoreState rebuilds it.
     */
    private HashMap residues = new HashMap();
    private ArrayList secondStructs;
    private ArrayList alphaChain;
    private ArrayList betaChain;
    /**
     * Not copied by writeReplace and not touched by restoreState, so it stays as set by the
     * constructor or setParent.
     */
    private Entity parent;
    /**
     * -1 means no atom has been added yet.
     */
    private int firstResidue = -1, lastResidue = -1; // inclusive
    private boolean allowSelection = true;
    /**
     * Labels for toString, filled once by the static block below.
     */
    private static final String[] STRINGS;

    // Decodes the XOR-masked text table.
    static
    {
        String[] encoded = { "", "", "" };
        String[] decoded = new String[encoded.length];
        // Each character is XORed with one of five keys chosen by its index modulo 5, so the keys
        // repeat every five characters; results keep their input order in STRINGS.
        for (int i = 0; i < encoded.length; i++)
        {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++)
            {
                int key;
                switch (j % 5)
                {
                    case 0:
                        key = 34;
                        break;
                    case 1:
                        key = 49;
                        break;
                    case 2:
                        key = 38;
                        break;
                    case 3:
                        key = 33;
                        break;
                    default:
                        key = 21;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            decoded[i] = new String(chars).intern();
        }
        STRINGS = decoded;
    }
        
    /**
     * Starts with empty lists and no parent; the residue map comes from its field initializer in
     * both constructors.
     */
    public AsymetricUnit()
    {
        atoms = new ArrayList();
        bonds = new ArrayList();
        secondStructs = new ArrayList();
        alphaChain = new ArrayList();
        betaChain = new ArrayList();
        parent = null;
    }

    public AsymetricUnit(Entity parent)
    {
        atoms = new ArrayList();
        bonds = new ArrayList();
        secondStructs = new ArrayList();
        alphaChain = new ArrayList();
        betaChain = new ArrayList();
        this.parent = parent;
    }
    
    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }
    
    public int getResidueCount()
    {
        return residues.size();
    }
    
    public void addAtom(Atom atom)
    {
        // Fill the start Atom
        if (atom.getId() < atomStartIndex || atomStartIndex == -1)
            atomStartIndex = atom.getId();        
        if (atom.getId() > atomStopIndex)
            atomStopIndex = atom.getId();        
        // Bounds move only for a new position, and through else-if: for positions 5, 7, 3 the
        // first atom sets firstResidue to 5 and leaves lastResidue at -1, 7 then sets lastResidue,
        // and 3 lowers firstResidue.
        if (!residues.containsKey(new Integer(atom.getSeqPosition())))       
        {
            residues.put(new Integer(atom.getSeqPosition()), atom.getResidue());
            
            if (atom.getSeqPosition() < firstResidue || firstResidue == -1)
                firstResidue = atom.getSeqPosition();
            else if (atom.getSeqPosition() > lastResidue)
                lastResidue = atom.getSeqPosition();
        }
        // Added even when its position is already known, so the atom count can exceed the residue
        // count.
        atoms.add(atom);
    }
    
    public List getAtoms()
    {
        return atoms;
    }
    
    public Atom getAtom(int i)
    {
        return (Atom) atoms.get(i);
    }

    public void setAllowSelection(boolean allowSelection)
    {
        this.allowSelection = allowSelection;
    }
    
    public boolean isSelectionAllowed()
    {
        return allowSelection;
    }
    
    public void addBond(Bond bond)
    {
        bonds.add(bond);
    }
    
    public List getBonds()
    {
        return bonds;
    }
    
    /**
     * The value is given the same list objects, not copies; the flags, parent, residue map and
     * residue bounds are not carried.
     */
    @Override
    public Object writeReplace() throws ObjectStreamException
    {
        AsymetricUnitValue v = new AsymetricUnitValue();
        v.id = id;
        v.atoms = atoms;
        v.atomStartIndex = atomStartIndex;
        v.atomStopIndex = atomStopIndex;
        v.bonds = bonds;
        v.secondStructs = secondStructs;
        v.alphaChain = alphaChain;
        v.betaChain = betaChain;
        return v;
    }
    
    public void restoreState(Object object) throws ObjectStreamException
    {
        // Any other object type fails here with a ClassCastException.
        AsymetricUnitValue v = (AsymetricUnitValue) object;
        
        id = v.id;
        atoms = v.atoms;
        atomStartIndex = v.atomStartIndex;
        atomStopIndex = v.atomStopIndex;
        bonds = v.bonds;
        secondStructs = v.secondStructs;
        alphaChain = v.alphaChain;
        betaChain = v.betaChain;
        
        Iterator it = atoms.iterator();
        while (it.hasNext())
        {
            Atom a = (Atom) it.next();
            if (!residues.containsKey(new Integer(a.getSeqPosition())))       
                residues.put(new Integer(a.getSeqPosition()), a.getResidue());
            // Atom bounds come from the value and are then widened by any restored atom id outside
            // them.
            if (a.getId() < atomStartIndex || atomStartIndex == -1)
                atomStartIndex = a.getId();        
            if (a.getId() > atomStopIndex)
                atomStopIndex = a.getId();   
            if (!residues.containsKey(new Integer(a.getSeqPosition())))       
                residues.put(new Integer(a.getSeqPosition()), a.getResidue());
            // Residue bounds are not in the value, so this rebuilds them from the atoms with the
            // same else-if rule as addAtom.
            if (a.getSeqPosition() < firstResidue || firstResidue == -1)
                firstResidue = a.getSeqPosition();
            else if (a.getSeqPosition() > lastResidue)
                lastResidue = a.getSeqPosition();
        }
    }
 
    @Override
    public String toString()
    {
        // Writes three labelled lines (id, alpha list size, beta list size), then appends each
        // atom, bond and secondary structure string as it is, adding no separators of its own.
        StringBuffer buf = new StringBuffer();
        buf.append(STRINGS[2] + getId() + "\n");
        buf.append(STRINGS[0] + getAlphaChain().size() + "\n");
        buf.append(STRINGS[1] + getBetaChain().size() + "\n");
        Iterator it = atoms.iterator();
        while (it.hasNext())
        {
            Atom a = (Atom) it.next();
            buf.append(a.toString());
        }

        it = bonds.iterator();
        while (it.hasNext())
        {
            Bond b = (Bond) it.next();
            buf.append(b.toString());
        }
        
        it = secondStructs.iterator();
        while (it.hasNext())
        {
            SecondaryStructure s = (SecondaryStructure) it.next();
            buf.append(s.toString());
        }
        return buf.toString();
    }
                
    /**
     * Checks with a linear scan using equals, so a structure equal to one already stored is
     * dropped and each add costs time in proportion to the list length.
     */
    public void addSecondStruct(SecondaryStructure str)
    {
        Iterator it = secondStructs.iterator();
        while (it.hasNext())
        {
            SecondaryStructure sec = (SecondaryStructure) it.next();
            if (str.equals(sec))
                return;
        }
        secondStructs.add(str);
    }
    
    public List getSecondStructure()
    {
        return secondStructs;
    }

    /**
     * Only adds to the alpha list; the atom is not put into atoms and the id and residue bounds do
     * not change.
     */
    public void addAlphaCarbon(Atom at)
    {
        alphaChain.add(at);
    }
    
    public List getAlphaChain()
    {
        return alphaChain;
    }
       
    public void addBetaCarbon(Atom at)
    {
        betaChain.add(at);
    }    
    
    public List getBetaChain()
    {
        return betaChain;
    }
    
    public int getAtomStartIndex()
    {
        return atomStartIndex;
    }
    
    public void setAtomStartIndex(int s)
    {
        this.atomStartIndex = s;
    }
    
    public int getAtomStopIndex()
    {
        return atomStopIndex;
    }   
    
    public void setAtomStopIndex(int s)
    {
        this.atomStopIndex = s;
    }
    
    public int getAtomCount()
    {
        return atoms.size();
    }
            
    public void setDisplay(boolean display)
    {
        this.display = display;
    }
    
    public boolean display()
    {
        return display;
    }    

    public Entity getParent()
    {
        return parent;
    }    
    
    public void setParent(Entity e)
    {
        parent = e;
    }
    
    public boolean isHighlighted()
    {
        return highlight;
    }
    
    public void setHighlight(boolean highlight)
    {
        this.highlight = highlight;
    }
    
    /**
     * Tests only the inclusive id range: with a start of 10 and a stop of 15, id 12 gives true
     * even if no atom 12 was added. Before any atom is added, both bounds are -1, so only -1
     * matches.
     */
    public boolean isUnitOfAtom(int a)
    {
        if (a >= atomStartIndex && a <= atomStopIndex)
            return true;
        return false;
    }
    
    /**
     * Checks positions from firstResidue up to lastResidue - 1: first 3 and last 6 checks 3, 4 and
     * 5. When lastResidue is not above firstResidue, for example -1 after a single residue, the
     * loop does not run and the result is true.
     */
    public boolean areResiduesSequential()
    {
        boolean seq = true;
        for (int i=0;i<lastResidue-firstResidue;i++)
            if (!residues.containsKey(new Integer(i+firstResidue)))
            {
                seq = false;
                break;
            }
        return seq;
    }
    
    /**
     * Gives -1 when no atom has been added.
     */
    public int getResidueOffset()
    {
        return firstResidue;
    }
    
    /**
     * Flips the flag rather than setting it, so two calls restore the original value.
     */
    public void toggleOutdated()
    {
        this.isOutdated = !isOutdated;
    }
    
    public boolean isOutdated()
    {
        return isOutdated;
    }
}
