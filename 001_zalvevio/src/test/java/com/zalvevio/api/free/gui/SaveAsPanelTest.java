/*
 * Checks that placing a sequence that already has a parent into the save-as panel under a name,
 * then cleaning the panel up, leaves the sequence's undo on. The panel work runs on the Swing
 * event thread through the fixture.
 */
package com.zalvevio.api.free.gui;

import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchFixture;

import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import org.junit.Test;

public class SaveAsPanelTest {

    @Test
    public void savingAStoredObjectUnderANewNameKeepsItsUndo() throws Exception {
        WorkbenchFixture.start();
        final AbstractClcObject sequence = (AbstractClcObject) WorkbenchFixture.sequence("seq", "");
        // The parent proxy answers every call with null; having a parent is what makes the
        // sequence count as stored here.
        sequence.setParent((PersistenceContainer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { PersistenceContainer.class }, (proxy, method, args) -> null));
        assertTrue(WorkbenchFixture.onEventThread(new Callable<Boolean>() {
            public Boolean call() {
                SaveAsPanel panel = new SaveAsPanel(WorkbenchManager.getSharedInstance(), true, "copy");
                panel.addObjectToSelectedNode(sequence, "seq", null);
                panel.cleanup();
                panel.cleanNavigators();
                return sequence.shouldUndo();
            }
        }));
    }
}
