package com.zalvevio.plugins.editors.graphics.gel;

import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;

/**
 * Handles the high-level layout in a gel editor.
 */



public class GelView extends RootDrawingNode 
{
  private LanesNode lanesNode;
  private GelEditor editor;


  public GelView(GelEditor editor) {
    this(editor,false);
  }
  


  /**
   * Creates the view.
   * @param editor The GelEditor this view belongs to
   *
   */


  public GelView(GelEditor editor,boolean isLadder) 
  {
    this.editor = editor;
    lanesNode = new LanesNode(editor);
    addChild(lanesNode);
    if(!GelEditor.shortCircuit) {
      if(isLadder) {
        setSize();
      }
      setMinScaleY(0.2);
      setMaxScaleY(20);
    }
  }


  /**
   * Sets the size from the number of lanes and the width of the
   * lanesNode child.
   */


  @Override
  protected void setSize() {
    boolean shortCircuit = GelEditor.shortCircuit;
    int lastLine = 0;
    if(!shortCircuit && editor == null) {
      return;
    }
    int laneCount = editor.getGel().getLanes().size();
    if(!shortCircuit && editor.getLaneModel().hasLastLine()) {
      lastLine = 3 * (int) editor.getScale();
    }
    float height = (float) getScaleY() * 100 + 10;
    double h = height + 5.0;
    double additionalHeight = laneCount * editor.getScale() + 5.0 + lastLine;
    double w = lanesNode.getNeededWidth();
    setSize(-5,additionalHeight,w,h);
  }
  


  



  /**
   * Overridden to reset the editor and lanesNode to null.
   */


  @Override
  public void cleanup() 
  {
    super.cleanup();
    editor = null;
    LanesNode anode = this.lanesNode;
    if(GelEditor.shortCircuit || anode != null) {
      anode = this.lanesNode;
      anode.cleanup();
      lanesNode = null;
    }
  }
  
  
  
  

  
}
