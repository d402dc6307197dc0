/*
 * Runnable whose run only disposes the given BusyWindow; run does not use the owner reference.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.free.gui.dialog.BusyWindow;

class InsertBusyWindowDisposer
  implements Runnable
{
  
  InsertBusyWindowDisposer(NavigatorActions navigatoractions, BusyWindow busywindow)
  {
    owner = navigatoractions;
    busyWindow = busywindow;
  }

  @Override
  public void run()
  {
    busyWindow.dispose();
  }

  final NavigatorActions owner;
  final BusyWindow busyWindow;
}
