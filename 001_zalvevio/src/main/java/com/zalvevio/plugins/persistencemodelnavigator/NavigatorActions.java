package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.dialog.BusyDialog;
import com.zalvevio.api.free.gui.dialog.BusyWindow;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * The operations of the project tree that change the data: copying and moving nodes, inserting objects and
 * importing files into a folder. Each runs one structure at a time through result handlers, in one
 * transaction, and selects the new structures at the end.
 */
class NavigatorActions {

  private final WorkbenchManager manager;
  private final PersistenceModelNavigator navigator;

  NavigatorActions(WorkbenchManager manager, PersistenceModelNavigator navigator)
  {
    this.manager = manager;
    this.navigator = navigator;
  }

  /**
   * Moves (within a model and navigator) or copies the nodes into the folder of the target node,
   * before the reference structure (or at the end when it is null); runs in the background. Without a source
   * navigator the nodes are copied.
   */
  void moveOrCopyNodes(NavigatorNode target, PersistenceStructure reference, List<NavigatorNode> nodes, PersistenceModelNavigator sourceNavigator)
  {
    // Runs on its own thread so that the caller does not wait for the chain.
    new Thread(new MoveOrCopyTask(this, target, reference, nodes, sourceNavigator)).start();
  }

  /**
   * Inserts new objects into the folder of the node, before the reference structure (or at the end).
   */
  void insertObjects(NavigatorNode node, PersistenceStructure[] objects, PersistenceStructure reference)
  {
    PersistenceContainer container = (PersistenceContainer) node.getStructure();
    PersistenceTransaction transaction = container.getPersistenceModel().beginTransaction();
    BusyWindow busyWindow = new BusyWindow("", manager.getMainFrame(), true);
    // Paired with unregisterInsert in finish, which uses the same container id and transaction.
    navigator.registerInsert(container.getId(), reference, transaction);
    // The chain starts at index 0. Each insert's handler calls back with the next index.
    insertNext(node, objects, 0, new ArrayList(), transaction, reference, busyWindow, new ProgressMeasurer());
  }

  /**
   * Imports the files into the selected folder behind a busy dialog.
   */
  void importFiles(List<File> files)
  {
    TextObservable observable = new TextObservable();
    ProgressMeasurer progress = new ProgressMeasurer();
    BusyDialog.showBusyMessageWithProgress("", manager.getMainFrame(), progress, new ImportFilesTask(this, files, observable, progress));
  }

  /**
   * Imports one file into the selected folder in the background.
   */
  void importFile(File file)
  {
    new Thread(new ImportFileTask(this, file)).start();
  }

  /**
   * Inserts objects[counter] and returns at once; the insert's handler calls this again with
   * counter + 1. With 3 objects: inserts at 0, 1 and 2, then commits at 3.
   */
  private void insertNext(NavigatorNode node, PersistenceStructure[] objects, int counter, List idList, PersistenceTransaction transaction,
      PersistenceStructure reference, BusyWindow busyWindow, Activity activity)
  {
    if (counter < objects.length)
    {
      PersistenceContainer container = (PersistenceContainer) node.getStructure();
      container.insertBefore(new InsertObjectResultHandler(this, objects[counter], node, objects, idList, transaction, reference, busyWindow, activity, counter),
          objects[counter], transaction, reference, activity);
      return;
    }
    // The finally block disposes the busy window and reloads the folder even if the commit throws.
    // The exception still propagates.
    try
    {
      transaction.commit();
    }
    finally
    {
      SwingUtilities.invokeLater(new InsertBusyWindowDisposer(this, busyWindow));
      finish(node, idList, transaction);
    }
  }

  private void copyNext(NavigatorNode target, int counter, List nodeList, List idList, PersistenceTransaction trans,
      PersistenceModelNavigator sourceNavigator, PersistenceStructure reference, Activity activity)
  {
    // Stops early when the activity asks to. The nodes handled so far are still committed.
    if (counter < nodeList.size() && !activity.shouldStop())
    {
      NavigatorNode node = (NavigatorNode) nodeList.get(counter);
      PersistenceStructure structure = node.getStructure();
      PersistenceContainer container = (PersistenceContainer) target.getStructure();
      // A move only happens inside this navigator and within one persistence model. Every other
      // case is a copy.
      if (sourceNavigator == navigator && structure.getPersistenceModel() == container.getPersistenceModel())
      {
        container.moveBefore(new MoveNodeResultHandler(this, node, idList, target, counter, nodeList, trans, sourceNavigator, reference, activity),
            structure, trans, reference);
      }
      else if (structure instanceof PersistenceContainer)
      {
        // a folder is copied with all that it holds
        CopyNodeResultHandler handler = new CopyNodeResultHandler(this, node, target, nodeList, idList, trans, sourceNavigator, reference, activity, counter);
        try
        {
          // copyFolder runs synchronously here, so the handler is given either the new folder or
          // the exception directly.
          handler.callHandler(copyFolder(container, (PersistenceContainer) structure, trans, reference));
        }
        catch (PersistenceException e)
        {
          handler.callHandler(e);
        }
      }
      else
      {
        // a copy of an object is a new object, with an id of its own
        container.insertBefore(new CopyNodeResultHandler(this, node, target, nodeList, idList, trans, sourceNavigator, reference, activity, counter),
            structure instanceof ClcObject ? ((ClcObject) structure).createObject() : structure, trans, reference, activity);
      }
      // The handler of this step continues the chain, so nothing more happens here.
      return;
    }
    try
    {
      trans.commit();
    }
    finally
    {
      finish(target, idList, trans);
    }
  }

  /**
   * Makes a folder of the same name in the container, before the reference, with copies of all that the folder holds.
   */
  private static PersistenceContainer copyFolder(PersistenceContainer container, PersistenceContainer folder, PersistenceTransaction trans,
      PersistenceStructure reference) throws PersistenceException
  {
    // Only the top folder goes before the reference. Children are added with a null reference, so
    // they are appended in the order the folder lists them.
    PersistenceContainer copy = container.createContainerBefore(folder.getName(), trans, reference);
    for (Iterator<PersistenceStructure> it = folder.list(); it.hasNext();)
    {
      PersistenceStructure child = it.next();
      if (child instanceof PersistenceContainer)
      {
        copyFolder(copy, (PersistenceContainer) child, trans, null);
      }
      else
      {
        // Children that are not containers must be ClcObject instances, or the cast throws.
        copy.insertBefore(((ClcObject) child).createObject(), trans, null);
      }
    }
    return copy;
  }

  /**
   * Lists the folder again and selects the new structures once listed.
   */
  private void finish(final NavigatorNode node, final List idList, PersistenceTransaction transaction)
  {
    final String containerId = node.getStructure().getId();
    // The insert is unregistered before the reload is posted.
    navigator.unregisterInsert(containerId, transaction);
    SwingUtilities.invokeLater(new Runnable() {
      public void run()
      {
        node.load(false, true);
        // The selector waits until the node is loaded, so findChild can see the new children.
        navigator.whenLoaded(node, new InsertedNodesSelector(NavigatorActions.this, idList, node));
      }
    });
  }

  /**
   * Returns the workbench manager to the helper classes.
   */
  static WorkbenchManager access$300(NavigatorActions actions)
  {
    return actions.manager;
  }

  /**
   * Returns the navigator to the helper classes.
   */
  static PersistenceModelNavigator access$400(NavigatorActions actions)
  {
    return actions.navigator;
  }

  /**
   * Re-enters the insert chain with the given counter.
   */
  static void access$500(NavigatorActions actions, NavigatorNode node, PersistenceStructure[] objects, int counter, List idList,
      PersistenceTransaction transaction, PersistenceStructure reference, BusyWindow busyWindow, Activity activity)
  {
    actions.insertNext(node, objects, counter, idList, transaction, reference, busyWindow, activity);
  }

  /**
   * Re-enters the move or copy chain with the given counter.
   */
  static void access$600(NavigatorActions actions, NavigatorNode target, int counter, List nodeList, List idList,
      PersistenceTransaction trans, PersistenceModelNavigator sourceNavigator, PersistenceStructure reference, Activity activity)
  {
    actions.copyNext(target, counter, nodeList, idList, trans, sourceNavigator, reference, activity);
  }
}
