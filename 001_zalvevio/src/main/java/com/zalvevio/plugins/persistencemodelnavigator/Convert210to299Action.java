/*
 * A menu action in the help-live group that asks for confirmation and then calls
 * SequenceStore.convert(). It applies to any selection and appears only in the menu, not the
 * toolbar. Its icon path, dialog texts, class key and name come from a five-entry string table
 * that the static initializer builds.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class Convert210to299Action extends ClcAction
{

  public Convert210to299Action()
  {
    super();
  }
  @Override
  public boolean appliesTo(Class[] classes)
  {
    // Returns true for every class array, including an empty one, so selection never affects
    // whether the action applies.
    return true;
  }
  public void init(WorkbenchManager manager)
  {
    // super.init runs first so the manager is set before the action joins its group; execute later
    // reads it through getManager().
    super.init(manager);
    StaticActionGroupDefinitions.HELP_LIVE_GROUP.addAction(this);
  }
  public ClcIcon createIcon()
  {
    // Slot 0 holds the icon path, slots 1 and 2 the dialog texts, slot 3 the class key and slot 4
    // the name.
    return new DefaultClcIcon(strings[0]);
  }


  public String getName()
  {
    return strings[4];
  }
  public double getVersion()
  {
    return 1.0;
  }

  public String getClassKey()
  {
    return strings[3];
  }
  protected void execute(ActionEvent actionEvent)
  {
    // The dialog is shown on every run with the main frame as its parent, and its last argument is
    // passed as 0.
    int decision = ClcMessages.showConfirm(
        getManager().getMainFrame(),
                         strings[2],
                         strings[1],
                         0);
    // The conversion runs only when PersistenceModelNavigator.controlFlag is false and showConfirm
    // returned 3; any other result returns without a change, and while the flag is true neither
    // step happens.
    if( !PersistenceModelNavigator.controlFlag )
    {
      if( decision != 3 )
        return;
      com.zalvevio.persistence.SequenceStore.convert();
    }
  }
  private static final long serialVersionUID = -5869894855556291818L;
  public int getPreferredMenuLocation()
  {
    // Sets this action's place within its menu group.
    return 100;
  }
  public boolean isInToolBar()
  {
    return false;
  }
  public boolean isInMenu()
  {
    return true;
  }
  public JComponent getToolbarComponent()
  {
    return null;
  }

  private static final String[] strings;

  static
  {
    // Fills the five slots in order 0 to 4 as step moves from -1 through 3, decoding each
    // character with a five-key XOR cycle chosen by position and interning the result; the loop
    // exits after slot 4.
    String[] table = new String[5];
    String[] target = table;
    int index = 0;
    String encoded = "";
    int step = -1;
    outer: while (true)
    {
      int current = step;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int done;
      if (length == 1)
      {
        done = 0;
      }
      else
      {
        done = 1;
      }
      while (true)
      {
        if (done == 0)
        {
          char[] work = buffer;
          int at = pos;
          while (true)
          {
            char c = work[at];
            int key;
            switch (pos % 5)
            {
              case 0:
                key = 12;
                break;
              case 1:
                key = 2;
                break;
              case 2:
                key = 8;
                break;
              case 3:
                key = 18;
                break;
              default:
                key = 44;
                break;
            }
            work[at] = (char) (c ^ key);
            pos++;
            if (limit != 0)
            {
              break;
            }
            work = buffer;
            at = limit;
          }
          done = 1;
          continue;
        }
        if (limit <= pos)
        {
          String decoded = new String(buffer).intern();
          switch (current)
          {
            case 0:
              target[index] = decoded;
              target = table;
              index = 2;
              encoded = "";
              step = 1;
              continue outer;
            case 1:
              target[index] = decoded;
              target = table;
              index = 3;
              encoded = "";
              step = 2;
              continue outer;
            case 2:
              target[index] = decoded;
              target = table;
              index = 4;
              encoded = "";
              step = 3;
              continue outer;
            case 3:
              target[index] = decoded;
              break outer;
            default:
              target[index] = decoded;
              target = table;
              index = 1;
              encoded = "";
              step = 0;
              continue outer;
          }
        }
        done = 0;
      }
    }
    strings = table;
  }
}
