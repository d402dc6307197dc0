/*
 * Receives the result of inserting one structure from an array and moves an insert loop forward
 * through NavigatorActions.access$500. It passes back the same node, array, id list, transaction,
 * reference, busy window and activity with the next index. A successful result's name goes through
 * StringTools.removeHtmlTag, its parent renames it when that changes the name, and its id is
 * appended to idList. A failure shows a dialog naming the object, then either continues with the
 * next index or, for an OperationNotAllowedException, passes objects.length as the index.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.persistence.OperationNotAllowedException;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceStructureResultHandlerEventThread;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.gui.dialog.BusyWindow;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;

import java.util.List;

class InsertObjectResultHandler extends PersistenceStructureResultHandlerEventThread
{
  
  /**
   * counter is this handler's position in structures; the busy window and activity are only passed
   * along and never used here.
   */
  InsertObjectResultHandler(NavigatorActions navigatoractions, PersistenceStructure persistencestructure, NavigatorNode navigatornode, PersistenceStructure structures[], List list, PersistenceTransaction persistencetransaction, PersistenceStructure referenceStructure, 
      BusyWindow busywindow, Activity activity, int i)
  {
    owner = navigatoractions;
    object = persistencestructure;
    node = navigatornode;
    objects = structures;
    idList = list;
    transaction = persistencetransaction;
    reference = referenceStructure;
    busyWindow = busywindow;
    this.activity = activity;
    counter = i;
  }

  protected void handleException(PersistenceException e)
  {
    // When controlFlag is true, both the dialog and the jump to the end are skipped and the loop
    // continues at counter + 1.
    boolean flag = PersistenceModelNavigator.controlFlag;
    if (!flag)
    {
      GuiExceptionHandler exceptionHandler = (GuiExceptionHandler)NavigatorActions.access$300(owner).getExceptionHandlerRegister().getHandler(e.getClass());
      // The message order is the reverse of the copy handler: messages[0] is the prefix for the
      // object's name, and messages[1] is the other text.
      exceptionHandler.showOperationFailedDialog(NavigatorActions.access$400(owner).getComponent(), e, messages[1], (new StringBuilder(messages[0])).append(object.getName()).toString());
      if (e instanceof OperationNotAllowedException){
        // objects.length is one past the last valid index, for example 4 for a four-element array,
        // and replaces counter + 1. flag is false in this branch, so the return always follows and
        // the continuation below is not called twice.
        NavigatorActions.access$500(owner, node, objects, objects.length, idList, transaction, reference, busyWindow, activity);
        if(!flag)return;
      }
    }
    NavigatorActions.access$500(owner, node, objects, counter + 1, idList, transaction, reference, busyWindow, activity);
  }

  protected void handleResult(PersistenceStructure persistencestructure)
  {
    // The name returned by removeHtmlTag is compared with the original. renameChild is called only
    // when they differ, so a name that is unchanged causes no rename.
    String name = StringTools.removeHtmlTag(persistencestructure.getName());
    boolean namesIsEqual = persistencestructure.getName().equals(name);
    // With controlFlag true, neither the rename nor the id recording happens, but the loop still
    // advances.
    if (!PersistenceModelNavigator.controlFlag)
    {
      if(!namesIsEqual){
        persistencestructure.getParent().renameChild(persistencestructure, name);
      }
      idList.add(persistencestructure.getId());
    }
    // After every result the loop continues with counter + 1, whether or not an id was recorded.
    NavigatorActions.access$500(owner, node, objects, counter + 1, idList, transaction, reference, busyWindow, activity);
  }

  final NavigatorActions owner;
  final PersistenceStructure object;
  final NavigatorNode node;
  final PersistenceStructure objects[];
  final List idList;
  final PersistenceTransaction transaction;
  final PersistenceStructure reference;
  final BusyWindow busyWindow;
  final Activity activity;
  final int counter;
  /**
   * Two texts, filled once by the static block below.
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
            // Key chosen by position modulo 5; the five values repeat every five characters.
            switch (pos % 5)
            {
              case 0:
                key = 98;
                break;
              case 1:
                key = 126;
                break;
              case 2:
                key = 80;
                break;
              case 3:
                key = 85;
                break;
              default:
                key = 32;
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
