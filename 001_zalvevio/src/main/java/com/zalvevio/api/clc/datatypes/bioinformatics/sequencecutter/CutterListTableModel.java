package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import java.util.List;

import javax.swing.table.TableModel;

/**
 * A table model of a list of restriction enzymes (sequence cutters) that can be changed.
 */
public interface CutterListTableModel extends TableModel {

	void addCutter(SequenceCutter cutter);

	/**
	 * Removes the cutters of the given rows.
	 */
	void removeCutter(int[] rows);

	/**
	 * The cutter shown in the row; rows are the same indices removeCutter takes.
	 */
	SequenceCutter getCutter(int row);

	List<SequenceCutter> getAllCutters();

	void setCutters(List<SequenceCutter> cutters);
}
