/*
 * Default editor for a single RestrictionMap, showing the table from the map's getTableModel,
 * whereas RestrictionMapTableEditor shows the fragment model. Acceptance is an exact class match,
 * and the name, icon and class key come by index from a three-entry static string table.
 */
package com.zalvevio.plugins.editors;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionMap;
import com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

public class RestrictionSiteTableEditor extends GeneralTableEditor
{
    public static final String PLUGIN_GROUP = "".intern();

    private RestrictionMap restrictionMap = null;

    /**
     * This editor requires exactly one input object of class RestrictionMap<br>
     *
     * @param clcObjectClasses data type of data to be edited
     * @return true, if the input objects are of the required class and number
     */

    public boolean canEdit(final Class[] clcObjectClasses)
    {
        // Takes a raw Class array; like RestrictionMapTableEditor it accepts only one object whose
        // class equals RestrictionMap.
        if (clcObjectClasses == null)
            return false;

        if (clcObjectClasses.length == 1 && RestrictionMap.class.equals( clcObjectClasses[0] ))
            return true;

        return false;

    }

    public boolean isDefaultEditor()
    {
        // Chosen as the default for RestrictionMap objects; RestrictionMapTableEditor returns
        // false here.
        return true;
    }

    public String getClassKey()
    {
        return strings[2];
    }

    public void initEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace)
    {

        super.initEditorInstance(manager, objects, workspace);

        restrictionMap = (RestrictionMap) objects[0];

    }

    protected RepaintableTableModel createTableModel()
    {
        // Relies on the superclass's clcTabular holding the RestrictionMap given to
        // initEditorInstance.
        return (RepaintableTableModel) ((RestrictionMap) clcTabular).getTableModel();
    }

    public String getName()
    {
        return strings[1];
    }

    public double getVersion() {
        return 1.0;
    }

    public ClcIcon getMenuIcon()
    {
        return new DefaultClcIcon(strings[0]);
    }

    @Override
    public int getPreferredLocation()
    {
        // Placed at 9, ahead of RestrictionMapTableEditor at 11.
        return 9;
    }



    /**
     * Index use: 0 menu icon, 1 name, 2 class key; no help id is taken from this table.
     */
    private static final String[] strings;
    static
    {
        String[] values = new String[3];
        String string;
        int i;

        i = 0;string = "".intern();values[i++] = string;
        i = 1;string = "".intern();values[i++] = string;
        i = 2;string = "".intern();values[i++] = string;
        strings = values;
    }


}
