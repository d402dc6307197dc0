/*
 * Defines the abstract surface for test code. It covers importing files (automatically, as FASTA,
 * or by plugin object or id, local or downloaded), exporting with plugins, and opening objects in
 * editors. It also covers running algorithms or workflows on inputs, and building DNA, RNA and
 * protein sequences or sequence lists from strings. One shared instance is created when the class
 * loads: the static initializer builds a class name by XOR-ing characters and instantiates that
 * class, falling back to TestManagerBaseImpl on any exception. There is no setter, so the choice
 * is fixed once class initialization ends.
 */
package com.zalvevio.api.base.session;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public abstract class TestManager {
  private static TestManager instance;

  public static TestManager getInstance() {
    return instance;
  }

  public abstract ApplicationContext getApplicationContext();

  public abstract void setApplicationContext(ApplicationContext applicationContext);

  public abstract PersistenceModel getTemporaryPersistenceModel();

  public abstract ClcObject[] importAutomatic(String fileName) throws InterruptedException, PersistenceException;

  public abstract ClcObject importFasta(String fileName);

  public abstract ClcObject[] importClcObject(String fileName);

  public abstract ClcObject[] importWithPlugin(String fileName, ImportPlugin plugin);

  public abstract ClcObject[] importWithPlugin(String fileName, String pluginId) throws Exception;

  public abstract ClcObject[] importWithPluginLocal(File file, String pluginId) throws Exception;

  public abstract ClcObject[] importWithPluginLocal(File file, ImportPlugin plugin) throws Exception;

  public abstract Pair<Boolean, File> exportWithPlugin(ExportPlugin plugin, ClcObject object) throws IOException, PersistenceException;

  public abstract Pair<Boolean, File> exportWithPlugin(String pluginId, ClcObject object) throws Exception;

  public abstract File downloadFile(String fileName);

  public abstract File downloadFile(String fileName, boolean option);

  public abstract void removeObjectFromCache(ClcObject... objects);

  public abstract void checkAlgoExceptions(List<Exception> exceptions) throws Exception;

  public abstract boolean checkClcObjectHasDefaultEditor(ClcObject object);

  public abstract boolean checkClcObjectHasDefaultEditor(ClcObject object, String editorId);

  public abstract boolean checkClcObjectHasSpecificEditor(ClcObject object, String editorId);

  public abstract boolean openClcObjectWithAllSupportedEditors(ClcObject object) throws Exception;

  public abstract boolean openClcObjectWithEditor(ClcObject object, String editorId) throws Exception;

  public abstract void setFTPSite(String site);

  public abstract List<ClcObject> testAlgo(Algo algo, ClcObject... inputs) throws Exception;

  public abstract List<ClcObject> testAlgo(Algo algo, AlgoParameters parameters, ClcObject... inputs) throws Exception;

  public abstract List<ClcObject> testAlgo(Algo algo, AlgoParametersInterpreter interpreter, ClcObject... inputs) throws Exception;

  public abstract Map<String, List<ClcObject>> testAlgoWorkflow(Algo algo, ClcObject... inputs) throws Exception;

  public abstract Map<String, List<ClcObject>> testAlgoWorkflow(Algo algo, AlgoParameters parameters, ClcObject... inputs) throws Exception;

  public abstract NucleotideSequence createDNASequence(String name, String residues);

  public abstract NucleotideSequence createRNASequence(String name, String residues);

  public abstract ProteinSequence createProteinSequence(String name, String residues);

  public abstract SequenceList createSequenceList(String name, Sequence... sequences);

  // decodes the name of the implementing class and instantiates it, falling back to the base implementation
  static {
    instance = null;
    char[] chars2 = "".toCharArray();
    int i = chars2.length;

    // The bound reduces to j < i. The key cycles by j % 5, so positions 0 and 5 share the first
    // key value.
    for(int j = 0; j < (i <= 1?0:1) || j < i; ++j) {
      char c = chars2[j];
      char c2;
      switch(j % 5) {
      case 0:
        c2 = 31;
        break;
      case 1:
        c2 = 14;
        break;
      case 2:
        c2 = 8;
        break;
      case 3:
        c2 = 122;
        break;
      default:
        c2 = 34;
      }

      chars2[j] = (char)(c ^ c2);
    }

    String className = (new String(chars2)).intern();

    // Both the try and the catch assign instance, so after initialization getInstance does not
    // return null. If TestManagerBaseImpl's own constructor throws, class initialization fails
    // with ExceptionInInitializerError.
    try {
      Class cls = Class.forName(className);
      // The cast is inside the try, so a loaded class that is not a TestManager raises
      // ClassCastException, which leads to the fallback. The subclass constructor runs before
      // instance is set, so getInstance called from inside it returns null.
      instance = (TestManager)cls.newInstance();
    } catch (Exception e) {
      instance = new TestManagerBaseImpl();
    }

  }
}
