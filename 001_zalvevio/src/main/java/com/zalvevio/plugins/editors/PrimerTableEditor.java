/*
 * Base editor for primer tuple lists that accepts exactly one object assignable to PrimerTupleList
 * and blocks adding and deleting rows. Its name, help id, icon and class key are read by fixed
 * index from a static string table built once when the class loads.
 */
package com.zalvevio.plugins.editors;

import com.zalvevio.api.clc.datatypes.bioinformatics.primer.PrimerTupleList;
import com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor;
import com.zalvevio.api.clc.plugins.editors.table.TableResizeMode;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

public class PrimerTableEditor extends GeneralTableEditor
{

    @Override
    public boolean canEdit(Class<?>[] types)
    {
        if (types == null)
            return false;

        // isAssignableFrom also admits subclasses of PrimerTupleList, unlike the exact equals
        // check in the RestrictionMap editors.
        if (types.length == 1 && PrimerTupleList.class.isAssignableFrom( types[0] ))
            return true;

        return false;

    }

    @Override
    public String getName()
    {
        return strings[0];
    }

    public double getVersion() {
        return 1.0;
    }

    protected TableResizeMode getTableResizeMode(int initialColumnCount, int alterationCount)
    {
        // Tracks the window whatever the column and alteration counts are.
        return ( TableResizeMode.TRACK_WINDOW );
    }

    @Override
    public ClcIcon getMenuIcon()
    {
        return new DefaultClcIcon(strings[2]);
    }

    @Override
    public String getClassKey()
    {
        return strings[3];
    }

    @Override
    public String getClcHelpId()
    {
        return strings[1];
    }

    /**
     * Together with canDeleteModelRows this keeps the row set fixed to the tuples in the list.
     */
    protected boolean canAddRows()
    {
        return false;
    }

    protected boolean canDeleteModelRows(int[] modelRows)
    {
        return false;
    }








    /**
     * Index use: 0 name, 1 help id, 2 menu icon, 3 class key.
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
