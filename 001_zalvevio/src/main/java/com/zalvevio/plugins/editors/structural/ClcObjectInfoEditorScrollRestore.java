/*
 * When run, sets the editor's vertical scroll bar to the value held in the editor's scrollPosition
 * field.
 */
package com.zalvevio.plugins.editors.structural;

class ClcObjectInfoEditorScrollRestore
  implements Runnable
{

  final ClcObjectInfoEditor editor;

  ClcObjectInfoEditorScrollRestore(ClcObjectInfoEditor editor)
  {
    this.editor = editor;
  }

  @Override
  public void run()
  {
    editor.scrollPane.getVerticalScrollBar().setValue(editor.scrollPosition);
  }
}
