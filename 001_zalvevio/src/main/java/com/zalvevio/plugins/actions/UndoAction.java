/*
 * Swing action that undoes the latest edit on the object open in the current editor. init must run
 * first: it stores the workbench that the other methods read, sets the undo key binding, registers
 * the action in the edit undo/redo group and starts it disabled. updateUndoState then enables it
 * and updates its label from the current object's undo manager. execute performs the undo and asks
 * the action manager to refresh undo/redo state. Labels, icon and keys come from a string table
 * built once in the static initializer.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.PermissionViolationCannotUndoException;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.undo.CannotUndoException;

public class UndoAction extends ClcAction
{
   private static final long serialVersionUID = -2911494121689101891L;
   private WorkbenchManager workbench;

   public UndoAction()
   {
   }

   @Override
   public boolean appliesTo(Class[] contents)
   {
      // Content types are ignored; applicability follows the enabled flag that updateUndoState
      // maintains.
      return isEnabled();
   }

   @Override
   public void init(WorkbenchManager workbench)
   {
      super.init(workbench);
      putValue(strings[2], new Integer(KeyEvent.VK_U));
      // Z combined with the platform's menu shortcut modifier, for example Ctrl on Windows and
      // Linux.
      putValue(ACCELERATOR_KEY,
            KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit
                  .getDefaultToolkit().getMenuShortcutKeyMask()));
      this.workbench = workbench;
      StaticActionGroupDefinitions.EDIT_UNDO_REDO_GROUP.addAction(this);
      // Stays disabled until updateUndoState finds an editor whose undo manager can undo.
      setEnabled(false);
   }

   public ClcIcon createIcon()
   {
      return new DefaultClcIcon(strings[0]);
   }

   public void updateUndoState() {
	// Throws NullPointerException if called before init, since workbench is still null.
	Editor editor = this.workbench.getEditorManager().getCurrentEditor();
	if (editor != null && editor.getObject() != null) {
	    // Label text comes from the undo manager, so it can name the edit that will be undone.
	    putValue(strings[7], editor.getObject().getUndoManager().getUndoPresentationName());
	    setEnabled(editor.getObject().getUndoManager().canUndo());
	} else {
	    setEnabled(false);
	}
    }


   @Override
   public String getName()
   {
      return strings[1];
   }

   @Override
   public double getVersion()
   {
      return 1.0;
   }

   @Override
   public String getClassKey()
   {
      return strings[6];
   }

   protected void execute(ActionEvent evt)
   {
      Editor editor = this.workbench.getEditorManager().getCurrentEditor();
      // Acts only when exactly one object is being edited; with no editor, or zero or several
      // objects, nothing is undone but the refresh below still runs.
      if(editor !=null && editor.getEditingObjects(false).length == 1)
      {
          ClcObject object = editor.getEditingObjects(false)[0];

          try{
          	object.getUndoManager().undo();
          }
          catch (PermissionViolationCannotUndoException exception1){
              ClcMessages.showWarning(workbench.getMainFrame(), exception1.getMessage(), strings[5]);
          }
          catch(CannotUndoException exception){
              ClcMessages.showError(workbench.getMainFrame(),
                      strings[4],
                      exception.getMessage());
          }
      }
	  // Runs after every attempt, successful or not, so enabled states and labels reflect the undo
	  // manager afterward.
	  workbench.getActionManager().refreshUndoRedo();
    }

   @Override
   public int getPreferredMenuLocation()
   {
      return 10;
   }

   public boolean isInToolBar()
   {
      return true;
   }

   @Override
   public boolean isInMenu()
   {
      return true;
   }

   public JComponent getToolbarComponent()
   {
      return null;
   }

	private static final String[] strings;

    // Decodes the obfuscated string table by XOR with a five-character key
    static
    {
    	String[] encoded = { "", "", "", "", "", "", "", "" };
    	String[] decoded = new String[encoded.length];
    	for (int n = 0; n < encoded.length; n++)
    	{
    		char[] chars = encoded[n].toCharArray();
    		int index = 0;
    		// The guard skips the loop for empty entries, which decode to empty strings.
    		if (chars.length > 0) do
    		{
    			int key;
    			// The key depends only on the character's position modulo 5; a six-character entry
    			// is XORed with 97, 32, 32, 35, 96, then 97 again.
    			switch (index % 5)
    			{
    			case 0:
    				key = 97;
    				break;
    			case 1:
    				key = 32;
    				break;
    			case 2:
    				key = 32;
    				break;
    			case 3:
    				key = 35;
    				break;
    			default:
    				key = 96;
    				break;
    			}
    			chars[index] = (char) (chars[index] ^ key);
    			index++;
    		} while (index < chars.length);
    		decoded[n] = new String(chars).intern();
    	}
    	strings = decoded;
    }

}
