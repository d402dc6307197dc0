/*
 * Change listener that keeps a reference to the editor but does nothing when the viewport's state
 * changes.
 */
package com.zalvevio.plugins.editors.structural;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ClcObjectInfoEditorViewportListener
  implements ChangeListener
{

  final ClcObjectInfoEditor editor;

  @Override
  public void stateChanged(ChangeEvent e)
  {
  }

  ClcObjectInfoEditorViewportListener(ClcObjectInfoEditor editor)
  {
    this.editor = editor;
  }
}
