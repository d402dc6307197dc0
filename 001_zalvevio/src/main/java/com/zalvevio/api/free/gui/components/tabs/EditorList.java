package com.zalvevio.api.free.gui.components.tabs;

import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.CLCStyles;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * This component displays a list of editors, sorted by name.
 */
abstract class EditorList extends JTable
{
	// Model displaying the editors
	private DefaultTableModel tableModel;

	// workbench manager
	private WorkbenchManager manager;
	private static final String[] columnTitles = new String[] { "", "" };

	/**
	 * Create a new EditorList
	 *
	 * @param manager
	 *            the workbench manager
	 */
	public EditorList(WorkbenchManager manager)
	{
		super();
		this.manager = manager;
		setShowGrid(false);
		setIntercellSpacing(new Dimension(1, 0));
		setShowHorizontalLines(false);
		setShowVerticalLines(true);
		setGridColor(CLCStyles.COLOR_TABLE_LINE);

		// Model with an icon column and an editor column
		tableModel = new DefaultTableModel(new String[] { columnTitles[1], columnTitles[0] }, 0)
		{

			public Class<?> getColumnClass(int column)
			{
				if(column == 0)
				{
					return Icon.class;
				}
				return Editor.class;
			}

			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		};

		// The renderer handles the part of the editor field that exceeds
		// the width of the table so the field breaks after a word
		TableCellRenderer renderer = new DefaultTableCellRenderer()
		{

			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
					int column)
			{
				String s = "";
				Icon icon = null;

				// Adjust size of text so it fits into 2 lines
				Font font = this.getFont();
				FontMetrics metrics = this.getFontMetrics(font);

				if(value instanceof Icon)
				{
					icon = (Icon) value;
					s = icon.toString();
				}
				else if(value instanceof Editor)
				{
					Editor editorInstance = (Editor) value;
					s = editorInstance.getName();
				}
				else
				{
					s = (String) value;
				}

				// Setup values
				int width = metrics.stringWidth(s);
				String string1, string2;
				String string = "<html><div align=\"center\">";
				if(width > table.getColumnModel().getColumn(1).getWidth() + 5)
				{
					int start = 0;
					int index = s.indexOf(" ", start);
					int half = metrics.stringWidth(s) / 2;
					boolean goon = true;
					String previous = "";
					while(index > 0 && goon)
					{
						string1 = s.substring(0, index);
						width = metrics.stringWidth(string1);
						if(width < half)
						{
							index = s.indexOf(" ", index + 1);
							previous = string1;
						}
						else
						{
							goon = false;
						}
					}
					string1 = previous;
					string2 = s.substring(string1.length());
					string += string1 + "<br>" + string2 + "</div></html>";
				}
				else
				{
					string += s + "</div></html>";
				}

				// Create the component to render the cell on...
				JLabel comp = (JLabel) super.getTableCellRendererComponent(table, s, isSelected, hasFocus, row, column);
				comp.setText(string);
				comp.setIcon(icon);
				comp.setBorder(new EmptyBorder(8, 8, 8, 8));
				return comp;
			}
		};

		setModel(tableModel);
		setDefaultRenderer(Editor.class, renderer);
		setDefaultRenderer(Icon.class, renderer);
		getTableHeader().setPreferredSize(new Dimension(0, 0));

		// Adjust the size of the columns
		Enumeration<TableColumn> columns = this.getColumnModel().getColumns();
		int[] widths = new int[] { 20, 200 };
		int i = 0;
		while(columns.hasMoreElements())
		{
			TableColumn column = (TableColumn) columns.nextElement();
			column.setPreferredWidth(widths[i++]);
		}
		setRowSelectionAllowed(true);

		// Watches the selection of editors, and notifies the
		// abstract class of changes
		getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{

			public void valueChanged(ListSelectionEvent event)
			{
				List<Editor> editorInstances = getSelectedEditors();
				editorsSelected(editorInstances);
			}
		});

	}

	/**
	 * Add an editor to the model handled by this
	 * <code>EditorList</code>, keeping the rows sorted by editor name.
	 *
	 * @param name
	 *            the key identifying the {@link Editor} class in the editor manager.
	 */
	public void addEditor(String name)
	{
		Editor editorInstance = manager.getEditorManager().getSampleEditorInstance(name);
		Object[] node = new Object[] { editorInstance.getMenuIcon(), editorInstance };
		int numberOfRows = tableModel.getRowCount();
		boolean added = false;
		for(int i = 0; i < numberOfRows; i++)
		{
			Editor existingInstance = (Editor) tableModel.getValueAt(i, 1);
			String name1 = editorInstance.getName();
			String name2 = existingInstance.getName();
			if(name1.toLowerCase().compareTo(name2.toLowerCase()) <= 0)
			{
				tableModel.insertRow(i, node);
				added = true;
				break;
			}
		}
		if(!added)
		{
			tableModel.addRow(node);
		}
	}

	/**
	 * Notify this <code>EditorList</code> that the selected editors have changed.
	 *
	 * @param editors
	 *            the list of {@link Editor}s currently selected.
	 */
	public abstract void editorsSelected(List<Editor> editors);

	/**
	 * Get the currently selected editors
	 *
	 * @return the list of {@link Editor}s currently selected.
	 */
	public List<Editor> getSelectedEditors()
	{
		List<Editor> editorInstances = new ArrayList<Editor>();
		int[] selectedRows = getSelectedRows();
		for(int i = 0; i < selectedRows.length; i++)
		{
			Editor editorInstance = (Editor) getValueAt(selectedRows[i], 1);
			editorInstances.add(editorInstance);
		}
		return editorInstances;
	}

}
