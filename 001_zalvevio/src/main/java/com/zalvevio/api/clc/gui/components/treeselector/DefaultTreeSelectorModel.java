/*
 * Shows the available items of a ListSelectorModel as a two-level tree: group nodes under a root,
 * with a TreeSelectorLeafTreeNode leaf for each item. A mapper gives each item's group, and
 * comparators set the order of the groups and of the items within a group. The tree is rebuilt
 * from the list model when that list reports contentsChanged or when setMapper is called; each
 * rebuild also refreshes the leaf lookup map and the leaf count. Selecting and deselecting are
 * passed to the list model by index, and the affected nodes are then marked changed so tree views
 * repaint. Change events from the list model are passed on to this model's own listeners.
 */
package com.zalvevio.api.clc.gui.components.treeselector;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.clc.gui.components.listselector.ListSelectorModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Default implementation of the TreeSelectorModel.
 * <p/>
 * This implementation puts the items in groups depending on a specified grouping criteria.
 */
public class DefaultTreeSelectorModel<I> implements TreeSelectorModel<I> {
  /**
   * One event instance, whose source is this model, is reused for every notification.
   */
  private final ChangeEvent changeEvent = new ChangeEvent(this);
  private final List<ChangeListener> changeListeners = new CopyOnWriteArrayList<ChangeListener>();
  /**
   * The same tree model object is kept for the model's whole life, and rebuilds replace only its
   * root, so views attached to it stay connected.
   */
  private DefaultTreeModel availableTreeModel;

  /**
   * Holds the available, selected and unselected item lists this tree reflects.
   */
  private final ListSelectorModel<I> listSelectorModel;

  /**
   * Number of items in the tree, that is, the number of leaves in the tree (groups not counted).
   */
  private int itemCount = 0;

  /**
   * Map from user objects to leaf nodes.
   */
  private Map<I, TreeNode> leafNodes;

  /**
   * A mapper from items to its group.
   */
  private Mapper<I, ?> groupMapper;

  /**
   * A comparator on the items.
   */
  private Comparator<I> itemComparator;

  /**
   * A comparator on the groups.
   */
  private Comparator<?> groupComparator;

  /**
   * The mapper and comparators must be set before createAvailableTreeModel runs, because grouping
   * reads them; a null item comparator keeps the list order within each group.
   */
  public DefaultTreeSelectorModel ( ListSelectorModel<I> listSelectorModel ) {
    this.listSelectorModel = listSelectorModel;
    // The default mapper gives every item the same label, so all items fall into one group.
    groupMapper = new Mapper<I, String>() {
      final String groupLabel = decodeLabel("");

      /**
       * Reverses the character masking of an encoded label.
       */
      private String decodeLabel ( String encoded ) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
          int mask;
          switch (index % 5) {
            case 0:
              mask = 21;
              break;
            case 1:
              mask = 60;
              break;
            case 2:
              mask = 72;
              break;
            case 3:
              mask = 17;
              break;
            default:
              mask = 3;
              break;
          }
          chars[index] = (char) (chars[index] ^ mask);
          index++;
        } while (index < chars.length);
        return new String(chars).intern();
      }

      @Override
      public String getMappingOf ( I i ) {
        return groupLabel;
      }
    };
    groupComparator = String.CASE_INSENSITIVE_ORDER;
    itemComparator = null;
    availableTreeModel = createAvailableTreeModel();
    // Only contentsChanged rebuilds the tree; interval additions and removals are ignored here and
    // leave the tree as it was.
    listSelectorModel.getAvailableItems().addListDataListener(new ListDataListener() {
      @Override
      public void intervalAdded ( ListDataEvent listDataEvent ) {
      }

      @Override
      public void intervalRemoved ( ListDataEvent listDataEvent ) {
      }

      @Override
      public void contentsChanged ( ListDataEvent listDataEvent ) {
        DefaultMutableTreeNode root = createRootNode();
        availableTreeModel.setRoot(root);
      }
    });
    listSelectorModel.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged ( ChangeEvent changeEvent ) {
        fireChangeEvent();
      }
    });
  }

  @Override
  public TreeModel getAvailableTreeModel () {
    return availableTreeModel;
  }

  @Override
  public ListModel getSelectedItems () {
    return listSelectorModel.getSelectedItems();
  }

  @Override
  public boolean isItemSelected ( I item ) {
    // Compares with equals, unlike select and isSelectable, which match items by identity.
    boolean flag = DefaultTreeSelectorPresentationModel.controlFlag;
    ListModel selectedItems = listSelectorModel.getSelectedItems();
    for (int cnt = 0; cnt < selectedItems.getSize(); cnt++) {
      if (!flag) {
        if (selectedItems.getElementAt(cnt).equals(item)) return true;
      } else return selectedItems.getElementAt(cnt).equals(item);
      if (flag) break;
    }
    return false;
  }

  private DefaultTreeModel createAvailableTreeModel () {
    DefaultMutableTreeNode root = createRootNode();
    DefaultTreeModel availableTreeModel = new DefaultTreeModel(root);
    return availableTreeModel;
  }

  /**
   * The TreeMap keeps the groups sorted by groupComparator; under the default case-insensitive
   * order, "beta" and "Alpha" come out as Alpha, then beta. The unchecked cast means a comparator
   * that cannot take the mapper's group values fails with ClassCastException when the group is put
   * in the map.
   */
  private Map<?, List<I>> getGroupedItems () {
    boolean flag = DefaultTreeSelectorPresentationModel.controlFlag;
    Map<Object, List<I>> result = new TreeMap<Object, List<I>>((Comparator<? super Object>) groupComparator);
    ListModel availableItems = listSelectorModel.getAvailableItems();
    for (int cnt = 0; cnt < availableItems.getSize(); cnt++) {
      I item = (I) availableItems.getElementAt(cnt);
      Object group = groupMapper.getMappingOf(item);
      if (flag) return result;
      List<I> groupList = result.get(group);
      if (groupList == null) {
        groupList = new ArrayList<I>();
        result.put(group, groupList);
      }
      groupList.add(item);
      if (flag) break;
    }
    return result;
  }

  /**
   * The count and leaf map are reset before they are filled, so they always describe the last tree
   * built. Item lists are sorted in place, and equal items each get a leaf and are each counted,
   * while the map keeps only the last of them.
   */
  private DefaultMutableTreeNode createRootNode () {
    boolean flag = DefaultTreeSelectorPresentationModel.controlFlag;
    Map<?, List<I>> groupMap = getGroupedItems();
    DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    itemCount = 0;
    leafNodes = new HashMap<I, TreeNode>();
    for (Object group : groupMap.keySet()) {
      DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(group);
      if (!flag) {
        if (itemComparator != null) {
          Collections.sort(groupMap.get(group), itemComparator);
        }
        for (I item : groupMap.get(group)) {
          TreeSelectorLeafTreeNode<I> leaf = new TreeSelectorLeafTreeNode<I>(item, this);
          leaf.setAllowsChildren(false);
          groupNode.add(leaf);
          itemCount++;
          leafNodes.put(item, leaf);
          if (!flag) continue;
          break;
        }
        root.add(groupNode);
      } else return groupNode;
      if (flag) break;
    }
    return root;
  }

  /**
   * For each path, only a leaf is acted on: its item is found in the unselected list by identity,
   * the one-element range at that index is selected in the list model, and the node is marked
   * changed.
   */
  @Override
  public void select ( List<TreePath> selectedPaths ) {
    boolean flag = DefaultTreeSelectorPresentationModel.controlFlag;
    for (TreePath treePath : selectedPaths) {
      Object component = treePath.getLastPathComponent();
      nodeLoop:
      while (true) {
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) component;
        if (selectedNode.isLeaf()) {
          ListModel unselectedItems = listSelectorModel.getUnselectedItems();
          for (int cnt = 0; cnt < unselectedItems.getSize(); cnt++) {
            component = selectedNode.getUserObject();
            if (flag) continue nodeLoop;
            if (component == unselectedItems.getElementAt(cnt)) {
              listSelectorModel.select(cnt, cnt + 1);
              // Stops at the first match, so an item held twice in the unselected list is selected
              // once.
              if (!flag) break;
            }
            if (flag) break;
          }
          availableTreeModel.nodeChanged(selectedNode);
        }
        if (flag) return;
        break;
      }
    }
  }

  /**
   * A path is selectable only if it ends in a leaf whose item is currently in the unselected list,
   * matched by identity.
   */
  @Override
  public boolean isSelectable ( TreePath selectedPath ) {
    boolean flag = DefaultTreeSelectorPresentationModel.controlFlag;
    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
    boolean result = selectedNode.isLeaf();
    if (flag) return result;
    if (result) {
      ListModel unselectedItems = listSelectorModel.getUnselectedItems();
      for (int cnt = 0; cnt < unselectedItems.getSize(); cnt++) {
        if (selectedNode.getUserObject() == unselectedItems.getElementAt(cnt)) return true;
        if (flag) break;
      }
    }
    return false;
  }

  /**
   * The indices refer to the selected list. The nodes are marked changed before the list model
   * deselects them, because afterwards those indices would refer to different items.
   */
  @Override
  public void deselect ( int fromIndex, int toIndex ) {
    boolean flag = DefaultTreeSelectorPresentationModel.controlFlag;
    for (int cnt = fromIndex; cnt < toIndex; cnt++) {
      Object item = listSelectorModel.getSelectedItems().getElementAt(cnt);
      availableTreeModel.nodeChanged(leafNodes.get(item));
      if (!flag) continue;
      return;
    }
    listSelectorModel.deselect(fromIndex, toIndex);
  }

  @Override
  public void setAvailableItems ( Map<?, List<I>> availableItems ) {
    // Available items come only from the list model, so they cannot be set here.
    throw new UnsupportedOperationException(unsupportedMessage);
  }

  @Override
  public void permuteSelected ( Permutation permutation ) {
    listSelectorModel.permuteSelected(permutation);
  }

  @Override
  public int getAvailableItemCount () {
    // The number of leaves in the last tree built, excluding group nodes.
    return itemCount;
  }

  @Override
  public void addChangeListener ( ChangeListener changeListener ) {
    changeListeners.add(changeListener);
  }

  @Override
  public void removeChangeListener ( ChangeListener changeListener ) {
    changeListeners.remove(changeListener);
  }

  /**
   * Notifies listeners in the order they were added, all with the shared event.
   */
  private void fireChangeEvent () {
    boolean flag = DefaultTreeSelectorPresentationModel.controlFlag;
    for (ChangeListener changeListener : changeListeners) {
      changeListener.stateChanged(changeEvent);
      if (flag) break;
    }
  }

  /**
   * The new tree is built in a temporary model, and its root is then moved into the existing
   * model. DefaultTreeModel.setRoot tells attached views that the structure changed, and the
   * change event follows after that.
   */
  @Override
  public <G> void setMapper ( Mapper<I, G> mapper, Comparator<G> groupComparator, Comparator<I> itemComparator ) {
    this.groupMapper = mapper;
    this.groupComparator = groupComparator;
    this.itemComparator = itemComparator;
    TreeModel newTreeModel = createAvailableTreeModel();
    availableTreeModel.setRoot((TreeNode) newTreeModel.getRoot());
    fireChangeEvent();
  }

  /**
   * Reverses the character masking of an encoded message.
   */
  private static String decode ( String encoded ) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    if (chars.length > 0) do {
      int mask;
      switch (index % 5) {
        case 0:
          mask = 83;
          break;
        case 1:
          mask = 88;
          break;
        case 2:
          mask = 117;
          break;
        case 3:
          mask = 105;
          break;
        default:
          mask = 33;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  private static final String unsupportedMessage = decode("");
}
