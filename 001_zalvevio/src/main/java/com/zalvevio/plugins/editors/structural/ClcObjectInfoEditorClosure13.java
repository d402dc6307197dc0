package com.zalvevio.plugins.editors.structural;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ClcObjectInfoEditorClosure13
  implements ChangeListener
{

  final ClcObjectInfoEditor editor;

  @Override
  public void stateChanged(ChangeEvent e)
  {
  }

  ClcObjectInfoEditorClosure13(ClcObjectInfoEditor editor)
  {
    this.editor = editor;
  }
}
