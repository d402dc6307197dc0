/*
 * Callbacks that tell listeners which editor is current, and which object types and objects it
 * currently presents.
 */
package com.zalvevio.api.free.editors.framework;

import com.zalvevio.api.free.datatypes.ClcObject;

public interface EditorListener 
{  
    public void currentEditor(Editor editor); 
    public void currentObjectTypes(Class<?>[] classes); 
		public void currentObject(ClcObject[] objects); 
}
