/*
 * Finishes an asynchronous save of a ClcObject started from the navigator. Success and failure
 * each notify the optional save handler, unless controlFlag is set, and then release one usage of
 * the object through decreaseUsage. Failures are also shown in an operation-failed dialog chosen
 * by the exception's class.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceStructureResultHandlerEventThread;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;

class SaveObjectResultHandler extends PersistenceStructureResultHandlerEventThread
{

    SaveObjectResultHandler(PersistenceModelNavigator persistencemodelnavigator, CanSaveObject.SaveHandler savehandler, ClcObject clcobject)
    {
        super();
        navigator = persistencemodelnavigator;
        saveHandler = savehandler;
        object = clcobject;
    }

    /**
     * The save handler hears of the failure first. Then the usage is released, and an unchecked
     * persistence error from that release is printed to standard error instead of thrown, so the
     * dialog below still appears.
     */
    protected void handleException(PersistenceException persistenceexception)
    {
        boolean flag = PersistenceModelNavigator.controlFlag;
        if(!flag) {
            if(saveHandler != null)
                saveHandler.savingFailed(object);
        }
        try
        {
            object.decreaseUsage();
        }
        catch(PersistenceExceptionUnchecked unchecked)
        {
            // The message is strings[0], then the object's name, then strings[1], followed by the
            // stack trace on the same stream.
            System.err.println(strings[0] + object.getName() + strings[1]);
            unchecked.printStackTrace(System.err);
        }
        GuiExceptionHandler guiexceptionhandler = (GuiExceptionHandler)navigator.manager.getExceptionHandlerRegister().getHandler(persistenceexception.getClass());
        guiexceptionhandler.showOperationFailedDialog(navigator.treeComponent, persistenceexception, strings[3], strings[2] + object.getName());
    }

    /**
     * The save handler receives the object taken from the returned structure, while decreaseUsage
     * is called on the object held here. Unlike in handleException, an unchecked exception from
     * decreaseUsage is not caught on this path.
     */
    protected void handleResult(PersistenceStructure persistencestructure)
    {
        boolean flag = PersistenceModelNavigator.controlFlag;
        if(!flag) {
            if(saveHandler != null)
                saveHandler.objectSaved(persistencestructure.getObject());
        }
        object.decreaseUsage();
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
                key = 75;
                break;
            case 1:
                key = 99;
                break;
            case 2:
                key = 69;
                break;
            case 3:
                key = 119;
                break;
            default:
                key = 95;
                break;
            }
            ac[index] = (char)(ac[index] ^ key);
        }
        return (new String(ac)).intern();
    }

    final CanSaveObject.SaveHandler saveHandler;
    final ClcObject object;
    final PersistenceModelNavigator navigator;
    private static final String strings[];

    static
    {
        String as[] = new String[4];
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        as[3] = decode("");
        strings = as;
    }
}
