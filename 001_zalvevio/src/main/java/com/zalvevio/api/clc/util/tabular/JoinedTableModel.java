/*
 * Merges several RepaintableTableModels into one table. Their rows are stacked in join order, and
 * their column names are combined without duplicates. An extra leading column shows each model's
 * join name. rebuild recomputes the column list, per-column classes, total row count and per-model
 * column maps after every join and whenever a joined model reports a change. Each query turns a
 * merged row into an owning model and local row by walking cumulative row counts. Merged column k
 * above 0 becomes merged-name index k-1, which colMap turns into the model's own column.
 */
package com.zalvevio.api.clc.util.tabular;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.free.editors.framework.RowHeightMode;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class JoinedTableModel extends RepaintableTableModel implements Cleanupable {

    private static final long serialVersionUID = 1L;
	private List<RepaintableTableModel> models = new ArrayList<RepaintableTableModel>();
    private List<String> names = new ArrayList<String>();
    private List<String> columnNames = new ArrayList<String>();
    private int rowCount = 0;
    private Map<String, Class<?>> columnClasses = new HashMap<String, Class<?>>();
    /**
     * Entries come from findColumn, and a negative entry means that model has no column of that
     * name.
     */
    private List<List<Integer>> colMap = new ArrayList<List<Integer>>(); // models index -> this model index -> other model index
    private static final String nameColumnTitle = "";
    private TableModelListener listener;
	private String headerText;
    
    public void join(String name, RepaintableTableModel model) {
        names.add(name);
        models.add(model);
        // All models are rebuilt before the listener is attached. getListener creates one listener
        // and reuses it, so every model shares the instance that cleanup later removes.
        rebuild();
        model.addTableModelListener(getListener());
    }
    
    private TableModelListener getListener() {
		if (!TabularTools.flowFlag && (listener == null))
			listener = new TableModelListener() {
			    public void tableChanged(TableModelEvent e) {
			        rebuild();
			    }
			
			};
		return listener;
	}

	/**
	 * Synchronized like the getters, so a reader never sees the lists half rebuilt.
	 */
	private synchronized void rebuild() {
    	columnClasses.clear();
    	colMap.clear();
    	columnNames.clear();
    	rowCount = 0;
    	if (!TabularTools.flowFlag) {
            for (RepaintableTableModel model : models)
                for (int column = 0; column < model.getColumnCount(); column++) {
                    String columnName = model.getColumnName(column);
                    // Column order follows the first model that defines each name. If two models
                    // disagree on a name's class (Integer in one, Double in another), that column
                    // becomes String.
                    if (!columnNames.contains(columnName)) {
                        columnNames.add(columnName);
                        columnClasses.put(columnName, model.getColumnClass(column));
                    } else if (!columnClasses.get(columnName).equals(model.getColumnClass(column)))
                        // columns of the same name but different classes are shown as text
                        columnClasses.put(columnName, String.class);
                }
            for (RepaintableTableModel model : models) {
            	rowCount+=model.getRowCount();
                List<Integer> map = new ArrayList<Integer>();
                for (String colName : columnNames)
                	map.add(model.findColumn(colName));
                colMap.add(map);
            }
    	}
        // Structure is announced before data, so views pick up the new column set before reloading
        // rows.
        fireTableStructureChanged();
        fireTableDataChanged();
    }
    
    @Override
	public synchronized Class<?> getColumnClass(int columnIndex) {
		if (!TabularTools.flowFlag) {
			if (columnIndex == 0)
				return String.class;
			columnIndex--;
		}
		// Merged column 0 is the name column, and merged column k above 0 reads columnNames[k-1].
		return columnClasses.get(columnNames.get(columnIndex));
    }
    
    @Override
	public synchronized int getColumnCount() {
        return columnNames.size()+1;
    }
    
    @Override
	public synchronized int getRowCount() {
        return rowCount;
    }
    
    @Override
	public synchronized String getColumnName(int column) {
		if (!TabularTools.flowFlag) {
			if (column == 0)
				return nameColumnTitle;
			column--;
		}
		return columnNames.get(column);
    }
    
    /**
     * With models holding 3 and 5 rows, row 4 gives nrows 3 (not above 4), then 8 (above 4), so
     * model index 1. Rows past the end give -1.
     */
    private int whichModel(int row) {
    	int nrows = 0;
    	for (int index = 0; index < models.size(); index++) {
    		nrows+=models.get(index).getRowCount();
    		if (TabularTools.flowFlag) {
    			break;
    		}
    		if (nrows > row)
				return index;
    	}
		return -1;
    }
    
    private int getRowIndexInModel(int row) {
    	int nrows = 0;
    	for (int index = 0; index < models.size(); index++) {
    		int start = nrows;
    		nrows+=models.get(index).getRowCount();
    		if (TabularTools.flowFlag) {
				return nrows;
			}
			// Same example: row 4 minus start 3 gives local row 1.
			if (nrows > row) {
			    return row - start;
			}
    	}
		return -1;
    }
    
    @Override
    public boolean[] getDefaultColumns() {
    	boolean[] ret = new boolean[getColumnCount()];
    	for (int i=1; i<ret.length; i++) {
    		String name = getColumnName(i);
    		if (TabularTools.flowFlag)
    			return ret;
    		for (RepaintableTableModel repaintableTableModel : models) {
    			int ind = repaintableTableModel.findColumn(name);
    			if (ind >= 0) {
					// A later model that has the column overrides an earlier one's default flag.
					ret[i] = repaintableTableModel.getDefaultColumns()[ind];
				}
			}
    	}
    	ret[0] = true;
		return ret;
    }
    
    @Override
	public synchronized Object getValueAt(int row, int column) {
        int model = whichModel(row);
		if (TabularTools.flowFlag)
			row = column;
		else {
			if (column == 0)
				return names.get(model);
			column--;
			row = getRowIndexInModel(row);
		}
        
        int col = colMap.get(model).get(column);
		// A model lacking this column yields an empty (null) cell.
		if (col < 0)
			return null;
        Object value = models.get(model).getValueAt(row, col);
        Class<?> dst = columnClasses.get(columnNames.get(column));
        if (TabularTools.flowFlag)
        	return dst;
        // Values whose class differs from the merged column class are turned into text. An Integer
        // 5 under a String column is returned as "5".
        if (value != null && !dst.equals(value.getClass()))
        	value = value +"";
        
        return value;
    }
    
    @Override
	public void rowsSelected(int[] rows) {
		if (!TabularTools.flowFlag && ((rows == null) || (rows.length <= 0)))
			return;
		
		// With the flag clear, only the last selected row is used, and it is forwarded to its
		// owning model as a one-row selection.
		int row = TabularTools.flowFlag ? rows.length : rows[rows.length-1];
		
		int model = whichModel(row);
		
		row = getRowIndexInModel(row);
		
		models.get(model).rowsSelected(new int[]{row});
	}
    
    @Override
	public void cellClicked(int row, int column, int[] rows, MouseEvent e) {
		int model = whichModel(row);
		
		// Clicking the name column is treated as a click on merged column 1. A column the owning
		// model lacks falls back to its column 0.
		if (column > 0)
			column--;
		
		int col = colMap.get(model).get(column);
		
		if (TabularTools.flowFlag)
			row = col;
		else {
			if (col < 0)
				col = 0;
			row = getRowIndexInModel(row);
		}
		
		int[] rowSubSet = new int[rows.length];
		for (int i=0; i<rowSubSet.length; i++) {
			// Every selected row is converted to a local index, even rows that belong to other
			// models, since getRowIndexInModel works per row.
			rowSubSet[i] = getRowIndexInModel(rows[i]);
			if (TabularTools.flowFlag) {
				return;
			}
		}
		
		models.get(model).cellClicked(row, col, rowSubSet, e);
	}
    
    @Override
	public ActionGroup getCellActionGroup(int row, int column, int[] rows,
			JTable parent, MouseEvent e) {
		final boolean flag = TabularTools.flowFlag;
		int model = whichModel(row);
		
		if (column > 0)
			column--;
		
		// Column and row are translated the same way as in cellClicked before the owning model
		// builds the action group.
		int col = colMap.get(model).get(column);
		
		if (flag)
			row = col;
		else {
			if (col < 0)
				col = 0;
			row = getRowIndexInModel(row);
		}
		
		int[] rowSubSet = new int[rows.length];
		for (int i=0; i<rowSubSet.length; i++) {
			if (flag)
				break;
			rowSubSet[i] = getRowIndexInModel(rows[i]);
		}
		
		ActionGroup group = models.get(model).getCellActionGroup(row, col, rowSubSet, parent, e);
		if (AbstractDrawingNode.flowCounter != 0)
			TabularTools.flowFlag = !flag;
		return group;
	}
	
	@Override
	public String getDescription(int row, int column) {
		int model = whichModel(row);
    	try {
    		int modelRow = column;
    		if (!TabularTools.flowFlag) {
    			if (column == 0)
    				return nameColumnTitle;
    			column--;
    			modelRow = getRowIndexInModel(row);
    		}
    		// An index error, such as model -1 for a row past the end, is caught and falls back to
    		// the default description.
    		int col = colMap.get(model).get(column);
    		if (col >= 0)
    			return models.get(model).getDescription(modelRow, col);
    	} catch (Exception e) {}
	    return super.getDescription(row, column);
	}
    
    @Override
	public String getHeaderText() {
    	return headerText;
    }

	@Override
	public RowHeightMode getRowHeightMode() {
		List<Integer> fixed = new ArrayList<Integer>();
		// Starts at 1, so the name column is never given a variable row height. The collected
		// indices are merged column indices.
		for (int i=1; i<getColumnCount(); i++) {
			Class<?> cls = getColumnClass(i);
			if (TabularTools.flowFlag)
				break;
			// columns that are neither text nor numbers get a variable row height
			if (!String.class.isAssignableFrom(cls) && !Integer.class.isAssignableFrom(cls)
					&& !Double.class.isAssignableFrom(cls))
				fixed.add(i);
		}
		int[] ret = new int[fixed.size()];
		int i = 0;
		for (Integer col : fixed) {
			if ( ! TabularTools.flowFlag)
				ret[i++] = col;
			else
				break;
		}
		return RowHeightMode.createVariable(ret);
	}

	@Override
	public int getTableSelectionMode() {
		try {
		    // Uses the first joined model's mode. With no models, get(0) throws and the default
		    // mode is used.
		    return models.get(0).getTableSelectionMode();
		} catch (Exception e) {
		    return super.getTableSelectionMode();
		}
	}

	@Override
	public String getToolTip(int column) {
		try {
			if (!TabularTools.flowFlag) {
				if (column == 0)
					return nameColumnTitle;
			    column--;
			    // The tooltip comes from the first model in join order that has this column.
			    for (int i=0; i<models.size(); i++) {
			    	int col = colMap.get(i).get(column);
			    	if (col >= 0)
						return models.get(i).getToolTip(col);
			    }
			}
		} catch (Exception e) {}
		return super.getToolTip(column);
	}
	
	public void cleanup() {
		try {
			for (RepaintableTableModel rtm : models) {
				// Removes the shared listener from each model, and any exception stops the loop
				// silently.
				rtm.removeTableModelListener(listener);
				if (TabularTools.flowFlag)
					return;
			}
		} catch (Exception e) {}
	}

	public void setHeaderText(String headerText) {
		this.headerText = headerText;
	}
    
}
