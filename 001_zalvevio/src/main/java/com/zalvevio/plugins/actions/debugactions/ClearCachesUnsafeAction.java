/*
 * A debug menu action that frees memory held by the application's shared caches. The init method
 * adds the action to the debug top group, and appliesTo always returns true, so the action is
 * offered for any selection. When invoked, execute forces a garbage collection, empties the usage
 * cache and the global lazy reference cache, then collects again. The class key, the name and the
 * tooltip text all come from the lookupStrings table built in the static block.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.base.persistence.UsageCache;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.lazyreference.GlobalLazyReferenceCache;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.util.MemoryUtil;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class ClearCachesUnsafeAction extends ClcAction
{
    private static final long serialVersionUID = 1L;

    @Override
    public void init( WorkbenchManager workbenchManager )
    {
        super.init( workbenchManager );
        StaticActionGroupDefinitions.DEBUG_TOP_GROUP.addAction( this );
    }

    @Override
    public boolean appliesTo( Class< ? >[] clazzes )
    {
        return true;
    }

    @Override
    public String getClassKey()
    {
        return lookupStrings[0];
    }

    @Override
    public String getName()
    {
        return lookupStrings[5];
    }

    @Override
    public double getVersion()
    {
        return 1.0;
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

    public boolean isInToolBar()
    {
        return false;
    }

    @Override
    public boolean isInMenu()
    {
        return true;
    }

    @Override
    public String[] getToolTipHtmlParagraphs()
    {
        // The tooltip paragraphs use table entries in the order 3, 2, 1, 4; entry 0 is the class
        // key and entry 5 is the name.
        return new String[] {
            lookupStrings[3],
            lookupStrings[2],
            lookupStrings[1],
            lookupStrings[4]};
    }
    
    public ClcIcon createIcon()
    {
        return EmptyIcon.getInstance();
    }
    
    protected void execute( ActionEvent e ) throws Exception
    {
        MemoryUtil.runGC();
        UsageCache.getInstance().evictAll();
        GlobalLazyReferenceCache.getInstance().evictAll();
        // The second collection runs after both evictions, so objects that only those caches
        // referenced can be reclaimed within the same action.
        MemoryUtil.runGC();
    }

    private static final String[] lookupStrings;

    // The strings are stored XOR-encoded with a repeating five-value key
    static
    {
        String[] encoded = { "", "", "", "", "", "" };
        int[] key = { 17, 100, 12, 56, 4 };
        lookupStrings = new String[encoded.length];
        for( int i = 0; i < encoded.length; i++ )
        {
            char[] chars = encoded[i].toCharArray();
            for( int j = 0; j < chars.length; j++ )
            {
                // Each character is XORed with the key entry at its position modulo five, so
                // character 7 uses key[2]; applying the same operation again reverses it.
                chars[j] = (char) ( chars[j] ^ key[j % key.length] );
            }
            lookupStrings[i] = new String( chars ).intern();
        }
    }
}
