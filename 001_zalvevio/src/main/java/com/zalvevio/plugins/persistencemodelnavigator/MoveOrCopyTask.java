/*
 * Runnable that starts a move or copy of nodeList into target. It opens a transaction on the
 * target's persistence model, prepares the target for insertion relative to an optional reference
 * structure, registers the insert, and starts the per-node loop at index 0 with a new empty id
 * list. The result handlers then carry the loop forward one node at a time, sharing this
 * transaction and progress measurer.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.base.process.ProgressMeasurer;

import java.util.ArrayList;
import java.util.List;

class MoveOrCopyTask
  implements Runnable
{
  
  MoveOrCopyTask(NavigatorActions navigatoractions, NavigatorNode navigatornode, PersistenceStructure persistencestructure, List list, PersistenceModelNavigator persistencemodelnavigator)
  {
    owner = navigatoractions;
    target = navigatornode;
    reference = persistencestructure;
    nodeList = list;
    navigator = persistencemodelnavigator;
  }

  @Override
  public void run()
  {
    PersistenceTransaction trans = target.getStructure().getPersistenceModel().beginTransaction();
    ProgressMeasurer progressMeasurer = new ProgressMeasurer();
    String referenceId;
    // With controlFlag false, a null reference is allowed and gives a null referenceId. With it
    // true, reference.getId() is called directly.
    if (!PersistenceModelNavigator.controlFlag)
    {
      referenceId = reference == null ? null : reference.getId();
    }
    else
    {
      referenceId = reference.getId();
    }
    target.prepareInsert(referenceId, trans, progressMeasurer);
    NavigatorActions.access$400(owner).registerInsert(target.getStructure().getId(), reference, trans);
    NavigatorActions.access$600(owner, target, 0, nodeList, new ArrayList(), trans, navigator, reference, progressMeasurer);
  }

  final NavigatorActions owner;
  final NavigatorNode target;
  final PersistenceStructure reference;
  final List nodeList;
  final PersistenceModelNavigator navigator;
}
