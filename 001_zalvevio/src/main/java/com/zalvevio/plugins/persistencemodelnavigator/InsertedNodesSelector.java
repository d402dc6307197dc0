/*
 * Runnable that looks up each collected id as a child of nodeParent and selects all the found
 * nodes in one call through the object returned by NavigatorActions.access$400(owner).
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import java.util.Iterator;
import java.util.List;

class InsertedNodesSelector
  implements Runnable
{
  
  InsertedNodesSelector(NavigatorActions navigatoractions, List list, NavigatorNode navigatornode)
  {
    owner = navigatoractions;
    idList = list;
    nodeParent = navigatornode;
  }

  @Override
  public void run()
  {
    boolean flag = PersistenceModelNavigator.controlFlag;
    NavigatorNode nodes[] = new NavigatorNode[idList.size()];
    int i = 0;
    for (Iterator it = idList.iterator(); it.hasNext();)
    {
      String id = (String)it.next();
      NavigatorNode node = nodeParent.findChild(id);
      nodes[i++] = node;
      // When controlFlag is true, run returns after the first id and nothing is selected.
      if (flag)
        return;
    }
    try{
      NavigatorActions.access$400(owner).selectNodes(nodes);
    }catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  final NavigatorActions owner;
  final List idList;
  final NavigatorNode nodeParent;
}
