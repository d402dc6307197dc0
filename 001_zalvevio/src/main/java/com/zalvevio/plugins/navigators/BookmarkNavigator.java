/*
 * Keeps an ordered list of workbench objects in a single-selection Swing list and makes the picked
 * entry the navigator's current object. getComponent builds the panel, list model and list on its
 * first call, so addObjects, getCurrentPersistenceStructures, getUserState and setUserState need
 * it to have run first, since they all use listModel. User state round-trips as the ids of the
 * listed objects: getUserState collects them, and setUserState fetches each one again through
 * PersistenceModelManager and re-adds it. The static pendingCount is shared by all instances, and
 * while it is nonzero the loops here stop early and getComponent skips building.
 */
package com.zalvevio.plugins.navigators;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.navigation.Navigator;

import java.awt.BorderLayout;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.ActionMap;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class BookmarkNavigator extends Navigator
{
  private JScrollPane scrollPane;
  private DefaultListModel listModel;
  private JList list;
  private JPanel panel;
  /**
   * Returns the JList itself, which exists only once getComponent has built it.
   */
  public JComponent getList()
  {
    return list;
  }
  public ActionMap getListActionMap(){  return list.getActionMap();  }
  /**
   * Left empty, so deleting a selection leaves the bookmark list unchanged.
   */
  @Override
  public void deleteSelection()
  {
  }
  /**
   * Appends in array order and keeps duplicates as separate entries; when pendingCount is nonzero
   * the loop stops after the first append.
   */
  public void addObjects(ClcObject[] newObjects)
  {
    for (ClcObject newObject : newObjects)
    {
      listModel.addElement(newObject);
      if( 0 != pendingCount )
        break;
    }
  }
  @Override
  public String getName()
  {
    return strings[1];
  }
  public double getVersion()
  {
    return 1.0;
  }
  @Override
  public String getClassKey()
  {   
    // The class key also serves as the user state key through getUserStateKey.
    return strings[0];
  }
  @Override
  public int getPreferredLocation() {   
    return 30;
  }
  /**
   * Static, so it is shared by every instance and starts at 0; only
   * getCurrentPersistenceStructures raises it, and each loop in this class checks it to stop
   * early.
   */
  public static int pendingCount;
  @Override
  public JComponent getComponent()
  {   
    // The build branch runs only when pendingCount is 0 and no panel exists yet, so repeated calls
    // reuse one panel, list and model.
    JPanel newPanel = this.panel;
    if ( 0 == pendingCount) {
      if ( newPanel == null )
      {
        panel =new JPanel();
        panel.setLayout( new BorderLayout() );
        listModel = new DefaultListModel();
        list = new JList( listModel );
        scrollPane = new JScrollPane( list );
        panel.add( scrollPane);
        list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged( ListSelectionEvent listSelectionEvent )
            {
              // pendingCount is read when the selection changes; a nonzero value makes the handler
              // raise AbstractDrawingNode.controlCounter after the current object is updated.
              int flag = pendingCount;
              ClcObject selected = (ClcObject)list.getSelectedValue();
              // The selection becomes empty when the list is cleared
              if( selected == null )
                return;
              
              // The types are set before the objects, each as a one-element array holding the
              // selected value's runtime class and the value itself.
              setCurrentObjectTypes(new Class[]{ ((Object) selected).getClass() } );
              setCurrentObjects(new ClcObject[]{ selected });
              if( flag != 0 )
                AbstractDrawingNode.controlCounter++;
            }
        });

      }
      newPanel = this.panel;
    }
    return newPanel;
  }

  public PersistenceStructure[] getCurrentPersistenceStructures()
  {
    // The array length equals the list size, and slots after an early break stay null.
    PersistenceStructure[] structures = new PersistenceStructure[listModel.getSize()];
    for(int i=0;(i<listModel.getSize() );
        ++i )
    {
      if( 0 != pendingCount )
        break;
      structures[i] = ((ClcObject)listModel.get( i )).getObjectHolder();
    }
    // Each call made while AbstractDrawingNode.controlCounter is nonzero raises pendingCount by
    // one, which from then on shortens every loop in this class.
    if (AbstractDrawingNode.controlCounter != 0)
      pendingCount++;
    return structures;
  }

  @Override
  public String getClcHelpId()
  {   
    return null;
  }
  @Override
  public Serializable getUserStateKey()
  {
    return getClassKey();
  }
  @Override
  public Serializable getUserState()
  {
    // Ids are collected in list order, so setUserState restores the same order; for example, a
    // list of three objects gives a list of three ids.
    ArrayList objectIds = new ArrayList( );
    for(int i=0;(i<listModel.size());
        i++)
    {
      if( 0 != pendingCount ) 
        break;
      objectIds.add(((ClcObject)listModel.elementAt(i)).getId() );
      if( 0 != pendingCount ) 
        break;
    }
    return objectIds;
  }

  @Override
  public void setUserState(Serializable state)
  {
    // The state is taken as a list of id strings, as getUserState produces. While pendingCount is
    // zero, a null state returns early and otherwise the old entries are cleared before the new
    // ones are added.
    ArrayList<String> objectIds = (ArrayList<String>)state;
    if( 0 == pendingCount ) {
      if( null == state )
        return;
      listModel.clear();
    }
    
    for( String objectId : objectIds )
    {
      try
      {
        // An id whose fetch throws PersistenceException is skipped after the stack trace is
        // printed, and a null object is skipped silently, so the restored list can be shorter than
        // the id list.
        ClcObject object = PersistenceModelManager.getInstance().fetch( objectId ).getObject();
        if( null != object ) 
        {
          addObjects( new ClcObject[]{ object } );
        }
      }
      catch(PersistenceException e)
      {
        e.printStackTrace();
      }
      if( 0 != pendingCount ) 
        break;
    }
  }

  /**
   * Filled once by the static initializer; index 0 holds the class key and index 1 the name.
   */
  private static final String[] strings;

  static
  {
    // Fills the three slots in order 0, 1, 2 as step moves from -1 to 1. Each source character is
    // XORed with one of five keys chosen by its position modulo 5, one character per pass of the
    // inner loop, and the decoded text is interned before it is stored; the loop exits after slot
    // 2.
    String[] table = new String[3];
    String[] target = table;
    int index = 0;
    String encoded = "";
    int step = -1;
    outer: while (true)
    {
      int current = step;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int done;
      if (length == 1)
      {
        done = 0;
      }
      else
      {
        done = 1;
      }
      while (true)
      {
        if (done == 0)
        {
          char[] work = buffer;
          int at = pos;
          while (true)
          {
            char c = work[at];
            int key;
            switch (pos % 5)
            {
              case 0:
                key = 99;
                break;
              case 1:
                key = 102;
                break;
              case 2:
                key = 23;
                break;
              case 3:
                key = 15;
                break;
              default:
                key = 87;
                break;
            }
            work[at] = (char) (c ^ key);
            pos++;
            if (limit != 0)
            {
              break;
            }
            work = buffer;
            at = limit;
          }
          done = 1;
          continue;
        }
        if (limit <= pos)
        {
          String decoded = new String(buffer).intern();
          switch (current)
          {
            case 0:
              target[index] = decoded;
              target = table;
              index = 2;
              encoded = "";
              step = 1;
              continue outer;
            case 1:
              target[index] = decoded;
              break outer;
            default:
              target[index] = decoded;
              target = table;
              index = 1;
              encoded = "";
              step = 0;
              continue outer;
          }
        }
        done = 0;
      }
    }
    strings = table;
  }
}
