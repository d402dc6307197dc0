/*
 * Handles the outcome of deleting one navigator node in a chain of deletions that share one array
 * of nodes and one transaction. On success the node is cleaned up and
 * PersistenceModelNavigator.deleteNextOf is called with the next index, so each handler starts the
 * deletion after it. On failure an operation-failed dialog reports the error. Then, depending on
 * the navigator's static controlFlag and the exception type, the chain either goes on with the
 * next index or stops.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.persistence.OperationNotAllowedException;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.base.persistence.model.VoidResultHandlerEventThread;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;

class DeleteNodeResultHandler extends VoidResultHandlerEventThread
{

    /**
     * pathCounter is this node's index in nodes, and both result paths pass pathCounter + 1
     * onward; for example, index 2 leads to deleteNextOf with 3.
     */
    DeleteNodeResultHandler(PersistenceModelNavigator persistencemodelnavigator, NavigatorNode navigatornode, NavigatorNode anavigatornode[], PersistenceTransaction persistencetransaction, int i)
    {
        super();
        navigator = persistencemodelnavigator;
        node = navigatornode;
        nodes = anavigatornode;
        trans = persistencetransaction;
        pathCounter = i;
    }

    protected void handleResult()
    {
        node.cleanup();
        PersistenceModelNavigator.deleteNextOf(navigator, nodes, trans, pathCounter + 1);
    }

    protected void handleException(PersistenceException persistenceexception)
    {
        // The dialog handler is looked up by the exception's runtime class in the manager's
        // register and cast to GuiExceptionHandler, so the handler registered for that class must
        // be of that type.
        GuiExceptionHandler guiexceptionhandler = (GuiExceptionHandler)navigator.manager.getExceptionHandlerRegister().getHandler(persistenceexception.getClass());
        guiexceptionhandler.showOperationFailedDialog(navigator.treeComponent, persistenceexception, strings[1], strings[0] + node.getItem().getName());
        // With controlFlag false, the node is cleaned up even though its deletion failed, and an
        // OperationNotAllowedException ends the chain here, so no later node in the array is
        // deleted. With controlFlag true, neither happens and the chain goes on.
        if(!PersistenceModelNavigator.controlFlag)
        {
            node.cleanup();
            if((Object)persistenceexception instanceof OperationNotAllowedException)
                return;
        }
        PersistenceModelNavigator.deleteNextOf(navigator, nodes, trans, pathCounter + 1);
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
                key = 41;
                break;
            case 1:
                key = 87;
                break;
            case 2:
                key = 90;
                break;
            case 3:
                key = 89;
                break;
            default:
                key = 17;
                break;
            }
            ac[index] = (char)(ac[index] ^ key);
        }
        return (new String(ac)).intern();
    }

    final PersistenceTransaction trans;
    final NavigatorNode nodes[];
    final NavigatorNode node;
    final int pathCounter;
    final PersistenceModelNavigator navigator;
    private static final String strings[];

    static
    {
        String as[] = new String[2];
        as[0] = decode("");
        as[1] = decode("");
        strings = as;
    }
}
