/*
 * Receives the result of copying one navigator node and moves a node-by-node copy loop forward
 * through NavigatorActions.access$600. Each handler holds its loop position (nodeCounter), the
 * node list, the id list, the shared transaction, the source navigator, the reference structure
 * and the activity, and passes them all back with only the index changed. On success the new
 * structure's id is recorded and the loop continues with nodeCounter + 1. On failure a dialog may
 * be shown, and the loop either continues with the next index or, for an
 * OperationNotAllowedException, receives nodeList.size() as its index.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.persistence.OperationNotAllowedException;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceStructureResultHandlerEventThread;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;

import java.util.List;

class CopyNodeResultHandler extends PersistenceStructureResultHandlerEventThread
{
  
  /**
   * Stores the loop state; i is the position in list of the node this handler answers for. ids is
   * only appended to and never replaced, so the list the caller passes collects ids across steps.
   */
  CopyNodeResultHandler(NavigatorActions navigatoractions, NavigatorNode navigatornode, NavigatorNode targetNode, List list, List ids, PersistenceTransaction persistencetransaction, PersistenceModelNavigator persistencemodelnavigator, 
      PersistenceStructure persistencestructure, Activity activity, int i)
  {
    owner = navigatoractions;
    psNode = navigatornode;
    target = targetNode;
    nodeList = list;
    idList = ids;
    trans = persistencetransaction;
    sourceNavigator = persistencemodelnavigator;
    reference = persistencestructure;
    this.activity = activity;
    nodeCounter = i;
  }

  protected void handleException(PersistenceException e)
  {
    // The dialog path runs only while PersistenceModelNavigator.controlFlag is false. When it is
    // true, every exception skips the dialog and the loop moves straight to the next node.
    boolean flag = PersistenceModelNavigator.controlFlag;
    if (!flag)
    {
      GuiExceptionHandler exceptionHandler = (GuiExceptionHandler)NavigatorActions.access$300(owner).getExceptionHandlerRegister().getHandler(e.getClass());
      // messages[1] is the prefix and the failing node's structure name is appended to it;
      // messages[0] is passed as the other text argument.
      exceptionHandler.showOperationFailedDialog(NavigatorActions.access$400(owner).getComponent(), e, messages[0], (new StringBuilder(messages[1])).append(psNode.getStructure().getName()).toString());
      if (e instanceof OperationNotAllowedException){
        // Hands the loop an index equal to the list size, one past the last valid position,
        // instead of nodeCounter + 1; with 3 nodes it gets 3. flag is known to be false here, so
        // the return below always runs and the continuation after this block is not called a
        // second time.
        NavigatorActions.access$600(owner, target, nodeList.size(), nodeList, idList, trans, sourceNavigator, reference, activity);
        if(!flag)return;
      }
    }
    // Reached for any exception other than OperationNotAllowedException, or for every exception
    // when controlFlag is true. The loop continues from index 2 to 3, for example, and no id is
    // recorded.
    NavigatorActions.access$600(owner, target, nodeCounter + 1, nodeList, idList, trans, sourceNavigator, reference, activity);
  }

  protected void handleResult(PersistenceStructure persistencestructure)
  {
    // The id of the copy's resulting structure is appended before continuing, so idList gains one
    // entry per successful node, in processing order.
    idList.add(persistencestructure.getId());
    NavigatorActions.access$600(owner, target, nodeCounter + 1, nodeList, idList, trans, sourceNavigator, reference, activity);
  }

  final NavigatorActions owner;
  final NavigatorNode psNode;
  final NavigatorNode target;
  final List nodeList;
  final List idList;
  final PersistenceTransaction trans;
  final PersistenceModelNavigator sourceNavigator;
  final PersistenceStructure reference;
  final Activity activity;
  final int nodeCounter;
  /**
   * Two texts, filled once by the static block below and read only by handleException.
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
            // The key cycles through five values by position modulo 5, so characters 0 and 5 share
            // a key. Each turn of the outer loop XORs exactly one character, until pos reaches the
            // length.
            switch (pos % 5)
            {
              case 0:
                key = 59;
                break;
              case 1:
                key = 125;
                break;
              case 2:
                key = 52;
                break;
              case 3:
                key = 116;
                break;
              default:
                key = 57;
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
          // state starts at -1, so the first decoded string goes to slot 0 through the default
          // branch. The second pass, with state 0, fills slot 1 and publishes the table to
          // messages.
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
