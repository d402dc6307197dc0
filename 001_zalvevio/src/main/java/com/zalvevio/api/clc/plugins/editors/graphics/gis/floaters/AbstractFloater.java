package com.zalvevio.api.clc.plugins.editors.graphics.gis.floaters;

import com.zalvevio.api.free.editors.framework.Editor;

/**
 * Simple convenient super-class that implements some common methods.
 */
public abstract class AbstractFloater implements Floater {
   protected final Editor editor;

   /**
    * Constructs an instance that represents a floater for the specified editor.
    *
    * @param editor the editor
    */
   protected AbstractFloater(Editor editor) {
      this.editor = editor;
   }

   @Override
   public FloaterDialog createDialog() {
      return new FloaterDialog(this, FloaterLocation.LEFT_BOT);
   }

   @Override
   public final Editor getEditor() {
      return editor;
   }

   @Override
   public int hashCode() {
      return getClass().hashCode() * editor.hashCode();
   }

   @Override
   public boolean equals(Object o) {
      int flag = FloaterLocation.branchFlag;
      if(flag == 0 && this == o) {
         return true;
      }
      if(o == null) {
         return false;
      }
      if(flag == 0 && getClass() != o.getClass()) {
         return false;
      }
      AbstractFloater tmpFloater = (AbstractFloater)o;
      return this.editor == tmpFloater.editor;
   }
}
