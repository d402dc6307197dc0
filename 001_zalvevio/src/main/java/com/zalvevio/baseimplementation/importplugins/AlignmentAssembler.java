/*
 * Gathers named rows for an alignment. Each distinct name gets a running index in first-seen
 * order, and its rows go to a factory-made AlignmentBuilder under that index. build() finishes the
 * builder and gives sequence i the i-th distinct name, so every row must be added before build().
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AlignmentAssembler {

  /**
   * indexes maps name to index and names holds the same names by index; indexOf grows both
   * together.
   */
  private final Map<String, Integer> indexes = new HashMap<String, Integer>();
  private final List<String> names = new ArrayList<String>();
  private final AlignmentBuilder builder;

  public AlignmentAssembler(Alphabet a) {
    builder = FactoryManager.getInstance().getAlignmentFactory().createBuilder();
    builder.init(a);
  }

  public void addRow(String name, String sequenceString, char mark) {
    int i = indexOf(name);
    // Rows of the first name seen are passed without the mark. For example, names a, b, a give
    // indexes 0, 1, 0, so both a rows drop it.
    if (i == 0) {
      builder.addInfo(i, sequenceString);
      return;
    }
    builder.addInfo(i, sequenceString, mark);
  }

  public Alignment build() {
    Alignment dna = builder.finish();
    for (int i = 0; i < dna.getSequenceCount(); i++) {
      dna.getSequence(i).setName(nameAt(i));
    }
    return dna;
  }

  private int indexOf(String id) {
    Integer i = indexes.get(id);
    if (i == null) {
      i = new Integer(indexes.size());
      indexes.put(id, i);
      names.add(id);
    }
    return i;
  }

  private String nameAt(int i) {
    return names.get(i);
  }
}
