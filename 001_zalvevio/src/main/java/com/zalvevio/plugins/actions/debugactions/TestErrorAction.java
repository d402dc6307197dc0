/*
 * A debug menu action that, on each run, may first run a read-mapping algorithm on stored data and
 * then deliberately raises and reports an error. init keeps the workbench manager and adds the
 * action to the debug top group. execute looks up the read mapping action, finds one reference and
 * a set of inputs through persistence searches, runs the algorithm, and inserts the outputs into a
 * container found by a third search. It then throws an IllegalArgumentException carrying the
 * current one of four messages, shows it in an error dialog and advances errorIndex. Names and
 * messages come from a ten-entry table built at class load.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.SimpleAlgoExecuter;
import com.zalvevio.api.base.algorithm.parameter.interpreters.PowerReferenceAssemblyParameters;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.actions.publickeys.PublicActionKeys;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.util.bugsubmission.BugSubmission;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

public class TestErrorAction extends ClcAction
{

  private static final long serialVersionUID = 2478162826560999392L;

  /**
   * Accepts any selection, so the menu entry is available whatever is selected.
   */
  @Override
  public boolean appliesTo(Class[] objectClass)
  {
    return true;
  }

  WorkbenchManager workbenchManager;
  
  @Override
  public void init(WorkbenchManager manager)
  {
    super.init(manager);
    // Kept for execute, which needs the action manager to find the read mapping action.
    workbenchManager=manager;
    // Registering here places the action in the debug menu as soon as it is initialised.
    StaticActionGroupDefinitions.DEBUG_TOP_GROUP.addAction(this);
  }
  
  public ClcIcon createIcon()
  {
    return EmptyIcon.getInstance();
  }
  
  @Override
  public String getName()
  {
    return strings[9];
  }

  @Override
  public double getVersion()
  {
    return 1.0d;
  }

  @Override
  public String getClassKey()
  {
    return strings[8];
  }

  @Override
  public int getPreferredMenuLocation()
  {
   // 20, compared with the 10 and 11 used by the window size actions in the same group.
   return 20;
  }
  
  @Override
  public boolean isInMenu()
  {
    return true;
  }
  
  public boolean isInToolBar()
  {
    return false;
  }

  public JComponent getToolbarComponent()
  {
    return null;
  }

  /**
   * Chooses the message for the next run and is advanced after each report.
   */
  private int errorIndex = 0;
  /**
   * Built from table entries 1, 3, 0 and 2 in that order. Instance initializers run after the
   * static block, so strings is already filled.
   */
  private String[] messages = { 
      strings[1],
      strings[3],
      strings[0],
      strings[2]
  };
  
  
  protected void execute(ActionEvent e)
  {
    // The lookup result is cast to AlgoAction; a null result skips the whole assembly part.
    AlgoAction a = (AlgoAction)workbenchManager.getActionManager().getAction(PublicActionKeys.READ_MAPPING_ACTION_KEY);
    if (a != null) {
    Algo algo = a.createAlgo();
    // Wraps the algorithm's default parameter object so that the references can be set on it.
    PowerReferenceAssemblyParameters parameters = new PowerReferenceAssemblyParameters(algo.createNewDefaultParameterObject());
    try  {
      PersistenceModelManager pmm = PersistenceModelManager.getInstance();
      // Only the first hit of this search is used, as the single reference object; next() is
      // called without a hasNext() check.
      Iterator itr = pmm.search(strings[6], 0, 1);
      PersistenceStructure structure = (PersistenceStructure) itr.next();
      ClcObject referenceObject = structure.getObject();
      parameters.setReferences(new ClcObject[] {referenceObject});
      // This search is called with 100 where the previous one used 1, and every hit it returns
      // becomes an input object.
      itr = pmm.search(strings[7], 0, 100);
      List<ClcObject> inputObjects = new ArrayList<ClcObject>();
      while (itr.hasNext()) {
        structure = (PersistenceStructure) itr.next();
        inputObjects.add(structure.getObject());
      }
      // execute can throw InterruptedException, handled below; the results are read from the
      // executer after it returns.
      SimpleAlgoExecuter executer = new SimpleAlgoExecuter();
      try {
        executer.execute(algo, parameters.getAlgoParameters(), inputObjects, null);
        List<?> e2 = executer.getExceptions();
        // errors reported by the run are not inspected
        for (Object exception : e2) {
        }
        List<? extends ClcObject> outputObjects = executer.getOutputObjects();
        PersistenceModelManager m = PersistenceModelManager.getInstance();
        // The target container is the first hit of a third search, and each output is inserted
        // with null for both positional arguments.
        itr = m.search(strings[4],0,1);
        PersistenceContainer container = (PersistenceContainer) itr.next();
        for (ClcObject o : outputObjects) {
          container.insertBefore(o, null, null);
        }
      } catch (InterruptedException ex) {
        // an interrupted run stores nothing
      }
    } catch (PersistenceException e1) {
      // missing test data only skips the assembly; the test error is still shown
    }
    } // without the read mapping tool there is no assembly to run; the test error is still shown
    // Throwing and catching locally gives the dialog a real exception object with a stack trace to
    // show.
    try {
     throw new IllegalArgumentException(messages[errorIndex]);
     
    } catch (IllegalArgumentException e1) {
      // Entry 5 is the dialog title, and the same message string is passed both on its own and
      // inside the exception.
      ClcMessages.showError(getManager().getMainFrame(), strings[5], messages[errorIndex], e1, BugSubmission.CLC_URL);
      // Incremented only after the dialog call, so the first run uses messages[0].
      ++errorIndex;
    }
  }

  private static final String[] strings;
 /**
  * Fills the ten-entry table with a state machine. State -1 writes slot 0, each state s from 0 to
  * 7 writes slot s+1, and state 8 writes slot 9 and returns. Within each entry, one character is
  * XORed per pass with one of five fixed keys chosen by its position k%5, until k reaches the
  * length.
  */
 static final String[] decodeStrings()
{ String[] parts = new String[10];
  String[] out = parts;
  int slot=0;
  String text="";
  int nextState=-1;
  int n,i,k;
  char ch;
  for (;;) {
    int state = nextState;
    char[] chars = text.toCharArray();
    n = chars.length;
    k=0;
    char[] work = chars;
    boolean flag = n == 1;
    for (;;) {
      if (flag) {
        i=k;
        for (;;) {
          ch=work[i];
          int key;
          switch (k%5) {
            case 0: key=8; break;
            case 1: key=59; break;
            case 2: key=107; break;
            case 3: key=28; break;
            default: key=45;
          }
          work[i] = (char)(ch ^ key);
          ++k;
          if (n != 0) { i=n; break; }
        }
        flag = false;
      } else {
        if (n > k) {
          flag = true;
          continue;
        }
        String decoded = (new String(work)).intern();
        i=n;
        switch (state) 
        {
          case 0:
              out[slot]=decoded;
              out=parts;
              slot=2;
              text="";
              nextState=1;
              break;
          case 1:
              out[slot]=decoded;
              out=parts;
              slot=3;
              text="";
              nextState=2;
              break;
          case 2:
              out[slot]=decoded;
              out=parts;
              slot=4;
              text="";
              nextState=3;
              break;
          case 3:
              out[slot]=decoded;
              out=parts;
              slot=5;
              text="";
              nextState=4;
              break;
          case 4:
              out[slot]=decoded;
              out=parts;
              slot=6;
              text="";
              nextState=5;
              break;
          case 5:
              out[slot]=decoded;
              out=parts;
              slot=7;
              text="";
              nextState=6;
              break;
          case 6:
              out[slot]=decoded;
              out=parts;
              slot=8;
              text="";
              nextState=7;
              break;
          case 7:
              out[slot]=decoded;
              out=parts;
              slot=9;
              text="";
              nextState=8;
              break;
          case 8:
              out[slot]=decoded;
              return parts;
          default:
              out[slot]=decoded;
              out=parts;
              slot=1;
              text="";
              nextState=0;
              break;
        }
        break;
      }
    }
  }
}
/**
 * Runs once at class load, before any constructor evaluates the messages initializer that reads
 * strings.
 */
static
{
  strings = decodeStrings();
}  
}
