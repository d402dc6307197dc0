/*
 * Runs a background edit over the persistence structures held by a folder-table edit action. For
 * each structure the action accepts, it applies one shared value, writes elements back through
 * their parent, and refreshes the matching table row. Progress is kept as a percentage in a field
 * that getProgress returns. The description and icon come from a string table filled once at class
 * load. When the loop ends, the process stops itself and posts a message on the event thread built
 * from the selected-row count.
 */
package com.zalvevio.persistence.editors;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.model.PersistenceElement;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

class EditDataProcess extends ClcProcess
{
  /**
   * Percentage written after each structure in run and returned by getProgress.
   */
  int progress = 0;
  /**
   * Handed unchanged to the action's applyValue for every accepted structure.
   */
  final Object value;
  /**
   * Supplies the structures, the accept test, the apply step, the table model, and the manager
   * used for error handlers and the main frame.
   */
  final FolderTableModel.EditDataAction action;
  /**
   * Index 0 is the description, also used as tooltip and message title; index 1 names the icon.
   */
  private static final String[] strings;
  /**
   * Appended to the selected-row count to form the body of the completion message.
   */
  private static final String messageSuffix;

  // Decodes the string table.
  static
  {
    String[] decoded = new String[2];
    String[] target = decoded;
    int index = 0;
    String encoded = "";
    int next = -1;
    // Each outer pass turns one literal into an interned string, with every character XORed by a
    // key picked by its position modulo 5. The marker in current says which pass this is: -1
    // stores slot 0 and sets up slot 1, and 0 stores slot 1 and publishes the array.
    outer: while (true)
    {
      int current = next;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int position = 0;
      int limit = length;
      char[] buffer = chars;
      int state;
      if (length == 1)
      {
        state = 0;
      }
      else
      {
        state = 1;
      }
      // State 0 transforms the character at position and advances; state 1 checks whether position
      // has reached the literal's length, so characters are handled one at a time until the end.
      while (true)
      {
        if (state == 0)
        {
          char[] work = buffer;
          int at = position;
          while (true)
          {
            char c = work[at];
            int key;
            switch (position % 5)
            {
            case 0:
              key = 16;
              break;
            case 1:
              key = 43;
              break;
            case 2:
              key = 30;
              break;
            case 3:
              key = 125;
              break;
            default:
              key = 14;
              break;
            }
            work[at] = (char)(c ^ key);
            position++;
            if ((limit = limit) != 0)
            {
              break;
            }
            work = buffer;
            at = limit;
          }
          state = 1;
          continue;
        }
        if ((limit = limit) <= position)
        {
          String value = new String(buffer).intern();
          int at = limit;
          switch (current)
          {
          case 0:
            target[index] = value;
            strings = decoded;
            break outer;
          default:
            target[index] = value;
            target = decoded;
            index = 1;
            encoded = "";
            next = 0;
            continue outer;
          }
        }
        state = 0;
      }
    }
  }

  // Decodes the suffix of the completion message.
  static
  {
    char[] chars = "".toCharArray();
    int length = chars.length;
    int position = 0;
    int limit = length;
    char[] buffer = chars;
    int state;
    if (length == 1)
    {
      state = 0;
    }
    else
    {
      state = 1;
    }
    // Same per-character scheme with its own five keys, applied to a single literal, so the loop
    // ends at the first completed string.
    while (true)
    {
      if (state == 0)
      {
        char[] work = buffer;
        int at = position;
        while (true)
        {
          char c = work[at];
          int key;
          switch (position % 5)
          {
          case 0:
            key = 97;
            break;
          case 1:
            key = 75;
            break;
          case 2:
            key = 83;
            break;
          case 3:
            key = 96;
            break;
          default:
            key = 8;
            break;
          }
          work[at] = (char)(c ^ key);
          position++;
          if ((limit = limit) != 0)
          {
            break;
          }
          work = buffer;
          at = limit;
        }
        state = 1;
        continue;
      }
      if ((limit = limit) <= position)
      {
        String value = new String(buffer).intern();
        int at = limit;
        messageSuffix = value;
        break;
      }
      state = 0;
    }
  }

  /**
   * Only stores its inputs; the work starts in run.
   */
  EditDataProcess(FolderTableModel.EditDataAction action, ApplicationContext context, Object value)
  {
    super(context);
    this.action = action;
    this.value = value;
  }

  @Override
  public String getDescription()
  {
    return strings[0];
  }

  /**
   * Same text as getDescription.
   */
  public String getDescToolTip()
  {
    return strings[0];
  }

  @Override
  public int getProgress()
  {
    return this.progress;
  }

  /**
   * Reports the process as stoppable, while isSuspendable reports that it cannot be suspended.
   */
  @Override
  public boolean isStoppable()
  {
    return true;
  }

  @Override
  public Icon getIcon()
  {
    // Builds a new icon object from the name at index 1 on each call.
    return new DefaultClcIcon(strings[1]);
  }

  @Override
  public boolean isSuspendable()
  {
    return false;
  }

  /**
   * Nothing to release, because usage counts are balanced inside run.
   */
  @Override
  public void cleanup()
  {
  }

  @Override
  public void run()
  {
    // Read once before the loop; when set, the loop ends before handling the next structure.
    boolean flag = FolderEditor.guardFlag;

    // Read once before any edit. The i-th visited structure refreshes the row at selectedRows[i],
    // and the array length is the denominator for progress and the count in the final message.
    final int[] selectedRows = this.action.model.getSelectedRows();
    int i = 0;

    Iterator iterator = this.action.structures.iterator();
    while (iterator.hasNext())
    {
      PersistenceStructure structure = (PersistenceStructure)iterator.next();
      if (flag)
      {
        break;
      }
      if (this.action.accepts(structure))
      {
        // An unchecked persistence failure anywhere in this block skips the structure silently,
        // while i and progress still advance.
        try
        {
          ClcObject clcObject = structure.getObject();
          // Raises the object's usage count around the edit; the finally block lowers it again
          // even when saving fails.
          clcObject.increaseUsage();
          this.action.applyValue(structure, this.value);
          try
          {
            // Only elements are written back through their parent; other structure kinds get no
            // update call.
            if (structure instanceof PersistenceElement)
            {
              structure.getParent().update((PersistenceElement)structure, null);
            }
          }
          catch (PersistenceException e)
          {
            // A checked failure goes to the handler registered for its exact class, and the row is
            // still refreshed afterwards.
            this.action.manager.getExceptionHandlerRegister().getHandler(e.getClass()).handleException(e);
          }
          finally
          {
            clcObject.decreaseUsage();
            ((FolderTableModel.RowEntry)this.action.model.rows.get(selectedRows[i])).refresh();
            // The cached row entry is refreshed first, then the table notification is scheduled on
            // the event thread.
            refreshRow(selectedRows[i]);
          }
        }
        catch (PersistenceExceptionUnchecked ignored)
        {
        }
      }
      i++;
      // Integer percentage: with 4 selected rows, after the third structure i is 3 and progress is
      // 3*100/4 = 75.
      this.progress = (i * 100 / selectedRows.length);
    }
    // Reached whether the loop ran out of structures or broke early.
    doStop();

    Edt.execute(new Runnable()
    {
      @Override
      public void run()
      {
        int height = action.manager.getMainFrame().getHeight();

        // The fourth argument is the frame height minus 220, for example 680 for a 900-pixel-high
        // frame.
        action.manager.getMainFrame().postMessageFrame(getDescription(), selectedRows.length + messageSuffix, 30, height - 220, 320, 150);
      }
    });
  }

  /**
   * Posts a one-row update for rowIndex through invokeLater, so table listeners are notified on
   * the Swing event thread wherever run executes.
   */
  private void refreshRow(final int rowIndex)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        action.model.fireTableRowsUpdated(rowIndex, rowIndex);
      }
    });
  }
  
}
