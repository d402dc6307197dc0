package com.zalvevio.api.clc.datatypes.bioinformatics.blast.table;

import com.zalvevio.api.clc.algorithms.blast3.BlastOutputBaseTableModel;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHsp;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.search.ncbi.GenbankTools;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;

import java.util.Arrays;

/**
 * Table model for the hits and HSPs of a BLAST output.
 *
 */
public class BlastOutputTableModel extends RepaintableTableModel {
	
	private static final long serialVersionUID = 3613705339707703935L;
	// A base table model in Blast3 is used to retrieve the data to display.
	private final BlastOutputBaseTableModel blastTableModel;
	final boolean isBlastn; // true when the program name matches the nucleotide program
	
	/**
	 * Creates a new {@code BlastOutputTableModel}
	 * @param blastOutput
	 */
	public BlastOutputTableModel(BlastOutput blastOutput) {
		blastTableModel = new BlastOutputBaseTableModel(blastOutput);
		isBlastn = blastOutput.getProgram().indexOf(strings[24]) >= 0;
	}
	
	/* REFACTORME: This relies on finding a specific string in the id of the first hit.
	 */
	public boolean isSnp() {
		if(blastTableModel.getHits() == null)
			return false;
		if(blastTableModel.getHits().isEmpty())
			return false;
		String blastquery = ((BlastHit) blastTableModel.getHits().get(0)).getId().toLowerCase();
		if (blastquery.indexOf(strings[25]) > -1) 
			return true;
		return false;
	}
	
		
	@Override
	/**
	 * getHeaderText - delegated to the base table model.
	 */
	public String getHeaderText() {
		return blastTableModel.getHeaderText();
	}
	
	@Override
	/**
	 * {@inheritDoc}.
	 */
	public boolean [] getDefaultColumns(){
		boolean[] columns = new boolean[getColumnCount()];
		Arrays.fill(columns, false);
		for(int i= 1; i<= 5; i++)
			columns[i] = true;
		columns[getColumnCount()-3] = true;
		columns[2] = false;
		return columns;
	}
	
	@Override
	/**
	 * {@inheritDoc}
	 */
	public String getDescription(int i, int j){
		return getValueAt(i, j).toString();
	}
	
	/**
	 * return a tooltip from the column index given.
	 * @param col Column index
	 * @return the columnToolTip, or the default tooltip if the columnIndex is not found
	 */
	@Override
	public String getToolTip(int col){
		switch (col) {
		case 0 : return strings[20];
		case 1 : return strings[1];
		case 2 : return strings[19];
		case 3 : return strings[12];
		case 4 : return strings[14];
		case 5 : return strings[0];
		case 6 : return strings[6];
		case 7 : return strings[2];
		case 8 : return strings[16];
		case 9 : return strings[4];
		case 10: return strings[18];
		case 11: return strings[13];
		case 12: return strings[21];
		case 13: return strings[11];
		case 14: return strings[9];
		case 15: return strings[17];
		case 16: return strings[3];
		case 17: return strings[22];
		case 18: return strings[8];
		case 19: return isBlastn ? strings[7] : strings[5];
		case 20: return isBlastn ? strings[10] : strings[15];
		default: return super.getToolTip(col);
		}
	}
	
	/**
	 * getMaxNumberOfDecimals - always 300.
	 */
	public int getMaxNumberOfDecimals() {
		return 300;
	}
	
	/* (non-Javadoc)
	 * @see com.zalvevio.api.free.editors.framework.RepaintableTableModel#getRowCount()
	 */
	@Override
	public int getRowCount() {
		return blastTableModel.getRowCount();
	}
	
	/**
	 * Gets the BlastHit object representing a BlastHit at hitIndex in the HitList.
	 * @param hitIndex
	 * @return The BlastHit at hitIndex.
	 */
	public BlastHit getBlastHit(int hitIndex) {
		return (BlastHit) blastTableModel.getHits().get(hitIndex);
	}
	
	/**
	 * Gets the BlastHsp at hspIndex in the HspList.
	 * @param hspIndex
	 * @return The BlastHsp at hspIndex
	 * */
	public BlastHsp getBlastHsp(int hspIndex){
		return (BlastHsp) blastTableModel.getHsps().get(hspIndex);
	}
	
	
	/**
	 * Gets the sequence id of the hit at the row.
	 * @param row
	 * @return the id, or null if the hit has no id
	 */
	public String getSeqId(int row) {
		String id = ((BlastHit) blastTableModel.getHits().get(row)).getId();
		if(id==null)
			return null;
		return GenbankTools.getIdFromIdString(id);
		
	}
	
	public String getPDBId(int row) {
		String id = ((BlastHit) blastTableModel.getHits().get(row)).getId();
		String searchFor = strings[23];
		int index = id.indexOf(searchFor);
		if(index==-1)
			return null;
		int endIndex = id.indexOf('|', index+5);
		return id.substring(index+5, endIndex);
	}
	
	/**
	 * Get the accession of the hit at the row
	 */
	public String getAccession(int row) {
		return ((BlastHit) blastTableModel.getHits().get(row)).getAccession();
	}
	
	@Override
	/**
	 * getColumnCount - delegated to the base table model.
	 */
	public int getColumnCount() {
		return blastTableModel.getColumnCount();
	}
	
	@Override
	/**
	 * {@inheritDoc}.
	 */
	public String getColumnName(int column) {
		return blastTableModel.getColumnName(column);
	}
	
	
	@Override
	/**
	 * getValueAt - delegated to the base table model for Blast3.
	 * @param row the row index
	 * @param col the column index
	 * @return the value of the cell
	 */
	public Object getValueAt(int row, int col) {
		return blastTableModel.getValueAt(row, col);
	}
	
	/////////////////////////////////////////////////////////////////////
	//	Fields section
	/////////////////////////////////////////////////////////////////////
	private static final String[] strings;
	static {
		String[] s = new String[26];
		{
			for (int i = 0; i < s.length; i++) {
				// Each entry is stored XOR-encoded with a five-value key.
				char[] c = "".toCharArray();
				int k = c.length;
				int off = 0;
				if (c.length > 0) do {
					char c2 = c[off];
					int xj = off % 5;
					int i2 = xj != 0
							? xj != 1 
									? xj != 2 
										? xj != 3 
											? 54 
											: 127 
										: 31 
									: 96 
							: 46;
					c[off] = (char) (c2 ^ i2);
					off++;
				} while (off < k);
				s[i] = new String(c).intern();
			}
		}
		strings = s;
	}
}
