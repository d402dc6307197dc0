/*
 * Builds a tree in which group nodes hold child nodes and leaf nodes hold ClcObject instances, and
 * renders it as an indented text outline. Group status decides which add methods succeed: children
 * go only under groups and objects only into leaves; otherwise an Exception carrying a message
 * from the strings table is thrown. toString starts appendTree at this node as the last entry, and
 * appendTree recurses through the children, taking connector texts from the same table. The add
 * methods check Resolver.flag, and these rules hold while it is false.
 */
package com.zalvevio.baseimplementation;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.LinkedList;
import java.util.List;

public class ObjectTreeNode
{
  private List<ObjectTreeNode> children;
  private String name;
  private List<ClcObject> objects;
  /**
   * True for nodes made by the name-only constructor; setGroup can change it later, which changes
   * what the add methods accept.
   */
  private boolean group;
  private final static String[] strings;

  public ObjectTreeNode(String name) {
    this.children = new LinkedList();

    this.objects = new LinkedList();

    this.setGroup(true);
    this.setName(name);
  }

  /**
   * setGroup(false) must come before addObject, since addObject rejects groups; a failure is only
   * printed, leaving the node with no objects.
   */
  public ObjectTreeNode(ClcObject object, String name) {
    this.children = new LinkedList();

    this.objects = new LinkedList();

    this.setGroup(false);
    this.setName(name);
    try {
      this.addObject(object);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * addAll copies the elements into this node's own list, so later changes to the passed list do
   * not reach the node; a null list throws NullPointerException.
   */
  public ObjectTreeNode(List<ClcObject> objects, String name) {
    this.children = new LinkedList();

    this.objects = new LinkedList();

    this.setGroup(false);
    this.setName(name);
    this.objects.addAll(objects);
  }

  /**
   * Creates a leaf holding the object, appends it as the last child and returns it; on a non-group
   * node it throws with strings[8] and adds nothing.
   */
  public ObjectTreeNode addObjectNode(ClcObject object, String name) throws Exception {
    ObjectTreeNode node = this;
    if (!Resolver.flag) {
      if (!node.group) {
        throw new Exception(strings[8]);
      }
      node = new ObjectTreeNode(object, name);
    }
    this.children.add(node);
    return node;
  }

  public List<ObjectTreeNode> getChildren() {
    return this.children;
  }

  /**
   * Works like addObjectNode, but the new child is an empty group that can itself take children.
   */
  public ObjectTreeNode addGroup(String name) throws Exception {
    ObjectTreeNode node = this;
    if (!Resolver.flag) {
      if (!node.group) {
        throw new Exception(strings[8]);
      }
      node = new ObjectTreeNode(name);
    }
    this.children.add(node);
    return node;
  }

  /**
   * The same node can be added more than once and then appears once per addition in toString.
   */
  public void addChild(ObjectTreeNode child) throws Exception {
    boolean flag = Resolver.flag;
    boolean group = this.group;
    if (!flag) {
      if (group) {
        this.children.add(child);
        return;
      }
    }
    throw new Exception(strings[8]);
  }

  /**
   * Only leaves accept objects; a group throws with strings[9].
   */
  public void addObject(ClcObject object) throws Exception {
    boolean flag = Resolver.flag;
    boolean group = this.group;
    if (!flag) {
      if (!group) {
        this.objects.add(object);
        return;
      }
    }
    throw new Exception(strings[9]);
  }

  /**
   * Returns the list held by the node, so a caller's changes alter the node directly.
   */
  public List<ClcObject> getObjects() {
    return this.objects;
  }

  public void setObjects(List<ClcObject> objects) {
    this.objects = objects;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public boolean isGroup() {
    return this.group;
  }

  public void setGroup(boolean group) {
    this.group = group;
  }

  @Override
  public String toString() {
    return this.appendTree(this, "", true);
  }

  /**
   * With Resolver.flag false, a group writes one header line: strings[4], its name, strings[6],
   * the child count and strings[1]. It then renders each child, with last set only for the final
   * one. A group passed last=false first extends its indent by strings[5] and hands that longer
   * indent to all its children. A leaf writes its indent, then strings[3] if last or strings[5]
   * otherwise, then strings[7], its name, strings[6], the object count and strings[2]. It adds one
   * line per object, ending in the object's simple class name.
   */
  private String appendTree(ObjectTreeNode node, String prefix, boolean last) {
    boolean flag = Resolver.flag;
    String indent = prefix;
    String result = "";
    // start first holds 1 for a group and 0 for a leaf; a leaf skips straight to the object
    // section.
    int start = node.isGroup() ? 1 : 0;
    groupPart: {
      if (!flag) {
        if (start == 0) {
          break groupPart;
        }
        start = last ? 1 : 0;
      }
      if (!flag) {
        if (start == 0) {
          indent = indent + strings[5];
        }
        result = result + indent + strings[4] + node.getName() + strings[6] + node.getChildren().size()
            + strings[1];
        start = 0;
      }
      int i = start;
      while (i < node.getChildren().size()) {
        ObjectTreeNode child = node.getChildren().get(i);
        if (flag) {
          return result;
        }
        childDone: {
          lastChild: {
            if (!flag) {
              // Example: with three children, indexes 0 and 1 are below size-1 and recurse with
              // last=false, and index 2 recurses with last=true.
              if (i >= node.getChildren().size() - 1) {
                break lastChild;
              }
              result = result + appendTree(child, indent, false);
            }
            if (!flag) {
              break childDone;
            }
          }
          result = result + appendTree(child, indent, true);
        }
        i++;
        if (flag) {
          break;
        }
      }
      if (!flag) {
        return result;
      }
    }
    StringBuilder builder = new StringBuilder().append(result);
    String head = indent;
    if (!flag) {
      builder = builder.append(head);
      head = last ? strings[3] : strings[5];
    }
    result = builder.append(head).append(strings[7]).append(node.getName()).append(strings[6])
        .append(node.getObjects().size()).append(strings[2]).toString();
    for (ClcObject object : node.getObjects()) {
      StringBuilder line = new StringBuilder().append(result);
      String lead = indent;
      if (!flag) {
        line = line.append(lead);
        lead = last ? strings[0] : strings[5];
      }
      result = line.append(lead).append(strings[0]).append(object.getClass().getSimpleName()).append("\n")
          .toString();
      if (flag) {
        break;
      }
    }
    return result;
  }

  // Decodes the obfuscated string table.
  static {
    String[] table = new String[10];
    String[] target = table;
    int index = 0;
    String encoded = "";
    int nextState = -1;
    decoding:
    while (true) {
      int state = nextState;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int len = length;
      char[] buffer = chars;
      int mode;
      if (length == 1) {
        mode = 0;
      } else {
        mode = 1;
      }
      while (true) {
        if (mode == 0) {
          char[] work = buffer;
          int at = pos;
          while (true) {
            char ch = work[at];
            int key;
            switch (pos % 5) {
              case 0:
                key = 116;
                break;
              case 1:
                key = 8;
                break;
              case 2:
                key = 82;
                break;
              case 3:
                key = 8;
                break;
              default:
                key = 120;
                break;
            }
            work[at] = (char) (ch ^ key);
            pos++;
            if (len != 0) {
              break;
            }
            work = buffer;
            at = len;
          }
          mode = 1;
          continue;
        }
        if (len <= pos) {
          String value = new String(buffer).intern();
          switch (state) {
            case 0:
              target[index] = value;
              target = table;
              index = 2;
              encoded = "";
              nextState = 1;
              continue decoding;
            case 1:
              target[index] = value;
              target = table;
              index = 3;
              encoded = "";
              nextState = 2;
              continue decoding;
            case 2:
              target[index] = value;
              target = table;
              index = 4;
              encoded = "";
              nextState = 3;
              continue decoding;
            case 3:
              target[index] = value;
              target = table;
              index = 5;
              encoded = "";
              nextState = 4;
              continue decoding;
            case 4:
              target[index] = value;
              target = table;
              index = 6;
              encoded = "";
              nextState = 5;
              continue decoding;
            case 5:
              target[index] = value;
              target = table;
              index = 7;
              encoded = "";
              nextState = 6;
              continue decoding;
            case 6:
              target[index] = value;
              target = table;
              index = 8;
              encoded = "";
              nextState = 7;
              continue decoding;
            case 7:
              target[index] = value;
              target = table;
              index = 9;
              encoded = "";
              nextState = 8;
              continue decoding;
            case 8:
              target[index] = value;
              strings = table;
              break decoding;
            default:
              target[index] = value;
              target = table;
              index = 1;
              encoded = "";
              nextState = 0;
              continue decoding;
          }
        }
        mode = 0;
      }
    }
  }
}
