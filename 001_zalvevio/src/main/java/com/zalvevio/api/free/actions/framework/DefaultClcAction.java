package com.zalvevio.api.free.actions.framework;

import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/** 
 * An abstraction of the standard action in the framework. Its especially 
 * handy to use default settings for misc. properties.
 *
 */
public abstract class DefaultClcAction extends ClcAction 
{
    private static final long serialVersionUID = -4750871276464598952L;

    private int menuLoc = 0;
    
    public DefaultClcAction() 
	{
        SwingUtilities.invokeLater(new Runnable() 
		{
            private static final String messages = decode("");

            /** Decodes an XOR-encoded string literal. */
            private static String decode(String encoded)
            {
                char[] chars = encoded.toCharArray();
                for (int i = 0; i < chars.length; i++)
                {
                    int key;
                    switch (i % 5)
                    {
                        case 0:
                            key = 117;
                            break;
                        case 1:
                            key = 42;
                            break;
                        case 2:
                            key = 23;
                            break;
                        case 3:
                            key = 79;
                            break;
                        default:
                            key = 14;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ key);
                }
                return new String(chars).intern();
            }

        	public void run() 
            {
                putValue(messages, getName());
            }
        }); 
    }

    @Override
	public boolean appliesTo(Class<?>[] dataClasses) 
    {
    	return isEnabled();
    }    
    
    public double getVersion() 
    {
        return 1.0;
    }

    @Override
	public int getPreferredMenuLocation() 
    {
        return menuLoc;
    }

    /**
	 * The default menu location is the top of the menu. You can change the
	 * menu location.
	 * @link DefaultClcAction#getPreferredMenuLocation()
	 * @param menuLoc the index in the gui
	 */
    public void setMenuLoc(int menuLoc) { this.menuLoc = menuLoc; }

    @Override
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
	public JComponent getToolbarComponent() 
    {
        return null;
    }

    @Override
    public ClcIcon createIcon() 
    {
        return EmptyIcon.getInstance();
    }
    
}
