/*
 * Table for the sequence annotation editor. It picks renderers and editors by column, sizes rows
 * to the annotation column's content, and turns finished cell edits into feature changes. Edits in
 * columns left of the annotation column pass a feature-change permission check and are compared
 * with the old value. A changed value goes to the model's featureModified, whose result is handed
 * to the editor's applyModifiedFeature, and parse or feature errors become error dialogs.
 * Clipboard delete is allowed here, but the deletion itself is left to the editor after the same
 * permission check.
 */
package com.zalvevio.plugins.editors.structural;

import com.zalvevio.api.clc.datatypes.tabular.feature.PreHtml;
import com.zalvevio.api.clc.datatypes.tabular.feature.SequenceAccessibleFeatureTableModel;
import com.zalvevio.api.clc.io.parser.GBFeatureLocationParser;
import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardSupport;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.gui.components.ClcTable;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.text.ParseException;

import javax.swing.CellEditor;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class SequenceAnnotationEditorTable extends ClcTable{

		private static final long serialVersionUID = 1883864603343072801L;

		private static final String[] STRINGS;

		static {
			// editingStopped uses these by index: 2 and 1 are the title and message lead for parse
			// errors, and 0 is the title for illegal features.
			STRINGS = new String[] { decode(""), decode(""), decode("") };
		}

		// Restores an obfuscated string literal
		private static String decode(String s) {
			char[] chars = s.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 43;
						break;
					case 1:
						key = 119;
						break;
					case 2:
						key = 10;
						break;
					case 3:
						key = 16;
						break;
					default:
						key = 69;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

		/**
		 * Several methods reach the table through editor.table rather than this, and get column
		 * indexes from the editor's feature model.
		 */
		final SequenceAnnotationEditor editor;

		/**
		 * 
		 * @param editor
		 * @param manager
		 * @param model
		 * @param annoRenderer
		 * @param badRegionRenderer
		 */
		 SequenceAnnotationEditorTable(
				SequenceAnnotationEditor editor,
				WorkbenchManager manager,
				TableModel model, SequenceAnnotationEditor.AnnotationRenderer annoRenderer, SequenceAnnotationEditor.BadRegionRenderer badRegionRenderer)
		{
			super(manager, model);
			this.editor = editor;
			this.annoRenderer = annoRenderer;
			this.badRegionRenderer = badRegionRenderer;
		}

		@Override
		public Component prepareRenderer(TableCellRenderer r, int rowIndex, int vColIndex){
			Component comp = super.prepareRenderer(r, rowIndex, vColIndex);
			
			// Only the annotation column adjusts row height; every other column returns the
			// component as prepared.
			if(vColIndex!= editor.getFeatureModel().getAnnoCol())
				return comp;
			
			
			// The row height becomes the larger of the component's preferred height and the
			// table's default row height. Preferred 45 with default 16 gives 45, and preferred 10
			// gives 16, so rows grow for tall annotations but never fall below the default.
			int tableColumnPrefWidth = Math.max(comp.getPreferredSize().height, editor.table.getRowHeight());
			
			// Setting the height only when it differs avoids Swing's resize and repaint on every
			// render.
			if(editor.table.getRowHeight(rowIndex) != tableColumnPrefWidth){
				
				editor.table.setRowHeight(rowIndex, tableColumnPrefWidth);
			}
			return comp;
		}

		@Override
		public String getToolTipText(MouseEvent event) {
			// Returns the cell value as a string, or an empty string when the point is outside any
			// row or column or the value is null.
			int row = editor.table.rowAtPoint(event.getPoint());
			int col = editor.table.columnAtPoint(event.getPoint());
			
			if(row < 0)
				return "";
			
			if(col < 0)
				return "";
			
			Object obj = editor.table.getValueAt(row, col);
			if(obj == null) return "";
			return obj.toString();
		}

		@Override
		public javax.swing.table.TableCellRenderer getDefaultRenderer(Class<?> columnClass)
		{
			// PreHtml and any subtype get the annotation renderer, while the region renderer is
			// used only for exactly RegionTools.RegionString; all other classes fall back to
			// ClcTable.
			if(PreHtml.class.isAssignableFrom(columnClass))
				return annoRenderer;

			if(columnClass.equals(RegionTools.RegionString.class))
				return badRegionRenderer;


			return super.getDefaultRenderer(columnClass);
		}

		/**
		 * Fixed at construction and handed out by getDefaultRenderer.
		 */
		private final SequenceAnnotationEditor.AnnotationRenderer annoRenderer ;
		private final SequenceAnnotationEditor.BadRegionRenderer badRegionRenderer;

		@Override
		public TableCellEditor getCellEditor(int rowIndex, int vColIndex){
			// A fresh RegionCellEditor is built on every call for the region column; other columns
			// keep the table's usual editor.
			if (vColIndex == editor.getFeatureModel().getRegionCol()){
				return new RegionCellEditor(new JTextField());
			}
			return super.getCellEditor(rowIndex, vColIndex);
		}

		@Override
		public void editingStopped(ChangeEvent e) {
			int editingCol = editor.table.getEditingColumn();
			// Only indexes 0 up to one less than the annotation column pass this check. Edits
			// elsewhere, or a negative index, skip the feature update but still reach
			// super.editingStopped.
			int editingModelCol = editingCol;
			
			if(editingModelCol >= 0 && editingModelCol < editor.getFeatureModel().getAnnoCol())
			{
				// When permission is refused, the new value is not applied to any feature, yet
				// editing still ends below.
				if(PermissionToolsUi.seekPermission(editor.annotatedObject, Permissions.SEQUENCE_CHANGE_FEATURES, editor, manager.getMainFrame()))
				{
					CellEditor cellEditor = (CellEditor) e.getSource();
					Object newValue = cellEditor.getCellEditorValue();
					// The model call gets the row converted to a model row, while the old value is
					// read from the table by its editing row.
					int selectedRow = editor.toModelRow( editor.table.getEditingRow() );
					SequenceAccessibleFeatureTableModel model = editor.getFeatureModel();

					try{
						String oldValue = editor.table.getValueAt( editor.table.getEditingRow(), editingModelCol).toString();
						// Values are compared as strings, so retyping the same region text makes
						// no feature change.
						if(!oldValue.equals(newValue.toString())){
							// A ParseException or IllegalFeatureException thrown here skips
							// applyModifiedFeature and is shown as an error below.
							Feature putativeNewFeature = model.featureModified(newValue, selectedRow, editingModelCol);
							editor.applyModifiedFeature(putativeNewFeature);
						}
					}catch (ParseException parseEx) {

						// The parser's example regions are appended to the message to show the
						// accepted formats.
						ClcMessages.showError(manager.getMainFrame(), STRINGS[2], STRINGS[1] + GBFeatureLocationParser.getExampleRegions() + "");
					}catch(IOException ex){
						ex.printStackTrace();
					}catch(SequenceAccessibleFeatureTableModel.IllegalFeatureException ex){
						ClcMessages.showError(manager.getMainFrame(), STRINGS[0], ex.getMessage());
					}
				}
			}
			// Reached on every path, so the base table always leaves edit mode, even after an
			// error or a refused permission.
			super.editingStopped(e);
		}

		@Override
		public boolean canDoClipOperation(String command)
		{
			// Any command that ClipBoardSupport rejects for the editor's target and selection is
			// refused outright.
			if(!ClipBoardSupport.getCanDoOperation(true, editor.getClipboardTarget(), editor.getClipboardSelection(), editor.getClipboardTarget(), command))
				return false;

			// the table itself only copies; deleting rows is this editor's
			return ClipBoardSupport.isDelete(command) || super.canDoClipOperation(command);


		}

		public void deleteSelection() {

			// Uses the same feature-change permission as cell edits; when it is refused, nothing
			// is deleted.
			if(!PermissionToolsUi.seekPermission(editor.annotatedObject, Permissions.SEQUENCE_CHANGE_FEATURES, editor, manager.getMainFrame()))
				return;

			// Removal itself is done by the editor's deleteSelection.
			editor.deleteSelection();
		}
	}
