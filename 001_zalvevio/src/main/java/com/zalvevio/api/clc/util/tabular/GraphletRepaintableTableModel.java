/*
 * Adapts a GraphletTrack's table model to the editor's RepaintableTableModel. Row, column, value,
 * header and tooltip queries are forwarded to the track's base model. Row selection becomes a
 * highlight on the track's TrackSelection.
 */
package com.zalvevio.api.clc.util.tabular;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.selection.TrackSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphletTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphletTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;

import java.awt.event.MouseEvent;

/**
 * This is a pure graphlet table adapter, which model knows how to respond to
 * selection.
 */
public class GraphletRepaintableTableModel extends RepaintableTableModel
		implements Cleanupable {

	private static final long serialVersionUID = 1L;
	/**
	 * Taken from the track once at construction, so every query reads the table model the track
	 * had at that moment.
	 */
	private final GraphletTableModel baseModel;
	GraphletTrack graphletTrack;

	public GraphletRepaintableTableModel(GraphletTrack graphletTrack) {
		this.graphletTrack = graphletTrack;
		this.baseModel = graphletTrack.getTableModel();
	}

	@Override
	public void rowsSelected(int[] rows) {
		final TrackSelection selection = graphletTrack.getSelection();
		// The selection is cleared before any check, so each early return below leaves the track
		// with nothing highlighted.
		selection.clear();

		int n = rows.length;
		// only highlight a non-empty selection of at most 50 rows
		if (!TabularTools.flowFlag && ((n == 0) || (n > 50)))
			return;
		// With the flag clear, rows[0] exists here because empty selections returned above. Only
		// the first row's region is highlighted: rows {3, 7} on one chromosome highlight row 3's
		// region.
		Chromosome chromosome = baseModel.getChromosome(rows[0]);
		Region region = baseModel.getRegion(rows[0]);
		for (int i = 1; i < rows.length; i++) {
			if (TabularTools.flowFlag) {
				return;
			}
			// Chromosomes are compared by reference, so a selection spanning two chromosome
			// objects returns with the selection cleared and no highlight event fired.
			if (chromosome != baseModel.getChromosome(rows[i]))
				return;
		}
		selection.setChromosome(chromosome);
		selection.setRegion(region);
		selection.fireHighlightEvent();
	}

	@Override
	public void cellClicked(int row, int column, int[] rows, MouseEvent e) {
		// Button 1 is the primary mouse button, so with the flag clear only single primary clicks
		// select.
		if ((e.getButton() == 1) && (TabularTools.flowFlag || (e.getClickCount() == 1)))
			rowsSelected(rows);
	}

	@Override
	public int getRowCount() {
		return baseModel.getRowCount();
	}

	

	@Override
	public int getColumnCount() {
		return baseModel.getColumnCount();
	}

	@Override
	public String getColumnName(int column) {
		return baseModel.getColumnName(column);
	}

	@Override
	public String getHeaderText() {
		return baseModel.getHeaderText();
	}

	@Override
	public Object getValueAt(int row, int column) {
		return baseModel.getValueAt(row, column);
	}

	@Override
	public String getToolTip(int column) {
		return baseModel.getColumnDescription(column);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return baseModel.getColumnClass(column);
	}

	public void cleanup() {
		// With the flag clear, cleanup is passed on only when the base model supports it.
		if (TabularTools.flowFlag || (baseModel instanceof Cleanupable))
			((Cleanupable) baseModel).cleanup();
	}
}
