/*
 * Draws a table model as a grid of cells inside a graphics editor, with optional column-name and
 * row-number headers at row and column index -1. Row heights are measured from the cell text in
 * refreshLayout, which the constructor, setFont and each table-model change call, and RowHeights
 * keeps them for drawing and hit testing. Every cell is painted by reusing one shared text stamp
 * and one rectangle stamp: prepareStampsForCell loads a cell's text and colours into them, then
 * stamp draws them. Mouse presses and drags build a rectangular Selection, which the focus key
 * bindings and the transfer handler copy as tab-delimited text.
 */
package com.zalvevio.api.clc.graphics.components;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.free.editors.framework.MouseMode;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SizeSequence;
import javax.swing.TransferHandler;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Class for rendering data in a table.
 */
public class TableNode extends ChildDrawingNode implements Focusable {
	private static final Color HEADER_FILL_COLOR = Color.LIGHT_GRAY;
	private static final Color HEADER_STROKE_COLOR = Color.BLACK;
	private static final Color DEFAULT_FILL_COLOR = null;
	private static final Color DEFAULT_STROKE_COLOR = Color.BLACK;
	
	/**
	 * Inset in drawing units between a cell's frame and its text. It is applied on every side, so
	 * the text is wrapped to colWidth minus twice this value and each row gets twice this value
	 * added to its text height.
	 */
	private static final double CELL_PADDING = 3;
	
	/**
	 * XOR-encoded strings: the names of the clear-selection and select-all
	 * actions, and the key under which an action's name is read.
	 */
	private static final String[] ACTION_STRINGS = {
		decode(""),
		decode(""),
		decode("")
	};
	
	/**
	 * Each character is XORed with one of five key values, picked by its position modulo 5, and
	 * the result is interned.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0:
					key = 113;
					break;
				case 1:
					key = 68;
					break;
				case 2:
					key = 9;
					break;
				case 3:
					key = 76;
					break;
				default:
					key = 75;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Supplies per-cell text and fill colours and per-column alignment for data cells only; header
	 * cells use the fixed header colours and alignment 1. When a model fires a change, each
	 * registered TableNode only repaints, because these values do not change row heights.
	 */
	public static interface TableLayoutModel {
		Color getForegroundColor(int row, int column);
		Color getBackgroundColor(int row, int column);
		int getAlignment(int column);
		void addTableLayoutModelListener(TableLayoutModelListener l);
		void removeTableLayoutModelListener(TableLayoutModelListener l);
		void fireTableLayoutModelChanged(); 
	}
	public static interface TableLayoutModelListener {
		void tableLayoutModelChanged();
	}
	/**
	 * Row geometry in whole units. Row -1 is the column header, and rows 0 to rowCount-1 are data.
	 * Until some row needs more than the default height, positions are computed as row times the
	 * default height, so no SizeSequence is allocated.
	 */
	private static class RowHeights {
		private final int rowCount;
		private int defaultRowHeight;
		private int colHeaderHeight;
		private SizeSequence sizes;
		
		RowHeights(int rowCount, double defaultHeight) {
			this.rowCount = rowCount;
			defaultRowHeight = toInt(defaultHeight);
			this.colHeaderHeight = defaultRowHeight;
		}
		
		/**
		 * Set the height of a single row.
		 * @param row
		 * @param height
		 */
		void setSize(int row, double height) {
			// Heights are rounded up, and any height that does not exceed the default is ignored,
			// so a row can only grow past the default. For example, with a default of 20, a
			// request of 34.2 stores 35, and a request of 18 leaves the row at 20.
			int i = toInt(height);
			if(i <= defaultRowHeight) {
				return;
			}
			if(row == -1) {
				colHeaderHeight = i;
				return;
			}
			if(sizes == null) {
				sizes = new SizeSequence(rowCount, defaultRowHeight);
			}
			sizes.setSize(row, i);
		}
		
		/**
		 * Get the size of a single row.
		 * @param row
		 */
		double getSize(int row) {
			if(row == -1) {
				return colHeaderHeight;
			}
			if(sizes == null) {
				return defaultRowHeight;
			}
			return sizes.getSize(row);
		}
		
		/**
		 * Get the id of the row located at the specified y-coordinate.
		 *  
		 * @param y
		 */
		int getIndex(double y) {
			// Returns -2 for points outside the table, -1 for the header band just above y=0, or a
			// data row. For example, with a default of 20, a header height of 20 and 2 rows: y=-25
			// gives -2, y=-5 gives -1, y=25 gives 1 and y=45 gives -2.
			if(y < -colHeaderHeight) {
				return -2;
			} else if(y < 0) {
				return -1;
			}
			if(sizes == null) {
				double i = y/defaultRowHeight;
				if(0 > i) {
					return -2;
				}
				return i < rowCount ? (int)i : -2;
			}
			int i = sizes.getIndex(toInt(y));
			return i >= 0 && i < rowCount ? i : -2;
		}
		
		/**
		 * Get the position of a specified row
		 * @param row
		 */
		double getPosition(int row) {
			if(row == -1) {
				return -colHeaderHeight;
			}
			if(sizes == null) {
				return row*defaultRowHeight;
			}
			return sizes.getPosition(row);
			
		}
		
		double getTotalSize() {
			if(sizes == null) {
				return rowCount*defaultRowHeight;
			}
			// The total is the end of the last row, meaning its start position plus its size.
			return sizes.getPosition(rowCount - 1) + sizes.getSize(rowCount - 1);
		}
		
		private int toInt(double d) {
			return (int)Math.ceil(d);
		}
	}
	/**
	 * Rectangle of selected cells, kept as an anchor corner and a moving end corner. The from and
	 * to helpers turn these into ordered bounds, so dragging up or left works. For example, anchor
	 * (5,3) and end (2,1) select rows 2 to 5 and columns 1 to 3.
	 */
	private final class Selection {		
		/**
		 * Copy-only handler: canImport always refuses, and the exported text is captured once,
		 * when createTransferable runs.
		 */
		private final TransferHandler transferHandler = new TransferHandler() {
			private static final long serialVersionUID = -8837873578568079030L;
			
		@Override
		public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
				return false;
			}
			@Override
			public int getSourceActions(JComponent c) {
				return COPY;
			}
			@Override
			protected Transferable createTransferable(JComponent c) {
				final String data = getTabDelimitedSelection();
				return new Transferable() {
				
					@Override
					public Object getTransferData(DataFlavor flavor)
							throws UnsupportedFlavorException, IOException {
						if(DataFlavor.stringFlavor.equals(flavor)) {
							return data;
						}
						throw new UnsupportedFlavorException(flavor);
					}
					@Override
					public DataFlavor[] getTransferDataFlavors() {
						return new DataFlavor[] {DataFlavor.stringFlavor};
					}
				
					@Override
					public boolean isDataFlavorSupported(DataFlavor flavor) {
						return DataFlavor.stringFlavor.equals(flavor);
					}
				};
			}
		};
		private boolean active;
		/** index of the row where the selection was started */
		private int anchorRow;
		/** index of the row where the selection currently ends */
		private int endRow;
		/** index of the column where the selection was started */
		private int anchorCol;
		/** index of the column where the selection currently ends */
		private int endCol;
		
		Selection() {
		}
		
		void startSelection(int fromRow, int fromCol) {
			this.anchorRow = fromRow;
			this.anchorCol = fromCol;
			this.endRow = anchorRow;
			this.endCol = anchorCol;
			activate();
			repaint();
		}
		
		boolean isActive() {
			return active;
		}
		
		TransferHandler getTransferHandler() {
			return transferHandler;
		}
		
		void expandSelection(int toRow, int toCol) {
			this.endRow = toRow;
			this.endCol = toCol;
			repaint();
		}
		
		boolean isSelected(int row, int col) {
			// Index -1 falls inside the bounds when selectAll or a header click reaches a header,
			// so header cells also paint as selected.
			return active && row >= fromRow() && row <= toRow() && col >= fromCol() && col <= toCol();
		}
		
		void clear() {
			deactivate();
			repaint();
		}
		
		void selectAll() {
			// Select all starts from the header row or column when it is shown, so the copied text
			// includes column names and row numbers.
			anchorRow = showColHeader ? -1 : 0;
			anchorCol = showRowHeader ? -1 : 0;
			endRow = tableModel.getRowCount() - 1;
			endCol = tableModel.getColumnCount() - 1;
			activate();
			repaint();
		}
		
		private void activate() {
			this.active = true;
			// The editor's clipboard actions are told to refresh each time the selection turns on
			// or off, so that copy becomes available or unavailable to match it.
			manager.getActionManager().updateClipBoardActions();
		}
		
		private void repaint() {
			editor.getScrollPane().repaint();
		}
		
		private void deactivate() {
			this.active = false;
			manager.getActionManager().updateClipBoardActions();
		}
		
		private String getTabDelimitedSelection() {
			if(!active) {
				return "";
			}
			// Each cell is followed by a tab, the last cell of a row included, and each row ends
			// with a newline.
			StringBuffer sb = new StringBuffer();
			for(int r=fromRow();r<=toRow();r++) {
				for(int c=fromCol();c<=toCol();c++) {
					sb.append(getStringForCell(r, c));
					sb.append("\t");
				}
				sb.append("\n");
			}
			return sb.toString();
		}
		
		private int fromCol() {
			return Math.min(anchorCol, endCol);
		}
		private int toCol() {
			return Math.max(anchorCol, endCol);
		}
		private int fromRow() {
			return Math.min(anchorRow, endRow);
		}
		private int toRow() {
			return Math.max(anchorRow, endRow);
		}
	}
	
	
	private final double rowHeight;
	private final double colWidth;
	/**
	 * This object is replaced, not updated, whenever refreshLayout runs.
	 */
	private RowHeights rowHeights;
	private boolean showColHeader = false;
	private boolean showRowHeader = false;
	private final Selection selection = new Selection();
	
	/**
	 * A single text node and a single rectangle node are reused as stamps for every cell, both
	 * when drawing and when measuring.
	 */
	private final TextNode cellRubberStamp;
	private final RectangleNode rectangleRubberStamp;
	private final TableModelListener tableModelListener;
	private final TableModel tableModel;
	private final TableLayoutModelListener colorModelListener;
	private final TableLayoutModel layoutTableModel;
	private final WorkbenchManager manager;
	private final AbstractGraphicsEditor editor;
	private final Action selectAllAction;
	private final Action clearSelectionAction;
	
	/**
	 * One shared instance is used by every node built without a layout model, so that instance's
	 * listener list collects an entry from each such node until cleanup removes it.
	 */
	private static final TableLayoutModel DEFAULT_LAYOUT_TABLE_MODEL = new DefaultTableLayoutModel();
	
	public static class DefaultTableLayoutModel implements TableLayoutModel {
		private final List<TableLayoutModelListener> listeners = new ArrayList<TableLayoutModelListener>();;
		 
		public Color getBackgroundColor(int row, int column) {
			return DEFAULT_FILL_COLOR;
		}

		public int getAlignment(int column) {
			return 1;
		}
		
		public Color getForegroundColor(int row, int column) {
			return DEFAULT_STROKE_COLOR;
		}
		
		public final void addTableLayoutModelListener(TableLayoutModelListener l) {
			listeners.add(l);
		}
		public final void removeTableLayoutModelListener(TableLayoutModelListener l) {
			listeners.remove(l);
		}
		public final void fireTableLayoutModelChanged() {
			for(TableLayoutModelListener l:listeners) {
				l.tableLayoutModelChanged();
			}
		}
	}
	
	@Override
	public void cleanup() {
		// Unregisters the two listeners that the constructor added.
		tableModel.removeTableModelListener(tableModelListener);
		layoutTableModel.removeTableLayoutModelListener(colorModelListener);
	}
	
	public TableNode(TableModel tableModel, AbstractGraphicsEditor editor, WorkbenchManager manager, double colWidth, double rowHeight) {
		this(tableModel, DEFAULT_LAYOUT_TABLE_MODEL, editor, manager, colWidth, rowHeight);
	}
	public TableNode(final TableModel tableModel, final TableLayoutModel layoutTableModel, final AbstractGraphicsEditor editor, final WorkbenchManager manager, double colWidth, double rowHeight) {
		this.tableModel = tableModel;
		this.layoutTableModel = layoutTableModel;
		this.editor = editor;
		this.manager = manager;
		this.colWidth = colWidth;
		this.rowHeight = rowHeight;
		// Text wraps to the column width minus padding on both sides.
		this.cellRubberStamp = new TextNode("", (float)(colWidth - 2*CELL_PADDING));
		this.rectangleRubberStamp = new RectangleNode(0.0, 1.0, 0.0, 1.0);
		// This runs after both stamps exist, because measuring goes through prepareStampsForCell,
		// which sets up both of them.
		refreshLayout();
		
		this.tableModelListener = new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				// Events arriving while the editor is not valid are dropped, and no layout work is
				// done for them.
				if(!editor.isValid()) {
					return;
				}
				// Table data changes can change text heights, so the row layout is rebuilt before
				// the repaint.
				refreshLayout();
				editor.getScrollPane().repaint();
			}
		};
		tableModel.addTableModelListener(tableModelListener);
		this.colorModelListener = new TableLayoutModelListener() {
			
			public void tableLayoutModelChanged() {
				if(!editor.isValid()) {
					return;
				}
				editor.getScrollPane().repaint();
			}
		};
		layoutTableModel.addTableLayoutModelListener(colorModelListener);
		clearSelectionAction = new AbstractAction(ACTION_STRINGS[0]) {
			private static final long serialVersionUID = 2439587656425297635L;

			public void actionPerformed(ActionEvent e) {
				selection.clear();
			}
		};
		selectAllAction = new AbstractAction(ACTION_STRINGS[1]) {
			private static final long serialVersionUID = 8450022891330263428L;

			public void actionPerformed(ActionEvent e) {
				selection.selectAll();
			}
		};
		addMouseInputListener(editor.decorateWithAutoPan(new MouseInputAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if(!editor.isValid()) {
					return;
				}
				if(editor.getMouseMode() != MouseMode.SELECT_MODE) {
					return;
				}
				if(e.getButton() != MouseEvent.BUTTON1) {
					return;
				}
				// Rows are tested before columns, and a click outside either range clears the
				// selection. A shift-click extends an active selection, and any other click starts
				// a new one at the clicked cell.
				ClcMouseEvent cme = (ClcMouseEvent)e;
				int row = getRowAtY(cme.getDoubleY());
				if(row == -2) {
					selection.clear();
					return;
				}
				int col = getColAtX(cme.getDoubleX());
				if(col == -2) {
					selection.clear();
					return;
				}
				if(!selection.isActive() || !cme.isShiftDown()) {	
					selection.startSelection(row, col);
				} else {
					selection.expandSelection(row, col);
				}
			}
			@Override
			public void mouseDragged(MouseEvent e) {
				if(!editor.isValid()) {
					return;
				}
				if(editor.getMouseMode() != MouseMode.SELECT_MODE) {
					return;
				}
				// A drag counts only while button 1 is held and a selection is already active.
				// Drag points outside the table are ignored, so the selection keeps its last valid
				// end.
				if((e.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) <= 0) {
					return;
				}
				ClcMouseEvent cme = (ClcMouseEvent)e;
				if(!selection.isActive()) {
					return;
				}				
				int row = getRowAtY(cme.getDoubleY());
				if(row == -2) {
					return;
				}
				int col = getColAtX(cme.getDoubleX());
				if(col == -2) {
					return;
				}
				selection.expandSelection(row, col); 
			}
		}));
	}

	/**
	 * Header visibility takes part in row measuring only inside refreshLayout, which this setter
	 * does not call.
	 */
	public void setShowHeaders(boolean showColHeader, boolean showRowHeader) {
		this.showColHeader = showColHeader;
		this.showRowHeader = showRowHeader;
	}
	
	@Override
	public boolean hasSelection() {
		return selection.isActive();
	}
	
	public void clearSelection() {
		this.selection.clear();
	}
	public TransferHandler getTransferHandler() {
		return selection.getTransferHandler();
	}
	
	public void setFont(Font font) {
		this.cellRubberStamp.setFontNoRepaint(font);
		// A new font changes text heights, so row heights are measured again.
		refreshLayout();
	}
	public Font getFont() {
		return this.cellRubberStamp.getFont();
	}
	
	public double getRowHeight(int row) {
		return rowHeights.getSize(row);
	}
	
	public double getRowPosition(int row) {
		return rowHeights.getPosition(row);
	}
	
	public double getColumnWidth() {
		return colWidth;
	}
	
	public double getWidth() {
		return getTableWidth() + getRowHeaderWidth();
	}
	
	public double getHeight() {
		return getTableHeight() + getColumnHeaderHeight();
	}
	
	public double getRowHeaderWidth() {
		return showRowHeader ? colWidth : 0;
	}
	
	public double getTableWidth() {
		return tableModel.getColumnCount()*colWidth;
	}
	
	public double getColumnHeaderHeight() {
		return showColHeader ? rowHeights.getSize(-1) : 0;
	}
	
	public double getTableHeight() {
		return rowHeights.getTotalSize();
	}
	
	@Override
	public TransferHandler focusGained(InputMap inputMap, ActionMap actionMap) {
		// The value each action stores under the key in ACTION_STRINGS[2] is used as the binding
		// name in both maps, which links Ctrl or Command+A to select-all and Escape to clear. The
		// returned handler lets the editor copy the selection.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, Platform.getControlOrCommandMask()), selectAllAction.getValue(ACTION_STRINGS[2]));
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), clearSelectionAction.getValue(ACTION_STRINGS[2]));
		actionMap.put(selectAllAction.getValue(ACTION_STRINGS[2]), selectAllAction);
		actionMap.put(clearSelectionAction.getValue(ACTION_STRINGS[2]), clearSelectionAction);
		return selection.getTransferHandler();
	}
	
	@Override
	public void focusLost(InputMap inputMap, ActionMap actionMap) {
		// The selection is cleared before the bindings added in focusGained are removed.
		clearSelection();
		inputMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_A, Platform.getControlOrCommandMask()));
		inputMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
		actionMap.remove(selectAllAction.getValue(ACTION_STRINGS[2]));
		actionMap.remove(clearSelectionAction.getValue(ACTION_STRINGS[2]));
	}
	
	@Override
	public DrawingResult internalDraw(Graphics2D g2, boolean fast, DrawingLayer layer, double sx, double ex, double sy, double ey) {
		// Content spans from minus the header height to getHeight vertically and from minus the
		// row header width to getWidth horizontally. Nothing is drawn if the visible window misses
		// that box.
		if(getHeight() < sy || -getColumnHeaderHeight() > ey) {
			return DrawingResult.NORMAL;
		}
		if(getWidth() < sx || -getRowHeaderWidth() > ex) {
			return DrawingResult.NORMAL;
		}
		rectangleRubberStamp.setEndX(colWidth);
		// One extra column is drawn on each side. For example, with colWidth 50, sx=120 and
		// ex=260, columns 1 to 5 are drawn when the table has at least six columns.
		int startColumn = Math.max(showRowHeader ? -1 : 0, (int)(sx/colWidth) - 1);
		int endColumn = Math.min(tableModel.getColumnCount(), 1 + (int)(ex/colWidth));
	
			
		// getIndex returns -2 when sy is outside the rows, and the max then moves the start to the
		// header row or row 0.
		int startRow = Math.max(showColHeader ? -1 : 0, rowHeights.getIndex(sy));
		double row0EndPos = rowHeights.getPosition(startRow);

		// row0EndPos holds the top edge of the current row and moves down by each row's height.
		// The loop stops at the first row starting below ey or at the last data row.
		for(int row=startRow;row0EndPos<ey && row<tableModel.getRowCount();row0EndPos += rowHeights.getSize(row),row++) {
			double rowEndY = rowHeights.getSize(row);
			rectangleRubberStamp.setEndY(rowEndY);
			double textStartX = startColumn*colWidth;
			for(int col=startColumn;col<endColumn;textStartX += colWidth,col++) {
				prepareStampsForCell(row, col);
				stamp(g2, fast, layer, textStartX, row0EndPos, selection.isSelected(row, col));
			}					

		}

		return DrawingResult.NORMAL;
	}
	
	private String getStringForCell(int row, int col) {
		Object tableName;
		// Header row cells show column names, header column cells show 1-based row numbers (row 0
		// shows "1"), and the corner cell, as well as null values, show empty text.
		if(row >= 0 && col >= 0) {
			tableName =	tableModel.getValueAt(row, col);
		} else if(row == -1 && col >= 0) {
			tableName = tableModel.getColumnName(col);
		} else if(col == -1 && row >= 0) {
			tableName = String.valueOf(row+1);
		} else {
			tableName = null;
		}
		return tableName == null ? "" : tableName.toString();
	}
	
	private int getAlignmentForCell(int row, int col) {
		if(row < 0 || col < 0) {
			return 1;
		}
		return layoutTableModel.getAlignment(col);
	}
	
	private Color getFillColorForCell(int row, int col) {
		if(row < 0 || col < 0) {
			return HEADER_FILL_COLOR;
		}
		return layoutTableModel.getBackgroundColor(row, col);
	}
	
	private Color getStrokeColorForCell(int row, int col) {
		if(row < 0 || col < 0) {
			return HEADER_STROKE_COLOR;
		}
		return layoutTableModel.getForegroundColor(row, col);
	}
	
	private void prepareStampsForCell(int row, int col) {
		// The NoRefresh setters are followed by a single refreshLayoutInfo, so the text is laid
		// out once per cell.
		cellRubberStamp.setTextNoRefresh(getStringForCell(row, col));
		cellRubberStamp.setAlignmentNoRefresh(getAlignmentForCell(row, col));
		cellRubberStamp.setColorNoRepaint(getStrokeColorForCell(row, col));
		cellRubberStamp.refreshLayoutInfo();
		rectangleRubberStamp.invalidateShapes(true, true);
		rectangleRubberStamp.setFrameColor(Color.BLACK);
		// The fill is set again for every cell because stamp can leave the rectangle holding the
		// selection colour.
		rectangleRubberStamp.setFillColor(getFillColorForCell(row, col));
	}
	
	private void stamp(Graphics2D g2, boolean fast, DrawingLayer layer, double posX,double posY, boolean selected) {
		// Each stamp draws against a copy of the current transform, with the cell position passed
		// as the stamp's offset.
		AffineTransform at = (AffineTransform)g2.getTransform().clone();
		rectangleRubberStamp.setScalableOffset(posX, posY);
		rectangleRubberStamp.draw(g2, fast, layer, at);
		// Empty cells are drawn as their frame and fill only.
		if(cellRubberStamp.getText().length() > 0) {
			cellRubberStamp.setScalableOffset(posX + CELL_PADDING, posY + CELL_PADDING);
			cellRubberStamp.draw(g2, fast, layer, at);
		}
		// A selected cell is painted over a second time with the selection colour.
		if(selected) {
			rectangleRubberStamp.setFillColor(SelectionTools.getSelectionColor(editor, true));
			rectangleRubberStamp.draw(g2, fast, layer, at);
		}
	}
	
	private int getRowAtY(double y) {
		return rowHeights.getIndex(y);
	}
	
	private int getColAtX(double x) {
		// Mirrors RowHeights.getIndex for the uniform columns. For example, with colWidth 80 and a
		// row header shown, x=-30 gives -1, and x=170 gives 2 if the table has more than two
		// columns.
		if(x < -getRowHeaderWidth()) {
			return -2;
		} else if(x < 0) {
			return -1;
		}
		double i =  x/colWidth;
		if(0 > i) {
			return -2;
		}
		return i < tableModel.getColumnCount() ? (int)i : -2;
	}
	
	private void refreshLayout() {
		// Each row's height is the tallest wrapped cell text in that row plus padding. The header
		// row and header column are included only when shown, and RowHeights ignores any result
		// below the default row height.
		this.rowHeights = new RowHeights(tableModel.getRowCount(), rowHeight);
		for(int row=showColHeader ? -1 : 0;row < tableModel.getRowCount();row++) {
			double rowHeight = 0;
			for(int col=showRowHeader ? -1 : 0;col < tableModel.getColumnCount();col++) {
				prepareStampsForCell(row, col);
				rowHeight = Math.max(rowHeight, cellRubberStamp.getHeight() + 2*CELL_PADDING);
			}
			rowHeights.setSize(row, rowHeight);
		}
	}
}
