/*
 * Holds one process-wide FactoryManager whose concrete class is chosen when this class loads. The
 * static initializer builds a class name by XOR-ing characters, loads that class and stores a new
 * instance. getInstance then hands out the per-datatype factories (sequences, alignments,
 * clusters, tracks, graphs and so on) through that object, and setInstance can replace it
 * afterwards. If loading fails, a stack trace is printed and the instance stays null, so
 * getInstance returns null until setInstance is called.
 */
package com.zalvevio.api.base.session;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainerFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraphFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolContainerFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraphFactory;

public abstract class FactoryManager {
  private static FactoryManager instance;

  public static FactoryManager getInstance() {
    return instance;
  }

  public static void setInstance(FactoryManager instance) {
    FactoryManager.instance = instance;
  }

  /**
   * The reflective creation in the static block needs the concrete subclass to have an accessible
   * no-argument constructor.
   */
  public FactoryManager() {
  }

  public abstract SequenceFactory getSequenceFactory();

  public abstract AlignmentFactory getAlignmentFactory();

  public abstract SequenceClusterFactory getSequenceClusterFactory();

  public abstract SequenceListFactory getSequenceListFactory();

  public abstract ReadGroupFactory getReadGroupFactory();

  public abstract TraceDataFactory getTraceDataFactory();

  public abstract FeatureContainerFactory getFeatureContainerFactory();

  public abstract SymbolContainerFactory getSymbolContainerFactory();

  public abstract TrackFactory getTrackFactory();

  public abstract SequenceGraphFactory getSequenceGraphFactory();

  public abstract SequenceClusterGraphFactory getSequenceClusterGraphFactory();

  // decodes the name of the implementing class and instantiates it
  static {
    instance = null;
    char[] chars2 = "".toCharArray();
    int i = chars2.length;

    // As in ApplicationContext, the bound reduces to j < i. Each character is XORed with a key
    // chosen by j % 5.
    for(int j = 0; j < (i <= 1?0:1) || j < i; ++j) {
      char c = chars2[j];
      char c2;
      switch(j % 5) {
      case 0:
        c2 = 112;
        break;
      case 1:
        c2 = 116;
        break;
      case 2:
        c2 = 13;
        break;
      case 3:
        c2 = 116;
        break;
      default:
        c2 = 74;
      }

      chars2[j] = (char)(c ^ c2);
    }

    String className = (new String(chars2)).intern();

    // Only the three listed checked exceptions are caught. A ClassCastException or a runtime
    // exception from the subclass constructor escapes the block and fails class initialization
    // with ExceptionInInitializerError.
    try {
      Class cls = Class.forName(className);
      // The subclass constructor runs while FactoryManager is still initializing and before
      // instance is assigned, so a getInstance call from inside that constructor yields null.
      instance = (FactoryManager)cls.newInstance();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }

  }
}
