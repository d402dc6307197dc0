/*
 * Menu action tied to a PersistenceModelNavigator whose execute body is empty, so choosing it has
 * no effect. Its name and class key come from a static array of two strings decoded once when the
 * class loads. isInMenu always returns true.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.free.actions.framework.DefaultClcAction;

import java.awt.event.ActionEvent;

class NavigatorEmptyPopupAction extends DefaultClcAction
{

    NavigatorEmptyPopupAction(PersistenceModelNavigator persistencemodelnavigator)
    {
        super();
        navigator = persistencemodelnavigator;
    }

    @Override
    public String getName()
    {
        // Returns the second decoded string, while getClassKey returns the first; both are fixed
        // for the life of the class.
        return strings[1];
    }

    protected void execute(ActionEvent actionevent)
        throws Exception
    {
    }

    @Override
    public boolean isInMenu()
    {
        return true;
    }

    @Override
    public String getClassKey()
    {
        return strings[0];
    }

    // XOR-decodes a string with a repeating five-value key
    private static String decode(String encoded)
    {
        char ac[] = encoded.toCharArray();
        for(int index = 0; index < ac.length; index++)
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 66;
                break;
            case 1:
                key = 86;
                break;
            case 2:
                key = 70;
                break;
            case 3:
                key = 58;
                break;
            default:
                key = 96;
                break;
            }
            ac[index] = (char)(ac[index] ^ key);
        }
        return (new String(ac)).intern();
    }

    final PersistenceModelNavigator navigator;
    private static final long serialVersionUID = 8806433902005464685L;
    private static final String strings[];

    /**
     * Runs once at class load, before any instance exists, so getName and getClassKey always find
     * the array filled.
     */
    static
    {
        String as[] = new String[2];
        as[0] = decode("");
        as[1] = decode("");
        strings = as;
    }
}
