/*
 * Represents a saved protein-database search that offers two database choices, of which only one
 * may be selected. It builds SwissProtQuery objects for search terms and turns result accessions
 * into links. Copies are made through createObjectInner, which clones the settings map.
 * writeReplace and restoreState carry the common object fields and the search settings through a
 * SwissProtSearchCLCObjectValue. Names and link prefixes come from a string table built once in
 * the static initializer.
 */
package com.zalvevio.api.clc.search.swissprot;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.clc.actions.ActionsKeys;
import com.zalvevio.api.clc.search.DatabaseChoice;
import com.zalvevio.api.clc.search.DatabaseSelectionPolicy;
import com.zalvevio.api.clc.search.SearchField;
import com.zalvevio.api.clc.search.SearchObject;
import com.zalvevio.api.clc.search.SeqDbQuery;
import com.zalvevio.api.clc.search.SeqDbSummary;
import com.zalvevio.api.clc.search.SeqDbTools;
import com.zalvevio.api.clc.search.SeqDbToolsFactory;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.framework.SwissProtSearchCLCObjectValue;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SwissProtSearchObject extends SearchObject {

  /**
   * Shared by every instance and also read by SwissProtSearchSummaryTableModel; when true,
   * createObjectInner returns this object itself and getDatabaseUrl returns the accession with no
   * prefix.
   */
  public static boolean bypassChecks;

  public SwissProtSearchObject() {
  }

  /**
   * The default name is set between startNoUndoBlock and endNoUndoBlock, so the naming happens
   * inside that paired block rather than as an ordinary edit.
   */
  public static SwissProtSearchObject createNamed() {
    SwissProtSearchObject obj = createUninitialized();
    obj.startNoUndoBlock();
    obj.setName(STRINGS[1]);
    obj.endNoUndoBlock();
    return obj;
  }

  public static SwissProtSearchObject createUninitialized() {
    return new SwissProtSearchObject();
  }

  @Override
  public String getActionId() {
    return ActionsKeys.SWISSPROT_SEARCH;
  }

  @Override
  protected ClcObject createObjectInner() {
    SwissProtSearchObject copy = new SwissProtSearchObject();
    super.copyFields(copy);
    if (!bypassChecks) {
      if (searchSettings != null) {
        // The settings map is cloned so the copy and the original do not share one map;
        // HashMap.clone is shallow, so keys and values are still shared, and the cast assumes the
        // settings are held in a HashMap.
        copy.searchSettings = (Serializable) ((HashMap) searchSettings).clone();
      }
      return copy;
    }
    return this;
  }

  @Override
  public SeqDbTools getSeqDbTools() {
    return SeqDbToolsFactory.getInstance().getSwissProtTools();
  }

  @Override
  public SeqDbQuery getNewSeqDbQuery(String searchTerm, List<Pair<SearchField, String>> fixedFields, boolean isDirectLookup) {
    return new SwissProtQuery(searchTerm, fixedFields, isDirectLookup);
  }

  @Override
  public DatabaseChoice[] getAvailableDatabases() {
    return (new DatabaseChoice[]{
      SwissProtQuery.SWISSPROT, SwissProtQuery.TREMBL
    });
  }

  @Override
  public DatabaseSelectionPolicy getDbSelectionPolicy() {
    return (DatabaseSelectionPolicy.ONLY_ONE);
  }

  @Override
  public SearchField[] getSearchFields(List<Integer> listOfDbs) {
    return SwissProtQuery.getSearchFields();
  }

  @Override
  public String getDatabaseUrl(SeqDbSummary summary) {
label0:
    {
      // The link is STRINGS[0] followed by the accession; a null accession skips the trimming step
      // and is still concatenated after the prefix.
      String uri = summary.accession;
label1:
      {
        if (bypassChecks) {
          break label1;
        }
label2:
        {
          if (uri == null) {
            break label2;
          }
          if (bypassChecks) {
            break label1;
          }
          int idx = uri.indexOf("");
          if (idx > 0) {
            uri = summary.accession.substring(0, idx);
          }
        }
        uri = STRINGS[0] + uri;
      }
      return uri;
    }
  }

  @Override
  public Object writeReplace()
      throws ObjectStreamException {
    // Java serialization writes this value object in place of the search object; the settings
    // reference is passed over as is, and restoreState reads it back from the same fields.
    SwissProtSearchCLCObjectValue vo = new SwissProtSearchCLCObjectValue();
    super.writeReplaceClcObject(vo);
    vo.searchSettings = searchSettings;
    return vo;
  }

  @Override
  public void restoreState(Object obj) {
    SwissProtSearchCLCObjectValue vo = (SwissProtSearchCLCObjectValue) obj;
    super.restoreStateClcObject(vo);
    searchSettings = vo.searchSettings;
  }

  private static final String STRINGS[];

  // Decodes the string table with a repeating five-value XOR mask.
  static {
    String encoded[] = {"", ""};
    STRINGS = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char chars[] = encoded[index].toCharArray();
      // Each char is XORed with the mask for its position modulo 5, so position 7 uses 7 % 5 = 2
      // and mask 29; applying the same mask again reverses it.
      for (int pos = 0; pos < chars.length; pos++) {
        int mask;
        switch (pos % 5) {
        case 0:
          mask = 127;
          break;

        case 1:
          mask = 32;
          break;

        case 2:
          mask = 29;
          break;

        case 3:
          mask = 3;
          break;

        default:
          mask = 41;
          break;
        }
        chars[pos] = (char) (chars[pos] ^ mask);
      }
      // Interning lets equal decoded strings share one instance.
      STRINGS[index] = (new String(chars)).intern();
    }
  }
}
