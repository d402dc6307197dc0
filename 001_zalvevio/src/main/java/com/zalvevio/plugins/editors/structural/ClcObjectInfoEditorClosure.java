package com.zalvevio.plugins.editors.structural;

class ClcObjectInfoEditorClosure
  implements Runnable
{

  final ClcObjectInfoEditor editor;

  ClcObjectInfoEditorClosure(ClcObjectInfoEditor editor)
  {
    this.editor = editor;
  }

  @Override
  public void run()
  {
    editor.scrollPane.getVerticalScrollBar().setValue(editor.scrollPosition);
  }
}
