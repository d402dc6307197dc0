/*
 * Holds a residue-level node collection with a short name, long name, synonyms and an optional
 * modification, and renders it as a one-line summary or as indented multi-line text. Children are
 * kept per model in models_children, a map whose values are maps of child nodes; makeText asks for
 * children across all models. writeReplace copies fields into a HeterogenValue for serialization.
 * restoreState copies them back, reattaches every child's parent and splits the children again.
 * The no-argument constructor serves that restore path.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.HeterogenValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 *      A collection of children grouped under one residue unit.
 */

public class Heterogen extends NodeCollection implements Replaceable
{
	/**
	 * shortName is set by the constructor, while synonyms and longname stay null until their
	 * setters or restoreState fill them.
	 */
	private String shortName, synonyms;
	protected String longname;

	// Texts are kept encoded and decoded once when the class is loaded
	private static final String[] TEXTS;

	/**
	 * Runs once at class load, so all instances share one decoded TEXTS array.
	 */
	static
	{
		String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
		TEXTS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			TEXTS[i] = decode(encoded[i]);
		}
	}

	/**
	 * XORs each char with a key chosen by index modulo 5, so the char at index 7 uses the key for
	 * remainder 2; results are interned.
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
					key = 31;
					break;
				case 1:
					key = 75;
					break;
				case 2:
					key = 58;
					break;
				case 3:
					key = 32;
					break;
				default:
					key = 97;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * The long name argument goes into description, not longname, so getLongName returns null for
	 * a newly built node until setLongName is called; c is fixed to 'X', which getChar returns.
	 */
	public Heterogen(String aId,
					 String aResidue,
					 StructureNode aParent, String aShortName, String aLongname)
	{
		super(aParent,aId,aResidue, 0);
		shortName = aShortName;
		description = aLongname;
		nodesWithAppearance = new ArrayList();
		c = 'X';
		childrenByType  = initializeChildrenByType();
	}


	/**
	 * Fields keep their defaults until restoreState fills them.
	 */
	public Heterogen()   
    {                           
	}


    public String getDescription()
	{
        return description;
    }
    
	/**
	 * Converts by string concatenation, so 42 gives "42" and -1 gives "-1".
	 */
	public String getSeqNumAsString()
	{
		return seqNum + ""; 
	}


	/**
	 * models_children, linkages and activeSites are handed over by reference; nodesWithAppearance
	 * and childrenByType are not stored and are rebuilt on restore.
	 */
	public Object writeReplace() throws ObjectStreamException
	{
		HeterogenValue data = new HeterogenValue();
		data.type = type;
		data.id = id;
		data.description = description;
		data.app = app;

		data.models_children  = models_children; 

		data.altLocations = altLocations;
		data.insertioncode = insertioncode;
		data.seqNum = seqNum; 

		data.modification = modification;

		data.linkages = linkages;
		data.activeSites = activeSites;

		data.shortName = shortName;
		data.synonyms = synonyms;
		data.longname = longname;
		
		return data;
	}

	/**
	 * After copying fields, derived state is rebuilt in order: childrenByType, then model 1, then
	 * parents for children and for every node in each model map, and only then
	 * restoreState_splitChildren.
	 */
	public void restoreState(Object state) throws ObjectStreamException
	{
		HeterogenValue data = (HeterogenValue)state;
		type = data.type;
		id = data.id;
		description = data.description;
		app = (NodeAppearance)data.app;

		models_children  = data.models_children; 

		altLocations = data.altLocations;
		insertioncode = data.insertioncode;
		seqNum = data.seqNum; 

		// A null modification passes the cast; any other type throws ClassCastException.
		modification = (Modification)data.modification;

		linkages = data.linkages;
		activeSites = data.activeSites;

		shortName = data.shortName;
		synonyms  = data.synonyms;
		longname = data.longname;

		childrenByType  = initializeChildrenByType();

		setModel(1);
		restoreState_setChildrensParents(children, this);
		// Each value of models_children must itself be a HashMap of StructureNode values, or the
		// casts throw ClassCastException.
		for(Iterator models_iterator = models_children.values().iterator(); models_iterator.hasNext();)
		{
			HashMap residues_children = (HashMap)models_iterator.next();
			for(Iterator residues_iterator = residues_children.values().iterator(); residues_iterator.hasNext();)
			{
				StructureNode child = (StructureNode)residues_iterator.next();
				child.setParent(this);
			}
		}
		
		restoreState_splitChildren();
		nodesWithAppearance = new ArrayList();
	}

	/**
	 * Getter methods for defining data
	 */
	
	public String getSynonyms()
	{
		return synonyms;
	}
	
	public void setSynonyms(String synonyms)
	{
		this.synonyms = synonyms;
	}


	public String getLongName()
	{
        return this.longname;
	}

    public void setLongName(String longname)
    {
        this.longname = longname;
    }

	public String getShortName()
	{
        return shortName;
	}

    public String getModificationInfo()
    {
        // Returns an empty string rather than null when there is no modification.
        if (modification == null) return "";
        return modification.getComments();
    }

    public boolean isModified()
    {
        return modification != null;
    }

	// self methods
    public String toString()
    {
        // Parts are collected and joined by commaSeparate; the short name with seqNum always comes
        // first, even when seqNum is -1, unlike in makeText.
        ArrayList stringsToInclude = new ArrayList();
        stringsToInclude.add(TEXTS[4] + getShortName() + TEXTS[3] + getSeqNum());
        
        String temp = getLongName();
        
        // An empty long name is still included here while makeText skips it; synonyms must be
        // non-empty in both methods.
        if(temp != null)
        {
            stringsToInclude.add(TEXTS[2] + getLongName());
        }
        temp = getSynonyms();
        if(temp != null && temp.length()>0)
        {
            stringsToInclude.add(TEXTS[1] + getSynonyms());
        }
       
        if(description != null)
        {
            stringsToInclude.add(TEXTS[0] + description);
        }
        if(isModified())
			stringsToInclude.add(TEXTS[5] + modification.toString());
		// Each linkage adds its own summary, in list order.
		int nLinkages = linkages.size();
		if(nLinkages > 0){
			for(Iterator linkageIterator = linkages.iterator(); linkageIterator.hasNext();){
				AbstractLinkage link = (AbstractLinkage)linkageIterator.next();
				stringsToInclude.add(link.toString());
			}
		}
        return commaSeparate(stringsToInclude);
    }

    public String makeText(String lead, boolean showChildren)
    {
        StringBuffer retString = new StringBuffer();
        
        //heterogeninfo
        retString.append(lead+TEXTS[4] + getShortName());
        // A seqNum of -1 leaves the number out, so the first line ends right after the short name.
        if(getSeqNum() != -1)
			retString.append(TEXTS[3] + getSeqNum()+"\n");
		else
			retString.append("\n");
		
        String temp = getLongName();
        if(temp != null)
        {
			if(temp.length()>0)
				retString.append(lead+TEXTS[9] + getLongName()+"\n");
        }
        temp = getSynonyms();
        if(temp != null)
        {
			if(temp.length()>0)
				retString.append(lead+TEXTS[6] + getSynonyms()+"\n");
        }
        // For a node built by the full constructor, description holds the long name argument.
        if(description != null && description.length() > 0)
        {
            retString.append(lead+TEXTS[8] + description + "\n");
        }
        if(isModified())
        {
			// The modification and the children are indented further by appending TEXTS[7] to the
			// lead.
			retString.append(modification.makeText(lead+TEXTS[7]));
		}
		int nLinkages = linkages.size();
		if(nLinkages > 0){
			for(Iterator linkageIterator = linkages.iterator(); linkageIterator.hasNext();){
				AbstractLinkage link = (AbstractLinkage)linkageIterator.next();
				// The lead is prepended here and also passed to the linkage as its own prefix.
				retString.append(lead + link.makeText(lead,showChildren));
			}
		}
        
        if(showChildren)
        {
			// Each child's text is followed by an extra newline.
			ArrayList kids = getChildren(true);//Heterogens distributed over models, so True
			if(kids != null)
            {
				for(Iterator childrenIterator = kids.iterator(); childrenIterator.hasNext();)
				{
					StructureNode child = (StructureNode)childrenIterator.next();
					retString.append((child.makeText(lead+TEXTS[7], showChildren))+"\n");
				}
			}
		}
        return retString.toString();
    }

	public char getChar()
	{
		return c;
	}

	/**
	 * Accepts any state and, unlike DisulfideBond, declares no StructureException.
	 */
	public void verify()
	{
	}

	public void setShortName(String shortName)
	{
		this.shortName = shortName;
	}


}
