/*
 * Runnable that imports a whole list of files in one importFile call, passing the caller's
 * TextObservable and Activity so the caller receives the text updates and progress. Unlike the
 * single-file task, it sets the last boolean argument to true. An unchecked persistence failure is
 * caught and shown as an operation-failed dialog parented to the component of the same object that
 * ran the import, so the exception does not leave run.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;
import com.zalvevio.api.free.gui.dialog.TextObservable;

import java.io.File;
import java.util.List;

class ImportFilesTask
  implements Runnable
{
  
  ImportFilesTask(NavigatorActions navigatoractions, List list, TextObservable textobservable, Activity activity)
  {
    owner = navigatoractions;
    files = list;
    textUpdater = textobservable;
    measurer = activity;
  }

  @Override
  public void run()
  {
    try
    {
      // The list must hold only File objects, since toArray fills a File[] of exactly files.size()
      // slots; an empty list gives an empty array.
      NavigatorActions.access$400(owner).importFile((File[])files.toArray(new File[files.size()]), null, textUpdater, measurer, false, true);
    }
    catch (PersistenceExceptionUnchecked e)
    {
      // The handler is looked up by the exception's runtime class and cast to GuiExceptionHandler.
      // Both dialog texts come from the messages table, and no file name is added.
      GuiExceptionHandler exceptionHandler = (GuiExceptionHandler)NavigatorActions.access$300(owner).getExceptionHandlerRegister().getHandler(e.getClass());
      exceptionHandler.showOperationFailedDialog(NavigatorActions.access$400(owner).getComponent(), e, messages[0], messages[1]);
    }
  }

  final NavigatorActions owner;
  final List files;
  final TextObservable textUpdater;
  final Activity measurer;
  /**
   * Filled once by the static block below, first result in slot 0 and second in slot 1.
   */
  private static final String[] messages;

  // XOR-decodes the message table
  static
  {
    String[] table = new String[2];
    String[] output = table;
    int index = 0;
    String encoded = "";
    int state = -1;
    decode: while (true)
    {
      int step = state;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int mode;
      if (length == 1)
      {
        mode = 0;
      }
      else
      {
        mode = 1;
      }
      while (true)
      {
        if (mode == 0)
        {
          char[] work = buffer;
          int at = pos;
          while (true)
          {
            char c = work[at];
            int key;
            // The key depends on the position modulo 5, so the five key values repeat every five
            // characters.
            switch (pos % 5)
            {
              case 0:
                key = 115;
                break;
              case 1:
                key = 60;
                break;
              case 2:
                key = 100;
                break;
              case 3:
                key = 70;
                break;
              default:
                key = 54;
                break;
            }
            work[at] = (char) (c ^ key);
            pos++;
            if ((limit = limit) != 0)
            {
              break;
            }
            work = buffer;
            at = limit;
          }
          mode = 1;
          continue;
        }
        if ((limit = limit) <= pos)
        {
          String decoded = new String(buffer).intern();
          int end = limit;
          switch (step)
          {
            case 0:
              output[index] = decoded;
              messages = table;
              break decode;
            default:
              output[index] = decoded;
              output = table;
              index = 1;
              encoded = "";
              state = 0;
              continue decode;
          }
        }
        mode = 0;
      }
    }
  }

}
