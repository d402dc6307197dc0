/*
 * Runnable that holds an editor and one of its drawing layers, and asks that editor to repaint
 * only that layer each time it runs.
 */
package com.zalvevio.api.clc.graphics;

import com.zalvevio.api.clc.graphics.framework.DrawingLayer;

class LayerRepainter implements Runnable
{
  LayerRepainter(AbstractGraphicsEditor paramAbstractGraphicsEditor, DrawingLayer paramDrawingLayer)
  {
    editor = paramAbstractGraphicsEditor;
    layer = paramDrawingLayer;
  }

  final DrawingLayer layer;
  final AbstractGraphicsEditor editor;

  @Override
  public void run()
  {
    editor.repaint(layer);
  }
}
