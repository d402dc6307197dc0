package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListener;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.gui.SaveAsPanel;
import com.zalvevio.api.free.gui.dialog.BusyWindow;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 ** Saves the dirty objects of the current editor. The action is enabled
 ** while the current editor holds unsaved changes.<br>
 **/
public class SaveAction extends ClcAction {
  /** 
  ** Serial version UID of this class. 
  **/
  private static final long serialVersionUID=-4643169185491945704L;

  /**
  ** Objects currently listened to, and the listener attached to them.
  **/
  ClcObject[] currentObjects=null;
  ClcObjectListener objectListener=null;

  /**
  ** Encoded string table, decoded once when the class loads.
  **/
  private static final String[] STRINGS = {
    decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode("")
  };

  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      int key;
      switch (i % 5) {
        case 0:
          key = 32;
          break;
        case 1:
          key = 64;
          break;
        case 2:
          key = 113;
          break;
        case 3:
          key = 1;
          break;
        default:
          key = 12;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  /**
  ** Applies whenever the action is enabled. 
  ** <br><br>
  ** 
  ** @param objectClasses The object classes. 
  ** 
  ** @return Whether the Action applies to the supplied objects.
  **/
  @Override
  public boolean appliesTo(Class[] objectClasses) {
    return isEnabled();
  }

  /**
  ** Sets up the action's keys, toolbar group and container listener. 
  **/
  @Override
  public void init(WorkbenchManager manager) {
    super.init(manager);

    putValue(STRINGS[9],  new Integer(83));
    //Ctrl+S
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(83, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

    //toolbar group after close
    StaticActionGroupDefinitions.FILE_CLOSE_GROUP.addAction(this);

    //Listener that changes the 'enabled' state of SaveAction.
    getManager().getWorkspaceManager().addCurrentContainerListener(new SaveActionContainerListener(this));
  }

  final boolean hasDirtyObjects(CurrentObjectsContainer container){
    ClcObject[] objects = container.getCurrentObjects();
    boolean dirty = false;
    for (int i = 0; i < objects.length; i++) {
      if (! dirty)
        dirty = objects[i].isDirty();
      else
        break;
    }
    return dirty;
  }

  public boolean isInToolBar() {
    return true;
  }

  @Override
  public boolean isInMenu() {
    return true;
  }

  public JComponent getToolbarComponent() {
    return null;
  }

  /**
  ** Returns a framework standard Icon.
  ** <br><br>
  **/
  public ClcIcon createIcon() {
    return new DefaultClcIcon(STRINGS[7]);
  }

  /**
  ** Returns the name of the plugin.
  **/
  @Override
  public String getName() {
    return STRINGS[10];
  }

  /**
  ** Returns the version of the plugin.
  **/
  @Override
  public double getVersion() {
    return 1;
  }

  /**    
  ** Returns the key that identifies the class.<br><br>
  **/
  @Override
  public String getClassKey() {
    return STRINGS[11];
  }

  /*
   * Preferred position of this action in its menu
   */
  @Override
  public int getPreferredMenuLocation() {
    return 40;
  }

  /**
  ** Performs the action.
  **/
  protected void execute(ActionEvent ae) {
    CurrentObjectsContainer cc = getManager().getWorkspaceManager().
      getCurrentWorkspace().getCurrentContainerManager().getCurrentContainer();
    ClcObject[] objects = cc.getCurrentObjects();
    List saveObjects = new ArrayList();
    //make a list of dirty objects
    if (null!=objects)
    for (int i = 0; i < objects.length; i++) {
      ClcObject object = objects[i];
      //a part stored on its own (a sequence taken from an imported list) is saved itself, others with their container
      while (null==object.getParent() && null!=object.getContainerObject())
        object = object.getContainerObject();
      //a container neither changed nor stored (the list an import leaves around a downloaded hit) is not saved: the part is
      if (!object.isDirty() && null==object.getParent())
        object = objects[i];
      if (object!=null && object.isDirty())
        saveObjects.add(object);
    }
    //check if this objects can be locked by me.
    PermissionToolsBasic.ReaderLock locks = PermissionToolsBasic.getReaderLock(saveObjects, STRINGS[6], this);
    //remove from the list the objects that are locked by another user
    saveObjects.removeAll(locks.getNotLocked());
    if (!saveObjects.isEmpty()) {
      Activity activity = new ProgressMeasurer();
      final BusyWindow bwin = new BusyWindow(STRINGS[4], manager.getMainFrame(), true, activity);
      bwin.repaint();
      for (Iterator it = saveObjects.iterator(); it.hasNext();) {
        final ClcObject object = (ClcObject)it.next();
        //objects with a parent are saved in place, the others through the save dialog
        if (object.getParent()!=null) {
          try {
            object.save(activity.getChildActivity(1d/saveObjects.size()));
          }
          catch (PersistenceException e) {
            ((GuiExceptionHandler) manager.getExceptionHandlerRegister().
              getHandler(e.getClass())).showOperationFailedDialog(null, e, STRINGS[2],
              STRINGS[1] + object.getName());
          }
          locks.release(object);
          bwin.dispose();
        }
        else {
          boolean success = SaveAsPanel.doSave(manager.getMainFrame(), object, manager, new CanSaveObject.SaveHandler(){
            @Override
            public void objectSaved(ClcObject object) {
              super.objectSaved(object);
              locks.release(object);
              bwin.dispose();
            }
            @Override
            public void savingFailed(ClcObject object) {
              super.savingFailed(object);
              locks.release(object);
              bwin.dispose();
            }
          }, activity.getChildActivity(1d/saveObjects.size()));
          if (!success) {
            locks.release(object);
            bwin.dispose();
          }
        }
      }
    }
    if (!locks.getNotLocked().isEmpty()) {
      String mess = locks.getNotLockedMessage(STRINGS[3]);
      ClcMessages.showWarning(manager.getMainFrame(), mess + STRINGS[0], STRINGS[5]);
    }
  }

  /**
  ** Always returns true. 
  **/
  public boolean invokesPopup() {
    return true;
  }
}
