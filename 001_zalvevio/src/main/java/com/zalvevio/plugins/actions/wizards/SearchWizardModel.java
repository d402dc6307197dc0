/*
 * Keeps the state of one search wizard step: a primary and a secondary list, an enabled flag, a
 * ready flag, and the result editor it reads search fields from and refreshes. saveState and
 * restoreState move the primary list and the enabled flag in and out of a HashMap under LIST_KEY
 * and FLAG_KEY; the secondary list is not part of that map. cleanup drops the editor, so
 * getSearchFields and refreshEditor must be called before it.
 */
package com.zalvevio.plugins.actions.wizards;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.clc.search.SearchField;
import com.zalvevio.plugins.editors.SeqDbSearchResultEditor;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchWizardModel
  implements Cleanupable
{
  private ArrayList primaryList = null;
  private ArrayList secondaryList = null;
  private boolean enabled = false;
  private boolean ready = false;
  /**
   * Held only until cleanup; after that the two methods that delegate to it throw
   * NullPointerException.
   */
  private SeqDbSearchResultEditor editor = null;

  public static final String LIST_KEY;
  public static final String FLAG_KEY;

  private static final String[] titles;

  static
  {
    FLAG_KEY = decode("");
    LIST_KEY = decode("");
    titles = new String[] { decode(""), decode("") };
  }

  // Stored strings are XOR-encoded with a repeating five-value key.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 44;
          break;
        case 1:
          key = 107;
          break;
        case 2:
          key = 55;
          break;
        case 3:
          key = 11;
          break;
        default:
          key = 36;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public SearchWizardModel(SeqDbSearchResultEditor editor)
  {
    this.editor = editor;
  }

  public boolean isReady()
  {
    return this.ready;
  }

  @Override
  public void cleanup()
  {
    this.editor = null;
  }

  public void restoreState(HashMap state)
  {
    int i = SearchWizardPanel.switchFlag;
    Object value = state;
    if (i == 0)
    {
      // A null map resets only the flag; both lists keep their current values.
      if (value == null) {
        this.enabled = false;
        return;
      }
      // The stored list reference is taken as is, not copied.
      this.primaryList = ((ArrayList)state.get(LIST_KEY));
      value = state.get(FLAG_KEY);
    }
    Boolean flag = (Boolean)value;
    if (i == 0)
    {
      // A map without the flag, such as one holding only LIST_KEY, leaves the step disabled.
      if (flag == null) {
        this.enabled = false;
      } else {
        this.enabled = flag.booleanValue();
      }
    }
    if (i != 0) this.enabled = false;
  }

  public HashMap saveState() {
    HashMap state = new HashMap();
    // The map holds the live list, so later changes to it show in the saved state. For example,
    // saving with enabled true and then restoring that map gives enabled true and the same list
    // object.
    state.put(LIST_KEY, this.primaryList);
    state.put(FLAG_KEY, new Boolean(this.enabled));
    return state;
  }

  public String getTitle() {
    return titles[1];
  }

  public String getDescription() {
    return titles[0];
  }

  public void setPrimaryList(ArrayList list) {
    this.primaryList = list;
  }

  public void setSecondaryList(ArrayList list) {
    this.secondaryList = list;
  }

  public ArrayList getSecondaryList() {
    return this.secondaryList;
  }

  public ArrayList getPrimaryList()
  {
    return this.primaryList;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Needs the editor, so this works only before cleanup.
   */
  public SearchField[] getSearchFields() {
    return this.editor.getSearchFields();
  }

  public void refreshEditor() {
    this.editor.refresh();
  }
}
