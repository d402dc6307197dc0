/*
 * Maps a sequence position to a foreground or background color. The indexer entry points turn a
 * view position into a sequence position, the sequence entry points look up the symbol index
 * stored there, and the private lookups pick a color from the protein or nucleotide tables that
 * subclasses fill in. A negative position counts as a gap and gets the gap color. A symbol past
 * the end of a table, or a table that is null, gets the matching "other" color. Normal coloring
 * runs only while the shared static stateFlag in AbstractInfoProvider is zero.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Component;

/**
 * Provides colors for alignments and sequences. All the configuration is handled
 * by sub-classes.
 */

public abstract class AbstractColorSchemeInfoProvider extends AbstractInfoProvider implements SequenceColorInfoProvider {

    private String name;

	/**
	 * Used only to complement nucleotide symbols on the reverse strand, so it must be set with
	 * setAlphabet before any reverse-strand nucleotide color is requested.
	 */
	protected Alphabet alphabet;
	
	// Foreground colors to be set from sub-classes
    protected Color[] nucFgColors;
	protected Color nucFgOtherColor = null;
	protected Color[] protFgColors;
	protected Color protFgOtherColor = null;
	/**
	 * Returned for gaps, meaning positions mapped to -1, for both protein and nucleotide
	 * sequences.
	 */
	protected Color fgGapColor = null;
	
	// Background colors to be set from sub-classes
    protected Color[] nucBgColors;
	protected Color nucBgOtherColor = null;
	protected Color[] protBgColors;
	protected Color protBgOtherColor = null;
	protected Color bgGapColor = null;
	
	
	
	public AbstractColorSchemeInfoProvider(WorkbenchManager manager, String name) {
		super(manager);
		this.name = name;
	}

    protected void setAlphabet(Alphabet alphabet) {
    	this.alphabet = alphabet;
    }

    /**
     * Subclasses fill the color arrays and "other" colors here; no method in this class calls it.
     */
    protected abstract void setColors();
    
	public String getName() {
		return name;
	}

	/**
	 * Hook that lets a subclass turn coloring off per sequence; when it returns false and
	 * stateFlag is zero, the indexer methods return null.
	 */
	protected boolean showForSequence(Sequence seq) {
		return true;
	}

	/**
	 * The indexer position becomes a sequence position divided by the indexer step, so with step 3
	 * a sequence position of 7 becomes 2; a negative sequence position is passed on as -1, a gap.
	 */
	public final Color getFgColor(BasicIndexer indexer, int posInIndexer, boolean forwardStrand) {
        int stateFlag = AbstractInfoProvider.stateFlag;
        Sequence seq = indexer.getSequence();
		boolean showForSequence = showForSequence(seq);
		int pos = showForSequence ? 1 : 0;
        if(stateFlag == 0) {
			if(!showForSequence) {
				return null;
			}
			int sp = indexer.getSequencePosition(posInIndexer);
			if(sp < 0) {
			    return getFgColor(seq, -1, forwardStrand);
			}
			pos = sp / indexer.getStep();
        }
        return getFgColor(seq, pos, forwardStrand);
	}

	public final Color getFgColor(Sequence seq, int posInSequence) {
	    return getFgColor(seq, posInSequence, true);
	}

	/**
	 * With stateFlag zero, a non-negative position is replaced by the symbol index at that
	 * position and any negative position becomes -1; the result is cast to byte before the table
	 * lookup.
	 */
	public final Color getFgColor(Sequence seq, int posInSequence, boolean forwardStrand) {
		if(stateFlag == 0) {
			if(posInSequence < 0) {
			    posInSequence = -1;
			}
            else {
                posInSequence = (int) seq.getSymbolIndexAt(posInSequence);
            }
		}
		// Protein sequences use the protein tables, and every other alphabet type uses the
		// nucleotide tables.
		if(seq.getAlphabetType() == AlphabetTools.PROTEINTYPE) {
			return getProtFgColor((byte) posInSequence, forwardStrand);
		}
		else  {
			return getNucFgColor((byte) posInSequence, forwardStrand); 
		}
	}

	/**
	 * Same mapping as the indexer-based getFgColor, but not final, so subclasses may change how
	 * background colors are found.
	 */
	public Color getBgColor(BasicIndexer indexer, int posInIndexer, boolean forwardStrand) {
        int stateFlag = AbstractInfoProvider.stateFlag;
        Sequence seq = indexer.getSequence();
		boolean showForSequence = showForSequence(seq);
		int pos = showForSequence ? 1 : 0;
        if(stateFlag == 0) {
			if(!showForSequence) {
				return null;
			}
			int sp = indexer.getSequencePosition(posInIndexer);
			if(sp < 0) {
			    return getBgColor(seq, -1, forwardStrand);
			}
			pos = sp / indexer.getStep();
		}
		return getBgColor(seq, pos, forwardStrand);
	}
	
	public Color getBgColor(Sequence seq, int posInSequence) {
	    return getBgColor(seq, posInSequence, true);
	}

	public Color getBgColor(Sequence seq, int posInSequence, boolean forwardStrand) {
		if(stateFlag == 0) {
			if(posInSequence < 0) {
			    posInSequence = -1;
			}
            else {
                posInSequence = (int) seq.getSymbolIndexAt(posInSequence);
            }
        }
		if(seq.getAlphabetType() == AlphabetTools.PROTEINTYPE) {
			return getProtBgColor((byte) posInSequence, forwardStrand);
		}
		else {
			return getNucBgColor((byte) posInSequence, forwardStrand);
		}
	}

	/**
	 * A table entry is used only when the table exists and the index is below its length;
	 * otherwise protFgOtherColor is returned.
	 */
	private Color getProtFgColor(byte index, boolean forwardStrand) {
		if(index == -1) {
	        return fgGapColor;
		}
        if(stateFlag == 0) {
            if(protFgColors != null && index < protFgColors.length) {
                return protFgColors[index];
            }
        }
        return protFgOtherColor;
	}

	private Color getProtBgColor(byte index, boolean forwardStrand) {
		if(index == -1) {
		    return bgGapColor;
		}
        if(stateFlag == 0) {
            if(protBgColors != null && index < protBgColors.length) {
            	return protBgColors[index];
            }
        }
        return protBgOtherColor;
	}

	/**
	 * The gap check comes before complementing, so a gap stays a gap on the reverse strand.
	 */
	private Color getNucFgColor(byte index, boolean forwardStrand) {
        int symbol = index;
        if(stateFlag == 0) {
        	if(symbol == -1) {
	        	return fgGapColor;
        	}
        	// the reverse strand is colored by the complementary symbol
        	if(!forwardStrand) {
	        	symbol = alphabet.getComplement((byte) symbol);
	        }
	        if(nucFgColors != null && symbol < nucFgColors.length) {
	            return nucFgColors[symbol];
	        }
        }
        return nucFgOtherColor;
	}

	private Color getNucBgColor(byte index, boolean forwardStrand) {
        int symbol = index;
        if(stateFlag == 0) {
       		if(symbol == -1) {
	        	return bgGapColor;
        	}
       		// the reverse strand is colored by the complementary symbol
	        if(!forwardStrand) {
	        	symbol = alphabet.getComplement((byte) symbol);
	        }
	        if(nucBgColors != null && symbol < nucBgColors.length) {
	            return nucBgColors[symbol];
	        }
	    }
        return nucBgOtherColor;
	}

    /**
     * These color schemes have no settings component of their own, so callers get null.
     */
    public Component getFgColorComponent() {
        return null;
    }

    public Component getBgColorComponent() {
        return null;
    }
}
