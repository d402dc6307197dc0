/*
 * Runnable that first has the navigator prepare its popup, then shows the popup from popupProvider
 * over the tree component at the mouse event's x and y coordinates.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import java.awt.event.MouseEvent;

class NavigatorPopupShower implements Runnable
{

    NavigatorPopupShower(PersistenceModelNavigator persistencemodelnavigator, MouseEvent mouseevent)
    {
        this.navigator = persistencemodelnavigator;
        event = mouseevent;
    }

    @Override
    public void run()
    {
        navigator.preparePopup();
        navigator.popupProvider.getPopup().show(navigator.treeComponent, event.getX(), event.getY());
    }

    final MouseEvent event;
    final PersistenceModelNavigator navigator;
}
