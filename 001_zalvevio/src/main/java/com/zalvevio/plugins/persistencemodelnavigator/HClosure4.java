package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.free.gui.dialog.BusyWindow;

class HClosure4
  implements Runnable
{
  
  HClosure4(NavigatorActions navigatoractions, BusyWindow busywindow)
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
