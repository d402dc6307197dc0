/*
 * A debug menu action that triggers a garbage collection on demand. It is registered in the debug
 * top group during init, which also stores the workbench manager in the inherited manager field,
 * and appliesTo accepts any selection. It implements UserSettingsStateable without keeping any
 * settings: getUserState returns null and setUserState discards what it is given. The name and the
 * class key come from the lookupStrings table, with entry 0 as the name and entry 1 as the key.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.util.MemoryUtil;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.io.Serializable;

import javax.swing.JComponent;

public class CollectAction extends ClcAction implements UserSettingsStateable
{

    private static final long serialVersionUID = -4592526975606076260L;

    @Override
    public boolean appliesTo( Class< ? >[] clazz )
    {
        return true;
    }

    @Override
    public Serializable getUserState()
    {
        return null;
    }

    /**
     * Any saved state passed back here is ignored, which matches the null that getUserState hands
     * out.
     */
    @Override
    public void setUserState( Serializable userState )
    {
    }

    @Override
    public void init( WorkbenchManager cocWorkbenchManager )
    {
        super.init( cocWorkbenchManager );
        this.manager = cocWorkbenchManager;
        StaticActionGroupDefinitions.DEBUG_TOP_GROUP.addAction( this );
    }

    @Override
    public String getClassKey()
    {
        return lookupStrings[1];
    }

    @Override
    public String getName()
    {
        return lookupStrings[0];
    }

    protected void execute( ActionEvent e )
    {
        // Failures from the collection are printed to standard error and not rethrown, so the
        // action completes normally even when MemoryUtil.runGC throws.
        try
        {
            MemoryUtil.runGC();
        }
        catch( Exception e1 )
        {
            e1.printStackTrace();
        }
    }

    @Override
    public int getPreferredMenuLocation()
    {
        return 20;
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
        int[] key = { 102, 92, 56, 92, 59 };
        lookupStrings = new String[encoded.length];
        for( int i = 0; i < encoded.length; i++ )
        {
            char[] chars = encoded[i].toCharArray();
            for( int j = 0; j < chars.length; j++ )
            {
                // Position j uses key[j % 5], so the character at index 4 uses the last key entry
                // and the character at index 5 starts over at key[0].
                chars[j] = (char) ( chars[j] ^ key[j % key.length] );
            }
            lookupStrings[i] = new String( chars ).intern();
        }
    }
}
