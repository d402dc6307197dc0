/*
 * Receives the outcome of a navigator search and updates the content panel. A result iterator goes
 * straight to the navigator's showSearchResults together with the done handler. On failure, a
 * SearchException replaces the progress component with an error component showing the exception
 * message. Any other exception puts the result and secondary components back and opens an
 * operation-failed dialog. Every failure path sets the navigator's search status to false, false.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.clc.persistence.fulltextsearch.SearchException;
import com.zalvevio.api.clc.search.ui.SearchResultPageController;
import com.zalvevio.api.free.framework.persistence.IteratorResultHandlerEventThread;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;

import java.util.Iterator;

class NavigatorSearchResultHandler extends IteratorResultHandlerEventThread
{

    NavigatorSearchResultHandler(PersistenceModelNavigator persistencemodelnavigator, SearchResultPageController.ResultDoneHandler doneHandler)
    {
        super();
        navigator = persistencemodelnavigator;
        this.doneHandler = doneHandler;
    }

    /**
     * The done handler is passed along with the iterator, so this method never calls resultReady
     * itself on success.
     */
    protected void handleResult(Iterator<PersistenceStructure> iterator1)
    {
        navigator.showSearchResults(doneHandler, iterator1);
    }

    protected void handleException(PersistenceException persistenceexception)
    {
        boolean flag = PersistenceModelNavigator.controlFlag;
        if(!flag)
        {
            // The exception message goes into errorLabel, and the error component takes the slot
            // under constraint strings[3]. This path returns before doneHandler is notified, so no
            // resultReady call is made for a SearchException.
            if(persistenceexception instanceof SearchException)
            {
                navigator.contentPanel.remove(navigator.progressComponent);
                navigator.errorLabel.setText(persistenceexception.getMessage());
                navigator.contentPanel.add(navigator.errorComponent, strings[3]);
                navigator.contentPanel.revalidate();
                navigator.contentPanel.repaint();
                // Inside the outer check flag is already false, so this block always runs and
                // returns.
                if(!flag)
                {
                    navigator.searchStatus.setState(false, false);
                    return;
                }
            }
            // Other failures restore resultComponent and secondaryComponent under constraints
            // strings[3] and strings[2]. A Swing container needs revalidate and repaint after its
            // children change, so the new layout reaches the screen.
            navigator.contentPanel.remove(navigator.progressComponent);
            navigator.contentPanel.add(navigator.resultComponent, strings[3]);
            navigator.contentPanel.add(navigator.secondaryComponent, strings[2]);
            navigator.contentPanel.revalidate();
            navigator.contentPanel.repaint();
            GuiExceptionHandler guiexceptionhandler = (GuiExceptionHandler)navigator.manager.getExceptionHandlerRegister().getHandler(persistenceexception.getClass());
            guiexceptionhandler.showOperationFailedDialog(navigator.treeComponent, persistenceexception, strings[1], strings[0]);
        }
        // A non-null doneHandler gets resultReady(0, 0), reporting zero for both values.
        if (!flag) {
            if(doneHandler != null)
                doneHandler.resultReady(0, 0);
        }
        // Reached on every path except the SearchException return above, which sets the same state
        // itself.
        navigator.searchStatus.setState(false, false);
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
                key = 55;
                break;
            case 1:
                key = 82;
                break;
            case 2:
                key = 119;
                break;
            case 3:
                key = 64;
                break;
            default:
                key = 108;
                break;
            }
            ac[index] = (char)(ac[index] ^ key);
        }
        return (new String(ac)).intern();
    }

    final SearchResultPageController.ResultDoneHandler doneHandler;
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
