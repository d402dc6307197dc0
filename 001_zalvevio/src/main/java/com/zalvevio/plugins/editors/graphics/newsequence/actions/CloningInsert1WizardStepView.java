/*
 * A wizard step that shows the wizard model's sequences in a sortable single-selection table and
 * lets the user pick one. getUI builds the table once: fillTable adds a row from describeSequence
 * for each sequence longer than one residue and records the row of the sequence the step was
 * opened on, which ClickedRowRenderer shows in bold. Mouse clicks on the table set the model's
 * commitable flag. commit then turns the selected view row into a model row through the sorter and
 * pushes it into the model. getUI must run before commit or getActualRow, since both read the
 * table it creates.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.clc.datatypes.ClcDynamicTableModel;
import com.zalvevio.api.clc.plugins.editors.table.TableSorter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.gui.CLCStyles;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.gui.components.ClcTable;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class CloningInsert1WizardStepView extends ClcWizardStepView{

	/*
	 * currentModel
	 */
	private OverhangStepModel currentModel = null;
	
	/**
	 * The panel.
	 */
	private ClcWizardStepLayout panel;

	/**
	 * The upper panel.
	 */
	private StandardLayout upperPanel; 

	/**
	 * The template table.
	 */
	private JTable insetTable = null;	

	/**
	 * The insetSorter for the table.
	 */
	private TableSorter insetSorter = null;
	
	/**
	 * Compared by equals with each listed sequence in fillTable to find the row to show in bold.
	 */
	private Sequence clickedOnSequence = null;
	
	/**
	 * Stays -1 when no listed sequence equals clickedOnSequence; otherwise holds that sequence's
	 * index in the model's sequence list, which the renderer compares with sorter model indexes.
	 */
	private int clickedOnSequenceRow = -1;

	/**
	 * Texts used by the view.
	 */
	private static final String[] labels = new String[11];

	/**
	 * Column header tool tips.
	 */
	private static final String[] tooltipStrings = new String[4];

	static {
		// Fills every slot of labels and tooltipStrings at class load, before any view exists;
		// getUI and getListOfEnzymesToolTip index into these arrays.
		char[] b;

		for (int i = 0; i < labels.length; ++i) {
			b = "".toCharArray();
			for (int j = 0; j < b.length; ++j)
				b[j] ^= (char) (j % 5 == 0 ? 44 : (j % 5 == 1 ? 19 : (j % 5 == 2 ? 64
						: (j % 5 == 3 ? 94 : 17))));
			labels[i] = new String(b).intern();
		}

		for (int i = 0; i < tooltipStrings.length; ++i) {
			b = "".toCharArray();
			for (int j = 0; j < b.length; ++j)
				b[j] ^= (char) (j % 5 == 0 ? 29 : (j % 5 == 1 ? 56 : (j % 5 == 2 ? 15
						: (j % 5 == 3 ? 53 : 58))));
			tooltipStrings[i] = new String(b).intern();
		}
	}

	/**
	 * The constructor.
	 * @param model
	 */
	public CloningInsert1WizardStepView(OverhangStepModel model, Sequence clickedOnSequence) {
		super(model);
		currentModel = model;
		this.clickedOnSequence= clickedOnSequence;
	}

	
	/**
	 * Maps a view row to its model row through the sorter, so sorting does not change which
	 * sequence is picked. For example, if sorting moves model row 3 to the top, getActualRow(0)
	 * returns 3.
	 */
	public int getActualRow(int row) {
		TableModel tm = insetTable.getModel();
        return ((TableSorter) tm).modelIndex(row);
	}
	
	/**
	 * Returns false with the flag cleared when the model is not commitable or no row is selected.
	 * Otherwise it pushes the chosen row into the model and returns the model's own flag, without
	 * firing a change event.
	 */
	public boolean commit() {
		if (currentModel.isCommitable()) {
			if (insetTable.getSelectedRow()!=-1) {
				
				//Get the selected sequence
				Sequence insetSequence = (Sequence) currentModel.getSequences().get(getActualRow(insetTable.getSelectedRow()));

				// The same model row index drives all six selectors, so the stored top, bottom,
				// complement and position choices all refer to one sequence.
				currentModel.selectTopRow(getActualRow(insetTable.getSelectedRow()));
				currentModel.selectTopComplementRow(getActualRow(insetTable.getSelectedRow()));
				currentModel.selectBottomRow(getActualRow(insetTable.getSelectedRow()));
				currentModel.selectBottomComplementRow(getActualRow(insetTable.getSelectedRow()));
				currentModel.selectMaxPosition(getActualRow(insetTable.getSelectedRow()));
				currentModel.selectMinPosition(getActualRow(insetTable.getSelectedRow()));
			
				currentModel.setSequence(new Sequence[] {insetSequence});
				return currentModel.isCommitable();
			}
		}
			// Reached when the model is not commitable or no row is selected, so a later
			// isCommitable check fails until a new click sets the flag.
			currentModel.setCommitable(false);

		currentModel.fireModelChanged();
		return currentModel.isCommitable();
	}

	public JComponent getUI() {
		if (panel == null) {
			panel = new ClcWizardStepLayout();

			upperPanel = new StandardLayout();
			
			// Five columns in the header order labels 4, 5, 3, 2, 0; columns 3 and 4 hold the
			// values shown through the enzyme list tooltip.
			ClcDynamicTableModel insetTableModel = new ClcDynamicTableModel(
					new String[]{labels[4], labels[5], labels[3], labels[2], labels[0] }) {

				/**
				 * For tool tip texts
				 */
				@Override
				public String getDescription(int rowIndex, int columnIndex) {
					String text = getValueAt(rowIndex, columnIndex).toString();

					if (columnIndex >= 3) {
						text = getListOfEnzymesToolTip(getValueAt(rowIndex, columnIndex).toString());
					}
					return text;
				}
			};
			insetSorter = new TableSorter(insetTableModel);
			// Rows are filled before the table exists; the sorter wraps this same model, so the
			// rows appear once the table is built on the sorter.
			fillTable(insetTableModel);
			
			insetTable = new ClcTable(insetSorter) { 
				private static final long serialVersionUID = 1L;
				// Indexed by model column, with one entry for each of the five columns, so the
				// header tooltip stays right even though the view column comes from the mouse
				// position.
				String[] columnTooltips = {tooltipStrings[0], tooltipStrings[1], tooltipStrings[3], tooltipStrings[2], tooltipStrings[2]};			
				@Override
				protected JTableHeader createDefaultTableHeader() {
					return new JTableHeader(columnModel) {
						private static final long serialVersionUID = 1L;
						@Override
						public String getToolTipText(MouseEvent e) {		
							java.awt.Point p = e.getPoint();
							int index = columnModel.getColumnIndexAtX(p.x);
							int realIndex = columnModel.getColumn(index).getModelIndex();
							return columnTooltips[realIndex];
						}
					}; 
				}
				
			    @Override
			    public String getToolTipText(MouseEvent e) {
					// Implement table cell tool tips.           
			        int colIndex = columnAtPoint(e.getPoint());
			        int rowIndex = rowAtPoint( e.getPoint() );
			        //No tip outside the table cells
			        if (colIndex < 0) return null;
			        if (rowIndex < 0) return null;
			        // Guards against a row index past the last row, where the sorter has no model
			        // row to map.
			        if (rowIndex >= this.getRowCount()) return null;
			        
					int actualRow = getActualRow(rowIndex);
					// The view column is passed as a model column; the two match because header
					// reordering is turned off below.
					return ((ClcDynamicTableModel)insetTableModel).getDescription(actualRow, colIndex);					        	
			    }
			}; 

			insetTable.setRowHeight (70);
			// Only the first column gets the bold marker renderer; the others keep the default
			// rendering.
			insetTable.getColumnModel().getColumn(0).setCellRenderer(new ClickedRowRenderer());
			insetTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			insetTable.setPreferredScrollableViewportSize(new Dimension(625, 300));

			((TableSorter) insetTable.getModel()).setTableHeader(insetTable.getTableHeader());
			// Keeps view and model column indexes equal, which the cell tooltip code relies on.
			insetTable.getTableHeader().setReorderingAllowed(false);

			((TableSorter) insetTable.getModel()).setSortingStatus(0, -1);

			insetTable.getColumnModel().getColumn(1).setPreferredWidth(20);
			
			// Commitability follows selection only on mouse clicks; a selection change made
			// another way does not update the flag.
			insetTable.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent evt) {
					// If a row is selected then a button can be activated.
					if (insetTable.getSelectedRowCount() > 0) {
						currentModel.setCommitable(true);
					} else {
						currentModel.setCommitable(false);
					}
					currentModel.fireModelChanged();
				}
			});

			JScrollPane insetTableScroller = new JScrollPane(insetTable) {
				private static final long serialVersionUID = 1L;
				@Override
				public Dimension getMinimumSize() {
					return super.getPreferredSize();
				}
			};
			upperPanel.addComp(insetTableScroller);
			panel.addComponentGroupAbove(labels[1], upperPanel);

		}
		return panel;
	}

	

	/**
	 * Sequences of length 0 or 1 get no row, while i still counts every sequence in the list, so
	 * clickedOnSequenceRow is an index into that list.
	 */
	private ClcDynamicTableModel fillTable(ClcDynamicTableModel tmp) {
		for (int i = 0; i < currentModel.getSequences().size(); ++i) {
			
			Sequence possibleSequence = (Sequence) currentModel.getSequences().get(i);
			
			if (possibleSequence.getLength()>1) {
				List<String> insets = currentModel.describeSequence(possibleSequence);
				
				if (possibleSequence.equals(clickedOnSequence)) {
					clickedOnSequenceRow = i;
				} 
				tmp.addRow(insets);				
			}
		}
		return tmp;
	}

	/**
	 * Builds the tooltip by wrapping the split parts of the cell value between labels 8 and 10,
	 * following each part with labels 7 and adding labels 6 after every eighth part. An empty
	 * value yields just the opening and closing labels.
	 */
	private String getListOfEnzymesToolTip(String value) {

		//Create StringBuffer
		StringBuffer sb = new StringBuffer();
		sb.append(labels[8]);
		
		int counter = 0;		
		
		if (value.length()>0) {
			String[] names = value.split("");
		
			for (int i=0; i<names.length; i++) {
				counter++;
				sb.append(names[i]+labels[7]);
				if (counter == 8) {
					sb.append(labels[6]);
					counter = 0;
				}			
			}
		}
		sb.append(labels[10]);		
		
		
		//Create string
		String result = sb.toString();
		
		// replaceFirst treats labels 9 as a regular expression and swaps only its first match for
		// labels 10.
		result = result.replaceFirst(labels[9], labels[10]);
		
		//Return string
		return result;
	}
	
	public void updateUI() {
	};
	
	/*
	 * Renderer for the first column; shows the row of the clicked-on sequence in bold.
	 */

	private class ClickedRowRenderer extends JTextField implements TableCellRenderer {
		private static final long serialVersionUID = 1L;
		private static final String marker ="";

		public ClickedRowRenderer() {
			this.setEditable(false);
			//Remove the border since we don't need it
			this.setBorder(null);
		}

	    @Override
	    public Component getTableCellRendererComponent(JTable table,
	            Object value, boolean isSelected, boolean hasFocus, int row, int column)
	    {	
	    	
			// Compares the sorter's model index with clickedOnSequenceRow, so the bold row follows
			// its sequence when the table is re-sorted.
			if (((TableSorter)table.getModel()).modelIndex(row) == clickedOnSequenceRow) {
				setText(value.toString()+marker);
				setFont(new Font(getFont().getName(), Font.BOLD,getFont().getSize()));
			} else {
				setText(value.toString());
				setFont(new Font(getFont().getName(), Font.PLAIN,getFont().getSize()));
			}		
			
			// Set background color:
			if (isSelected) {
				setBackground(table.getSelectionBackground());
			} else {
				// Stripes use the view row, so odd rows get the second background color whatever
				// the sort order.
				setBackground(row%2==1 ? CLCStyles.COLOR_TABLE_BACKGROUND_2 : table.getBackground());
			}
	
			// Return this component (a JTextField), so it gets rendered properly.
			return this;
	    }
	}
}
