/*
 * Toggles a background thread that keeps applying random modifications to the selected assembly
 * sequence cluster. The first execute takes the first current object, starts the thread and stores
 * lookupStrings[2] under the key lookupStrings[3]. The next execute interrupts that thread, clears
 * the shared thread and cluster fields, and stores lookupStrings[0], the action's name, under the
 * same key. Each modification runs through Edt.executeAndWait, and the worker pauses 200 ms
 * between rounds. The action is offered only when exactly one class of cluster type is passed in.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.base.math.misc.RandomTools;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.datatypes.bioinformatics.sequencecluster.RandomClusterModifier;

import java.awt.event.ActionEvent;
import java.util.Random;

@SuppressWarnings("serial")
public class RandomClusterModificationsAction extends ClcAction {
    private static final long serialVersionUID = 1990707495849462688L;
	
	

    @Override
    public boolean appliesTo(Class<?>[] classes) {
        // Rejects a null or empty array, an array with more than one element, and a null first
        // element; two classes give false even if both are clusters.
        if (classes == null || (classes.length != 1) || classes[0] == null ) 
            return false;
        // isAssignableFrom also accepts subclasses of AssemblySequenceCluster.
        return AssemblySequenceCluster.class.isAssignableFrom(classes[0]);
    }

    @Override
    public void init(WorkbenchManager manager_) {
        super.init(manager_);

        this.manager = manager_;
        StaticActionGroupDefinitions.DEBUG_TOP_GROUP.addAction(this);
    }

    public ClcIcon createIcon() {
        return EmptyIcon.getInstance();
    }

    @Override
    public String getName() {
        return lookupStrings[0];
    }

    @Override
    public double getVersion() {
        return 1;
    }

    @Override
    public String getClassKey() {
        return lookupStrings[1];
    }
    
    @Override
    public int getPreferredMenuLocation() {
        return 20;
    }

    public boolean isInToolBar() {
        return false;
    }

    @Override
    public boolean isInMenu() {
        return true;
    }

    protected void execute(ActionEvent ae) throws Exception {
        // thread is the toggle state: a non-null value means a run is active, so this branch stops
        // it.
        if (thread != null) {
            thread.interrupt();
            thread = null;
            cluster = null;
            // Stores the name string back under the key lookupStrings[3], replacing the value set
            // when the run started.
            putValue(lookupStrings[3], lookupStrings[0]);
        } else {
            // Assumes at least one current object and that the first is an
            // AssemblySequenceCluster. Otherwise the index or the cast throws before any thread is
            // created, and thread stays null.
            cluster = (AssemblySequenceCluster)manager.getWorkspaceManager().getCurrentObjectsContainer().getCurrentObjects()[0];
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // One Random is fetched per run and reused for every modification in that
                        // run.
                        Random random = RandomTools.getRandom();
                        while (true) {
                            // The worker waits in executeAndWait, so the 200 ms sleep begins only
                            // after the modification call returns.
                            Edt.executeAndWait(new Runnable() {
                                @Override
                                public void run() {
                                    RandomClusterModifier.modify(random, cluster);
                                }
                            });
                            // Thread.sleep throws InterruptedException if the interrupt arrives
                            // during the pause, or at once if the flag is already set. The catch
                            // below then ends the loop and the thread.
                            Thread.sleep(200);
                        }
                    } catch (InterruptedException e) {
                        // Interrupted by the next invocation: stop modifying
                    }
                }
            });
            thread.start();
            putValue(lookupStrings[3], lookupStrings[2]);
        }
    }
    
    private WorkbenchManager manager;
    /**
     * Written by execute and read inside the Edt runnable on every round, so each round uses the
     * value current at that moment.
     */
    private AssemblySequenceCluster cluster;
    /**
     * Doubles as the on/off flag that execute checks; it is reset to null when a run is stopped.
     */
    private Thread thread;
    private static final String [] lookupStrings;
    static {
        {
            // The strings are stored XOR-encoded and decoded once when the class loads
            String []encodedStrings = { "", "", "", "" };
            String []tempLookupStrings = new String[encodedStrings.length];
            for (int index = 0; index < encodedStrings.length; index++) {
                char[] chars = encodedStrings[index].toCharArray();
                // Each character is XORed with one of five keys chosen by position mod 5; for
                // example, position 9 gives 4 and falls to the default key.
                for (int pos = 0; pos < chars.length; pos++) {
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 70;
                            break;
                        case 1:
                            key = 47;
                            break;
                        case 2:
                            key = 111;
                            break;
                        case 3:
                            key = 102;
                            break;
                        default:
                            key = 63;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ key);
                }
                tempLookupStrings[index] = new String(chars).intern();
            }
            lookupStrings = tempLookupStrings;
        }
    }
}
