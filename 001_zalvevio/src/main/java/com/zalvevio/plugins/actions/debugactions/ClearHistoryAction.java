/*
 * A debug menu action that wipes the edit history of every currently selected object. The init
 * method stores the workbench manager in its own field and registers the action in the debug top
 * group, so execute depends on init having run first. appliesTo accepts any selection. execute
 * fetches the current objects from the workspace manager and, for each one, clears its history and
 * then marks it dirty.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class ClearHistoryAction extends ClcAction
{
    private static final long serialVersionUID = -5937812127100858615L;
    /**
     * This field is set only in init; execute dereferences it, so calling execute before init
     * fails with a NullPointerException.
     */
    WorkbenchManager workbenchManager;

    @Override
    public boolean appliesTo( Class< ? >[] clazz )
    {
        return true;
    }

    @Override
    public void init( WorkbenchManager cocWorkbenchManager )
    {
        super.init( cocWorkbenchManager );
        workbenchManager = cocWorkbenchManager;
        StaticActionGroupDefinitions.DEBUG_TOP_GROUP.addAction( this );
    }

    @Override
    public String getClassKey()
    {
        return lookupStrings[0];
    }

    protected void execute(ActionEvent event)
    {
        ClcObject[] objects = workbenchManager.getWorkspaceManager().getCurrentObjectsContainer().getCurrentObjects();
        // A null array means there are no current objects and the action does nothing; entries
        // inside a non-null array are used without a null check.
        if (objects != null)
        {
            for (int i = 0; i < objects.length; i++)
            {
                objects[i].clearHistory();
                // Each object is flagged dirty right after its history is cleared, whether or not
                // it had any history.
                objects[i].setDirty( true );
            }
        }
    }

    @Override
    public String getName()
    {
        return lookupStrings[1];
    }

    @Override
    public int getPreferredMenuLocation()
    {
        return 10;
    }

    public JComponent getToolbarComponent()
    {
        return null;
    }

    public ClcIcon createIcon()
    {
        return EmptyIcon.getInstance();
    }


    @Override
    public boolean isInMenu()
    {
        return true;
    }

    public boolean isInToolBar()
    {
        return false;
    }

    @Override
    public double getVersion()
    {
        return 1.0;
    }

    private static final String[] lookupStrings;

    // The strings are stored XOR-encoded with a repeating five-value key
    static
    {
        String[] encoded = { "", "" };
        int[] key = { 37, 37, 9, 29, 10 };
        lookupStrings = new String[encoded.length];
        for( int i = 0; i < encoded.length; i++ )
        {
            char[] chars = encoded[i].toCharArray();
            for( int j = 0; j < chars.length; j++ )
            {
                // The key index cycles with the character index, so characters 0 and 5 both use
                // key[0].
                chars[j] = (char) ( chars[j] ^ key[j % key.length] );
            }
            lookupStrings[i] = new String( chars ).intern();
        }
    }
}
