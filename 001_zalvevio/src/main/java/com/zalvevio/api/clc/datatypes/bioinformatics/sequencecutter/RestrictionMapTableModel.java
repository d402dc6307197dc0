/*
 * Presents restriction-enzyme cut results as a seven-column table, one row per CutterAndSites
 * entry, showing sequence name, enzyme name, pattern, pattern length, overhang kind, hit count and
 * a joined list of cut positions. fillPos turns every row's hits into a sorted position string,
 * kept in the positions array in the same order as listOfCutterAndSites, and getValueAt and
 * getDescription read that array for column 6. The two constructors and addEnzymes rerun fillPos,
 * so the array stays in step with the list. For serialization, writeReplace stores both in a
 * RestrictionTableModelValue and restoreState rebuilds them from one.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import com.zalvevio.api.base.math.misc.Triple;
import com.zalvevio.api.base.tools.NumberString;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.restriction.RestrictionTableModelValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class represents a table model for restictions data.
 * The class knows how to restore/serialize itself.
 */
public class RestrictionMapTableModel extends RepaintableTableModel implements Replaceable {

	/**
	 * Default constructor
	 */
	public RestrictionMapTableModel() {

	}

	/**
	 * Sets the list of cutters
	 * 
	 * @param list
	 */
	public RestrictionMapTableModel(List<CutterAndSites> list) {
		// The list is copied, so later changes to the caller's list do not reach the table without
		// a further call here.
		listOfCutterAndSites = new ArrayList<CutterAndSites>(list);
		fillPos();
	}

	public void addEnzymes(List<CutterAndSites> list) {
		listOfCutterAndSites.addAll(list);
		fillPos();
	}

	@Override
	public String getHeaderText() {
		return labels[11];
	}

	/**
	 * Fills in the positions into the strings
	 */
	private void fillPos() {
		List<Triple<String, Integer, String>> holder = new ArrayList<Triple<String, Integer, String>>();
		positions = new NumberString[listOfCutterAndSites.size()];
		int ix = 0;
		for(CutterAndSites cs : listOfCutterAndSites) {
			SequenceCutter cutter = cs.cutter;
			List<RestrictionHit> hits = cs.positions;                                    
			holder.clear();
			for(RestrictionHit hit : hits) {                                 
		              boolean firstTime = false;
		              boolean lastTime = false;        
		              boolean plus = hit.isOnPosStrand();

		              if(plus) {                    
		                  int[] poss = cutter.getCutsOnPlusStrand();
		                  
		                  if(poss.length>1) firstTime = true;                                                                                    
		                  for(int i = 0; i<poss.length; i++) {
		                      firstTime = firstTime && i>0;
		                      lastTime = i == poss.length-1 && poss.length>1;
		                      
		                                           
		                      // Plus-strand example: a hit at 100 with cut offset 5 on a sequence
		                      // of length 102 gives 105, which wraps to 3.
		                      int pos = hit.getPos()+poss[i];

		                      // wrap positions past the end of the sequence
		                      if(pos>cs.sequenceLength)
		                          pos = pos-cs.sequenceLength;

		                     holder.add(Triple.of(firstTime ? "" : "", pos, lastTime ? "" : ""));
		                  }

		              } else {
		            	  int[] poss = cutter.getCutsOnMinusStrand();
		                  // Minus-strand cuts are measured back from the end of the pattern. For
		                  // example, a hit at 10 with pattern length 6 and cuts {1,4} gives 12
		                  // (i=1, marked with labels[24] as first) and then 15 (i=0, marked with
		                  // labels[23] as last).
		                  for(int i = poss.length - 1; i >= 0; i--) {


		                      int pos = hit.getPos()+ cutter.getPattern().length()-poss[i];

		                      // wrap positions past the end of the sequence
		                      if(pos>cs.sequenceLength)
		                          pos = pos-cs.sequenceLength;

		                      firstTime = poss.length>1 && i==poss.length-1;
		                      lastTime = poss.length>1 && i==0;
		                      holder.add(Triple.of(firstTime ? labels[24] : "", pos, lastTime ? labels[23] : ""));
		                  }
		              }

				}  
                // Sorting by the middle value puts the cuts from both strands and from all hits
                // into ascending position order, while each position keeps its own prefix and
                // suffix.
                Collections.sort(holder,  new Comparator<Triple<String, Integer, String>>()
                {
                    public int compare(Triple<String, Integer, String> p1, Triple<String, Integer, String> p2) {
                        return p1.middle() - p2.middle();
                    }
                });
		                
                
                StringBuilder strb = new StringBuilder();
                for(Triple<String,Integer,String> h : holder) {
                	if(strb.length()>0) strb.append(labels[22]);
                	strb.append(h.left()).append(h.middle()).append(h.right());
                }
	                        							
			positions[ix++] = new NumberString(strb.toString());
		}
	}

	@Override
	public String getColumnName(int column) {
		return columNames[column];
	}

	@Override
	public int[] getColumnSizes() {
		return new int[] {};
	}

	@Override
	public String getDescription(int rowIndex, int columnIndex) {
		// Columns 0 to 5 use the cell value as their text. Column indices outside 0 to 6 give an
		// empty string.
		String toolTip = "";
		switch(columnIndex) {
		case 0: {
			toolTip = String.valueOf(getValueAt(rowIndex, columnIndex));
			break;
		}
		case 1: {
			toolTip = String.valueOf(getValueAt(rowIndex, columnIndex));
			break;
		}
		case 2: {
			toolTip = String.valueOf(getValueAt(rowIndex, columnIndex));
			break;
		}
		case 3: {
			toolTip = String.valueOf(getValueAt(rowIndex, columnIndex));
			break;
		}
		case 4: {
			toolTip = String.valueOf(getValueAt(rowIndex, columnIndex));
			break;
		}
		case 5: {
			toolTip = String.valueOf(getValueAt(rowIndex, columnIndex));
			break;
		}
		case 6: {
			// split treats labels[22] as a regular expression. For an empty cell this yields one
			// empty element, so the text becomes just labels[21] followed by labels[19].
			String[] tmp = ((String)getValueAt(rowIndex, columnIndex)).split(labels[22]);
			StringBuffer ttt = new StringBuffer();
			ttt.append(labels[21]);
			// After every tenth entry the text gets labels[20] instead of the separator. For
			// example, with 12 positions, entries 1 to 9 and 11 get labels[22], entry 10 gets
			// labels[20] and resets the count, and entry 12 gets labels[19].
			int j = 1;
			for(int i= 0; i<tmp.length-1; i++) {
				if(j++%10 == 0) {
					ttt.append(tmp[i]+""+labels[20]);
					j = 1;
				}
				else
					ttt.append(tmp[i]+labels[22]);
			}
			ttt.append(tmp[tmp.length-1]+labels[19]);
			toolTip = ttt.toString();
			break;
		}
		

		}
		return toolTip;
	}

	@Override
	public String getToolTip(int columnIndex) {
		String toolTip = "";
		switch(columnIndex) {
		case 0: {
			toolTip = labels[14];
			break;
		}
		case 1: {
			toolTip = labels[15];
			break;
		}
		case 2: {
			toolTip = labels[13];
			break;
		}
		case 3: {
			toolTip = labels[18];
			break;
		}
		case 4: {
			toolTip = labels[12];
			break;
		}
		case 5: {
			toolTip = labels[17];
			break;
		}
		case 6: {
			toolTip = labels[16];
			break;
		}
		}
		return toolTip;
	}

	@Override
	public int getColumnCount() {
		// Seven names, matching cases 0 to 6 in getValueAt, getToolTip and getDescription.
		return columNames.length;                                    
	}

	@Override
	public int getRowCount() {
		return listOfCutterAndSites.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		CutterAndSites cs = listOfCutterAndSites.get(rowIndex);
		SequenceCutter cutter = cs.cutter;
		switch (columnIndex) {
		case 0: {
			return cs.sequenceName;
		}
		case 1:
			return cutter.getName();
		case 2:
			return cutter.getPattern();
		case 3:
			return cutter.getPattern().length();
		case 4: {
			// The checks run in a fixed order, so a cutter able to give both 3' and 5' overhangs
			// reports labels[8]. labels[10] covers a cutter that reports none of the three kinds.
			if(cutter.canYield3Overhang()) return labels[8];
			if(cutter.canYield5Overhang()) return labels[9];
			if(cutter.canYieldBluntEnd()) return labels[7];
			return labels[10];
		}
		case 5: {
			return cs.positions.size();
		}
		case 6: {
			// Reads the string that fillPos built, so it is only correct if fillPos ran after the
			// last change to the list.
			return positions[rowIndex].toString();
		}

		default:
			return null;

		}
	}



	/**
	 * Builds it self from the given object.
	 * It is used when serialization/restoring itself.
	 * 
	 * @param o
	 * @throws ObjectStreamException
	 */
	public void restoreState(Object o) throws ObjectStreamException {
		RestrictionTableModelValue val = (RestrictionTableModelValue)o;


		// Positions are restored before the list, and the arrays are taken as parallel. The
		// value's positions array must have one entry per element of cutHitList.
		positions = new NumberString[val.positions.length];
		for(int i = 0; i<val.positions.length; i++) {
			try {
				positions[i] = new NumberString(val.positions[i]);
			} catch (RuntimeException ex) {throw ex;};
		}
		listOfCutterAndSites = val.cutHitList;
	}


	@Override
	public Object writeReplace() throws ObjectStreamException {
		// Java serialization writes this value object in place of the model, keeping the list and
		// the position strings as they were.
		RestrictionTableModelValue val = new RestrictionTableModelValue();		

		val.positions = new String[positions.length];
		for(int i = 0; i<positions.length; i++) {
			NumberString ns = positions[i];
			try {
				val.positions[i] = ns.getString();
			} catch (RuntimeException ex) {throw ex;};
		}
		val.cutHitList = listOfCutterAndSites;
		return val;
	}


	private static final long serialVersionUID = 8397050556040345974L;	
	/**
	 * Maps table columns 0 to 6 onto entries of labels. It depends on labels already being set,
	 * and that holds because static fields are set when the class loads, before any instance
	 * exists.
	 */
	private String[] columNames = new String[] {labels[5], labels[0], labels[3], labels[6], labels[4],labels[2], labels[1]};
	private List<CutterAndSites> listOfCutterAndSites;
	private NumberString[] positions;
	private static final String[] labels = buildLabels();
	
	private static String[] buildLabels()
	{
		// Holds one stored entry for each label index from 0 to 24 used elsewhere in the class.
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", ""};
		String[] s = new String[encoded.length];
		for(int i = 0; i < encoded.length; i++) {
			s[i] = decode(encoded[i]);
		}
		return s;
	}

	/**
	 * Reverses the XOR masking applied to the stored label text.
	 */
	private static String decode(String text)
	{
		// Each character is XORed with one of five masks, chosen in turn by its index modulo 5.
		// The result is interned.
		char[] chars = text.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int mask;
			switch(i % 5) {
			case 0:
				mask = 102;
				break;
			case 1:
				mask = 19;
				break;
			case 2:
				mask = 103;
				break;
			case 3:
				mask = 94;
				break;
			default:
				mask = 114;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	

}
