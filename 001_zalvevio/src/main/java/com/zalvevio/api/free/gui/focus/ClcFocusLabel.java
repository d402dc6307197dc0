/*
 * A label whose every constructor attaches FocusHelper's shared listener, so releasing the mouse
 * over the label makes it request focus.
 */
package com.zalvevio.api.free.gui.focus;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A JLabel with an attached mouse listener that requests focus
 */
public class ClcFocusLabel extends JLabel{

  private static final long serialVersionUID = 3225908415698019719L;

public ClcFocusLabel(){
    FocusHelper.attachMouseListener(this);
  }

  public ClcFocusLabel(String string){
    super(string);
    FocusHelper.attachMouseListener(this);
  }

  public ClcFocusLabel(Icon icon){
    super(icon);
    FocusHelper.attachMouseListener(this);
  }
}
