/*
 * A debug menu action that sets the main window to 800 by 600 and centres it on the screen. Unlike
 * the 1024 by 768 action, it binds no accelerator. init registers it in the debug top group, and a
 * single string built at class load serves as both its name and its class key.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class WindowSizeAction800x600 extends ClcAction
{

  private static final long serialVersionUID = 5505276881998323221L;

  @Override
  public boolean appliesTo(Class[] objectClass)
  {
    return true;
  }

  WorkbenchManager workbenchManager;
  
  @Override
  public void init(WorkbenchManager manager)
  {
    super.init(manager);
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
    // Returns the same value as getClassKey.
    return string;
  }

  @Override
  public double getVersion()
  {
    return 1.0d;
  }

  @Override
  public String getClassKey()
  {
    return string;
  }

  @Override
  public int getPreferredMenuLocation()
  {
   return 11;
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

  protected void execute(ActionEvent e)
  {
    // Resizing before centring makes setLocationRelativeTo(null) centre the frame using its new
    // dimensions.
    workbenchManager.getMainFrame().setSize(800, 600);
    workbenchManager.getMainFrame().setLocationRelativeTo(null);
  }



  private static final String string;
 /**
  * Produces a single value. Each pass XORs the character at position i with one of five fixed keys
  * chosen by i%5 and advances i. The outer check repeats this until i reaches the length, then the
  * result is interned and returned.
  */
 static final String decodeString()
{ char[] chars = "".toCharArray();
  int n = chars.length;
  int i,k;
  char ch;
  i=0;
  char[] work = chars;
  boolean flag = n == 1;
  for (;;) {
    if (flag) {
      for (;;) {
        ch=work[i];
        int key;
        switch (i%5) {
          case 0: key=2; break;
          case 1: key=22; break;
          case 2: key=64; break;
          case 3: key=1; break;
          default: key=41;
        }
        work[i] = (char)(ch ^ key);
        ++i;
        if (n != 0) { k=n; break; }
      }
      flag = false;
    } else {
      if (n > i) {
        flag = true;
        continue;
      }
      String decoded = (new String(work)).intern();
      k=n;
      return decoded;
    }
  }
}
/**
 * Runs once at class load, so the name and class key are set before the action is registered.
 */
static
{
  string = decodeString();
}  
}
