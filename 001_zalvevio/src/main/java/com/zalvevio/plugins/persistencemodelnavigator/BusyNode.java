/*
 * Shows a busy structure in the tree while its controlling process runs, and tells the parent node
 * to update once that process has ended. The constructor starts the process if it is not already
 * alive, then polls it every 200 milliseconds with a Swing timer, so each check runs on the event
 * thread. Cleanup stops the polling and detaches the busy listener.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.free.datatypes.BusyClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

class BusyNode extends NavigatorNode {

    private BusyClcObject.BusyCLCObjectListener busyListener;
    private boolean finished = false;
    private Timer pollTimer;
 
    public BusyNode(WorkbenchManager manager, NavigatorNode parent, BusyClcObject bco, NavigatorTreeModel model, PersistenceModelNavigator navigator) {
        super(manager, parent, bco, model, navigator);
        final ClcProcess controllingProcess = bco.getControllingProcess();
        if (!controllingProcess.isAlive()) {
            controllingProcess.start();
        }

        pollTimer = new Timer(200, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // While the process is alive, the tick returns without doing anything. Once it has
                // ended, every later tick sets finished and calls the parent's update, because the
                // repeating timer keeps firing until cleanup stops it.
                boolean running = controllingProcess.isAlive();

                if (!running) {
                    finished = true;
                } else {
                    return;
                }
                getParent().update();
            }
        });
        pollTimer.setRepeats(true);
        pollTimer.start();
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void cleanup() {
        super.cleanup();
        // The timer is stopped here, so polling ends when the node is cleaned up.
        pollTimer.stop();
        ((BusyClcObject) getStructure()).removeBusyListener(busyListener);
    }
}
