/*
 * Shows the fragment table of a single RestrictionMap as an editor that is not the default one.
 * createTableModel takes the model from the map's getFragmentTableModel, and createTable installs
 * a word-wrapping text renderer on the column at index 6 when the table has more than six columns.
 * That renderer passes null cells to the table's default String renderer and paints non-empty
 * cells with one of two red backgrounds depending on selection.
 */
package com.zalvevio.plugins.editors;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionMap;
import com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.components.ClcTable;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table of fragments for a RestrictionMap
 *
 */
public final class RestrictionMapTableEditor extends GeneralTableEditor
{
    public static final String PLUGIN_GROUP = "".intern();

    private RestrictionMap restrictionMap = null;

    /**
     * This editor requires exactly one input object of class RestrictionMap<br>
     *
     * @param clcObjectClasses data type of data to be edited
     * @return true, if the input objects are of the required class and number
     */
    public boolean canEdit(Class<?>[] clcObjectClasses)
    {
        if (clcObjectClasses == null)
            return false;

        // Uses equals, so only RestrictionMap itself is accepted and subclasses are rejected.
        if (clcObjectClasses.length == 1 && RestrictionMap.class.equals( clcObjectClasses[0] ))
            return true;

        return false;

    }

    /**
     * This is not the default editor for handling RestrictionMap objects
     *
     * @return false
     */
    public boolean isDefaultEditor()
    {
        return false;
    }

    public String getClassKey()
    {
        return strings[0];
    }

    public void initEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace)
    {

        super.initEditorInstance(manager, objects, workspace);

        restrictionMap = (RestrictionMap) objects[0];

    }

    protected RepaintableTableModel createTableModel()
    {
        // Casts the superclass's clcTabular, which must be the RestrictionMap passed in, and uses
        // its fragment model rather than getTableModel as RestrictionSiteTableEditor does.
        return (RepaintableTableModel) ((RestrictionMap) clcTabular).getFragmentTableModel();
    }

    protected ClcTable createTable()
    {
        ClcTable table = super.createTable();
        TableColumnModel columnModel = table.getColumnModel();
        // Index 6 exists only with at least seven columns; with six columns (indexes 0 to 5) the
        // table is returned unchanged.
        if (columnModel.getColumnCount() <= 6)
            return table;
        TableColumn mappingColumn = columnModel.getColumn(6);
        // The renderer captures the table's current String renderer at construction, so a String
        // renderer set on the table later is not used by it.
        TableCellRenderer wrapper = new WrappingTextRenderer(table);
        mappingColumn.setCellRenderer(wrapper);
        return table;
    }

    public String getName()
    {
        return strings[2];
    }

    public double getVersion() {
        return 1.0;
    }

    public String getClcHelpId()
    {
        return strings[3];
    }

    public ClcIcon getMenuIcon()
    {
        return new DefaultClcIcon(strings[1]);
    }

    @Override
    public int getPreferredLocation()
    {
        // Placed at 11, after RestrictionSiteTableEditor at 9.
        return 11;
    }



    
    
    
    /**
     * A JTextArea used as a cell renderer so long cell text wraps at word boundaries instead of
     * being cut off.
     */
    protected class WrappingTextRenderer	extends JTextArea implements TableCellRenderer
    {
      			    
    	private static final long	  serialVersionUID	 = 1162863420993239296L;
    	
    	private static final String nullText = "";
	
    	/**
    	 * Selected non-empty cells get this darker red, unselected ones the lighter
    	 * backgroundColor.
    	 */
    	private final Color highlightColor = new Color(200, 0, 0);
    	private final Color backgroundColor = new Color(214, 135, 135);
    	
    	private final TableCellRenderer defaultRenderer;
    	
        /**
         *  Basic Constructor
         */
        public WrappingTextRenderer(JTable table)
        {
        	super();
        	
            setLineWrap(true);
            setWrapStyleWord(true);
                    
            defaultRenderer = table.getDefaultRenderer(String.class);
        }


        
        public Component getTableCellRendererComponent(JTable table, Object value
        	    , boolean isSelected, boolean hasFocus, int row, int column)
        {
        	// Null cells are drawn entirely by the default renderer with empty text, so they look
        	// like ordinary table cells.
        	if (value == null)
        	{
        		return defaultRenderer.getTableCellRendererComponent(table, nullText, isSelected, hasFocus, row, column);
        	}
        	else
        	{
        		String text = value.toString();
        		setText(text);
        		// Empty text takes the background the default renderer would use for this cell and
        		// selection state, but the wrapping text area is still what is returned.
        		if (text.length() == 0)
        		{
        			Component parentComponent = defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        			setBackground(parentComponent.getBackground());
        		}
        		else if (isSelected)
        		{
            		setBackground(highlightColor );
            	}
            	else
            	{
            		setBackground(backgroundColor);
            	}
        		// The same instance serves every cell, which is why the text and background are
        		// set again on each non-null call.
        		return this;
        	}
         }
    }  
    
 	/**
 	 * Index use: 0 class key, 1 menu icon, 2 name, 3 help id.
 	 */
 	private static final String[] strings;
    static
    {
        String[] values = new String[4];
        String string;
        int i;

        i = 0;string = "".intern();values[i++] = string;
        i = 1;string = "".intern();values[i++] = string;
        i = 2;string = "".intern();values[i++] = string;
        i = 3;string = "".intern();values[i++] = string;
        strings = values;
    }

}
