/*
 * Contract for opening a ClcObject in an editor of a named type, with an EditorVisitor that
 * receives Editor instances.
 */
package com.zalvevio.api.free.workbench;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;

public interface TestManagerWorkbench {

  public boolean openClcObjectWithEditor(ClcObject newObject, String editorTypeName, EditorVisitor visitor) throws Exception;

  public static interface EditorVisitor {
    public void visitEditor(Editor e);
  }

}
