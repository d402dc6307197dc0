/*
 * Keeps the editor's panel as wide as the scroll pane's viewport whenever the watched component is
 * resized. The panel keeps its current height, and its layout is then validated again. Move, show
 * and hide events have no effect.
 */
package com.zalvevio.plugins.editors.structural;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class ClcObjectInfoEditorResizeListener
  implements ComponentListener
{

  final ClcObjectInfoEditor editor;

  @Override
  public void componentResized(ComponentEvent e)
  {
    editor.panel.setSize(new Dimension(editor.scrollPane.getViewport().getWidth(), editor.panel.getHeight()));
    editor.panel.validate();
  }

  @Override
  public void componentMoved(ComponentEvent e)
  {
  }

  @Override
  public void componentShown(ComponentEvent e)
  {
  }

  @Override
  public void componentHidden(ComponentEvent e)
  {
  }

  ClcObjectInfoEditorResizeListener(ClcObjectInfoEditor editor)
  {
    this.editor = editor;
  }
}
