/*
 * A debug menu action that resizes the main window to 1024 by 768 and centres it on the screen.
 * init adds it to the debug top group and binds the platform menu-shortcut modifier plus Backspace
 * as its accelerator. Its name and class key come from a three-entry table built at class load.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class WindowSizeAction extends ClcAction
{

  private static final long serialVersionUID = -2948113626454039293L;

  @Override
  public boolean appliesTo(Class[] objectClass)
  {
    return true;
  }

  /**
   * Kept so execute can reach the main frame.
   */
  WorkbenchManager workbenchManager;
  
  @Override
  public void init(WorkbenchManager manager)
  {
    super.init(manager);
    // getMenuShortcutKeyMask supplies the platform's usual shortcut modifier, Ctrl on most systems
    // and Command on macOS, so the binding follows platform convention.
    KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 
      Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
    putValue(ACCELERATOR_KEY, accelerator);
    workbenchManager=manager;
    StaticActionGroupDefinitions.DEBUG_TOP_GROUP.addAction(this);
  }
  
  public ClcIcon createIcon()
  {
    return EmptyIcon.getInstance();
  }
  
  @Override
  public String getName()
  {
    return strings[1];
  }

  @Override
  public double getVersion()
  {
    return 1.0d;
  }

  @Override
  public String getClassKey()
  {
    return strings[0];
  }

  @Override
  public int getPreferredMenuLocation()
  {
   // 10 puts it just ahead of the 800 by 600 action, which uses 11 in the same group.
   return 10;
  }
  
  @Override
  public boolean isInMenu()
  {
    return true;
  }
  
  public boolean isInToolBar()
  {
    return false;
  }

  public JComponent getToolbarComponent()
  {
    return null;
  }

  /**
   * The resize runs first, so centring uses the new size. setLocationRelativeTo(null) centres the
   * frame on the screen.
   */
  protected void execute(ActionEvent e)
  {
    workbenchManager.getMainFrame().setSize(1024, 768);
    workbenchManager.getMainFrame().setLocationRelativeTo(null);
  }



  private static final String[] strings;
 /**
  * Fills the three-entry table. State -1 writes slot 0, state 0 writes slot 1, and state 1 writes
  * slot 2 and returns. Each entry's characters are XORed one per pass with one of five fixed keys
  * chosen by position k%5, until k reaches the length.
  */
 static final String[] decodeStrings()
{ String[] parts = new String[3];
  String[] out = parts;
  int slot=0;
  String text="";
  int nextState=-1;
  int n,i,k;
  char ch;
  for (;;) {
    int state = nextState;
    char[] chars = text.toCharArray();
    n = chars.length;
    k=0;
    char[] work = chars;
    boolean flag = n == 1;
    for (;;) {
      if (flag) {
        i=k;
        for (;;) {
          ch=work[i];
          int key;
          switch (k%5) {
            case 0: key=98; break;
            case 1: key=11; break;
            case 2: key=117; break;
            case 3: key=55; break;
            default: key=15;
          }
          work[i] = (char)(ch ^ key);
          ++k;
          if (n != 0) { i=n; break; }
        }
        flag = false;
      } else {
        if (n > k) {
          flag = true;
          continue;
        }
        String decoded = (new String(work)).intern();
        i=n;
        switch (state) 
        {
          case 0:
              out[slot]=decoded;
              out=parts;
              slot=2;
              text="";
              nextState=1;
              break;
          case 1:
              out[slot]=decoded;
              return parts;
          default:
              out[slot]=decoded;
              out=parts;
              slot=1;
              text="";
              nextState=0;
              break;
        }
        break;
      }
    }
  }
}
/**
 * Runs once at class load, so getName and getClassKey never see a null table.
 */
static
{
  strings = decodeStrings();
}  
}
