/*
 * Runnable that imports a single file through the object returned by
 * NavigatorActions.access$400(owner), wrapping it in a one-element array with a fresh
 * TextObservable and ProgressMeasurer and both boolean options false.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.gui.dialog.TextObservable;

import java.io.File;

class ImportFileTask
  implements Runnable
{
  
  ImportFileTask(NavigatorActions navigatoractions, File file)
  {
    owner = navigatoractions;
    this.file = file;
  }

  @Override
  public void run()
  {
    NavigatorActions.access$400(owner).importFile(new File[]{
      file
    }, null, new TextObservable(), new ProgressMeasurer(), false, false);
  }

  final NavigatorActions owner;
  final File file;
}
