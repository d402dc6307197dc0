/*
 * An Edit-menu action with mnemonic key E that empties the recycle bins of the models in the
 * current persistence model navigator. execute builds a Runnable and passes it, with a message and
 * the main frame, to BusyWindow.showBusyMessage. The Runnable walks the navigator's models, checks
 * admin permission through each active model's Authenticator, and empties that model's bin. A
 * PersistenceException is reported per model in an information dialog and does not stop the loop.
 * The action and the Runnable each build their own decoded string table.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.accesscontrol.Authenticator;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.gui.dialog.BusyWindow;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

public class EmptyRecycleBin extends ClcAction
{
  /**
   * Fixed at 3, so the test in execute always passes.
   */
  private final static int WORKSPACE_MODE=3;

  public void init(WorkbenchManager manager)
  {
    super.init(manager);
    // Stores the KeyEvent.VK_E code under the action property key held in strings[0].
    putValue( strings[0], new Integer( KeyEvent.VK_E ));
    StaticActionGroupDefinitions.EDIT_RECYCLE_GROUP.addAction( this );
    // Enabled at init, and appliesTo returns this flag, so the action applies to any object types
    // unless it is disabled elsewhere.
    setEnabled(true);
  }
  public boolean appliesTo(Class<?>[] objectTypes)
  {
    return isEnabled();
  }
  public String getName()
  {
    return strings[4];
  }
  public String getClassKey()
  {
    return strings[2];
  }
  public double getVersion()
  {
    return 1.0;
  }

  public int getPreferredMenuLocation()
  {
    return 210;
  }

  public ClcIcon createIcon()
  {
    return new DefaultClcIcon( strings[3] );
  }
  protected void execute(ActionEvent actionEvent)
  {
    if( WORKSPACE_MODE == 3 )
    {
      Runnable runnable = new Runnable()
      {
        // Texts used only by the information dialog: slots 1 and 2 surround the model name, and
        // slot 0 is passed as the other argument.
        private static final String[] messages;

        static
        {
          // Uses the same three-slot scheme as the navigator's table, with its own five keys.
          String[] table = new String[3];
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
                      key = 109;
                      break;
                    case 1:
                      key = 101;
                      break;
                    case 2:
                      key = 19;
                      break;
                    case 3:
                      key = 108;
                      break;
                    default:
                      key = 91;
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
          messages = table;
        }

        @Override
        public void run()
        {
          // M is read once per run from PersistenceModelNavigator.controlFlag. When it is false,
          // only a PersistenceModelNavigator is processed, only its active models are handled, and
          // a model with no authenticator is emptied directly. When it is true, each of these
          // tests passes and the loop ends after the first model.
          boolean M=PersistenceModelNavigator.controlFlag;
          Navigator navigator = manager.getWorkspaceManager().getCurrentWorkspace().getCurrentNavigator();
          if( (M) || (navigator instanceof PersistenceModelNavigator) )
          {
          // The navigator is cast here, so when M is false the body depends on the instanceof test
          // above.
          for(PersistenceModel model:((PersistenceModelNavigator) navigator).getModels()){
              if( (M) || (model.isActive()) )
              {
              Authenticator authenticator = model.getAuthenticator();
              if( (M) || (null != authenticator) )
                try
                {
                  // If either checkAdminPermission or empty throws PersistenceException, the catch
                  // shows a dialog naming this model and the loop goes on to the next model.
                  authenticator.checkAdminPermission();
                  model.getRecycleBin().empty();
                }
                catch(PersistenceException e)
                {
                  ClcMessages.showInformation(
                      manager.getMainFrame(),
                      messages[1]+model.getName()+
                      messages[2],
                      messages[0]);
                  // With M set, the bin is emptied once more after the dialog.
                  if( M )
                    model.getRecycleBin().empty();
                }
              else
              {
                // A model with no authenticator is emptied without any permission check.
                model.getRecycleBin().empty();
              }
              }
              if( M ) break;
            }
            
         }
        }
      };
      // strings[1] is the busy text; the Runnable is handed over here and not run directly by
      // execute.
      BusyWindow.showBusyMessage(strings[1],
                                 manager.getMainFrame(),
                                 runnable );
    }
}
  public boolean isInToolBar()
{
    return false;
  }

  public boolean isInMenu()
{
    return true;
  }
private static final long serialVersionUID = 2858193046061751015L;
  public JComponent getToolbarComponent()
{
    return null;
  }

  private static final String[] strings;

  static
  {
    // Fills the five slots in order 0 to 4 with the same position-based XOR decoding, using this
    // class's own five keys.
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
                key = 78;
                break;
              case 1:
                key = 117;
                break;
              case 2:
                key = 115;
                break;
              case 3:
                key = 75;
                break;
              default:
                key = 81;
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
