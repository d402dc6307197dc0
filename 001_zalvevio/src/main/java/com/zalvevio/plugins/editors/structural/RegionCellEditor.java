/*
 * Text-field cell editor that SequenceAnnotationEditorTable builds for the region column.
 * getTableCellEditorComponent only delegates to DefaultCellEditor, so it behaves as the base
 * editor.
 */
package com.zalvevio.plugins.editors.structural;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

	 class RegionCellEditor extends DefaultCellEditor{

		private static final long serialVersionUID = 1632158814849134113L;

		RegionCellEditor(JTextField field) {
			super(field);
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}
	}
