/*
 * Drives the project tree of a fully started workbench through its own actions and then reads the
 * data folder back through a newly opened model. The class setup fills a fresh data folder with
 * five objects and two folders, then starts the workbench, so the navigator lists them. All tests
 * share that one folder and workbench. Each test touches different nodes, so their order does not
 * matter. Each step is run on the event thread: `select` polls until the tree shows the node,
 * `clip` or `rename` acts, and `waitFor` polls until a paste has landed before anything is read
 * back.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.zalvevio.framework.general.WorkbenchFixture.find;
import static com.zalvevio.framework.general.WorkbenchFixture.sequence;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.clc.persistence.filemodel.FileSystemPersistenceModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchFixture;
import com.zalvevio.framework.general.WorkbenchManagerImpl;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The project tree of a started workbench: Copy or Cut, then Paste on a folder, and renaming in the tree's
 * editor, and Delete into the recycle bin then Cut out of it, each checked in the data folder as a model opened
 * afresh reads it.
 */
public class NavigatorPasteAndRenameTest {

    private static File data;
    private static PersistenceModelNavigator navigator;

    @BeforeClass
    public static void startWorkbench() throws Exception {
        // A fresh home, so only the objects written below are stored when the workbench starts.
        data = WorkbenchFixture.freshHome();
        FileSystemPersistenceModel model = new FileSystemPersistenceModel(data);
        model.insertBefore(sequence("alpha", "a kinase"), null, null);
        model.insertBefore(sequence("beta", "a globin"), null, null);
        model.insertBefore(sequence("gamma", "a ribosomal protein"), null, null);
        model.createContainerBefore("Project", null, null);
        model.insertBefore(sequence("delta", "a polymerase"), null, null);
        model.createContainerBefore("Restored", null, null);
        // Started only after the model is written, so the navigator's first listing already holds
        // every object above.
        WorkbenchManagerImpl.main(new String[0]);
        navigator = (PersistenceModelNavigator) WorkbenchManager.getSharedInstance().getWorkspaceManager()
                .getCurrentWorkspace().getNavigator(PersistenceModelNavigator.CLASS_KEY);
    }

    @Test
    public void copyPastesANewObjectAndCutMovesIntoTheSelectedFolder() throws Exception {
        // Read before the copy, so the pasted object's id can be compared with it.
        String alphaId = ((Sequence) stored("alpha")).getId();
        clip("alpha", "copy");
        clip("Project", "paste");
        // Without this wait, the next selection and the later reads could run before the pasted
        // node has been listed and selected in Project.
        waitFor("Project", "alpha");
        clip("beta", "cut");
        clip("Project", "paste");
        waitFor("Project", "beta");

        // A newly opened model reads only what was stored, not what the tree shows.
        String top = names(new FileSystemPersistenceModel(data).list());
        assertTrue("Copy left alpha in place: " + top, top.contains("alpha"));
        assertTrue("Cut took beta out: " + top, !top.contains("beta"));
        PersistenceContainer project = (PersistenceContainer) stored("Project");
        // The folder lists alpha and then beta, in paste order, so the first item read next is the
        // copy.
        assertEquals("[alpha, beta]", names(project.list()));
        Sequence copy = (Sequence) project.list().next();
        assertNotEquals("the copy is an object of its own", alphaId, copy.getId());
        assertEquals("a kinase", copy.getDescription());
    }

    @Test
    public void renameInTheTreeIsStoredAndAnEmptyNameKeepsTheOld() throws Exception {
        rename("gamma", "gamma renamed");
        // A name of only spaces must leave the stored name as it was.
        rename("gamma renamed", "  ");

        // This lookup fails unless the object is still stored as gamma renamed after the blank
        // rename.
        assertEquals("a ribosomal protein", ((Sequence) stored("gamma renamed")).getDescription());
    }

    @Test
    public void deleteMovesIntoTheBinAndCutPasteOutOfItRestores() throws Exception {
        // The bin's name comes from the model, so the tree node holding the deleted object can be
        // found under it.
        String bin = new FileSystemPersistenceModel(data).getRecycleBin().getName();
        clip("delta", "delete");
        // The bin folder is named so that the select matches delta only inside the bin.
        clip(bin, "delta", "cut");
        clip("Restored", "paste");
        waitFor("Restored", "delta");

        PersistenceContainer restored = (PersistenceContainer) stored("Restored");
        assertEquals("[delta]", names(restored.list()));
        assertEquals("a polymerase", ((Sequence) restored.list().next()).getDescription());
        // Cutting out of the bin leaves it empty.
        assertEquals("[]", names(new FileSystemPersistenceModel(data).getRecycleBin().list()));
    }

    private static void clip(final String node, final String operation) throws Exception {
        // A null folder matches the node under any parent.
        clip(null, node, operation);
    }

    /** Selects the node and runs the clipboard operation of the tree, as the Edit menu's action does. */
    private static void clip(String folder, final String node, final String operation) throws Exception {
        select(folder, node);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The action map key is the operation name (copy, cut, paste or delete), and it
                // doubles as the event's command string.
                navigator.treeComponent.getActionMap().get(operation).actionPerformed(
                        new ActionEvent(navigator.treeComponent, ActionEvent.ACTION_PERFORMED, operation));
            }
        });
    }

    private static void rename(final String node, final String name) throws Exception {
        select(node);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Opens the tree's cell editor on the selection, then types the name into its text
                // field, and stopEditing commits it as Enter would.
                navigator.renameSelection();
                find(navigator.treeComponent, JTextField.class).setText(name);
                navigator.treeComponent.stopEditing();
            }
        });
    }

    private static void select(final String name) throws Exception {
        select(null, name);
    }

    /** Selects the node (in the folder of that name, if one is given), expanding the tree while its folders are listed. */
    private static void select(final String folder, final String name) throws Exception {
        // A one-element array, because the Runnable cannot assign a local, and the flag must
        // outlive each invokeAndWait.
        final boolean[] found = new boolean[1];
        // Up to 100 tries of 100 ms, about ten seconds, while folders are still being listed.
        for (int wait = 0; wait < 100 && !found[0]; wait++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // The row count is read again on each pass of the loop, so rows added by
                    // expandRow below are searched in the same sweep.
                    for (int row = 0; row < navigator.treeComponent.getRowCount() && !found[0]; row++) {
                        TreePath path = navigator.treeComponent.getPathForRow(row);
                        // With a folder given, the node's parent in the tree must carry that name;
                        // for example delta in the bin is chosen over any other delta.
                        found[0] = path.getLastPathComponent().toString().equals(name) && (folder == null
                                || path.getParentPath().getLastPathComponent().toString().equals(folder));
                        if (found[0]) {
                            navigator.treeComponent.setSelectionPath(path);
                        } else {
                            // Each row that does not match is expanded, so the contents of its
                            // folder become rows on a later pass.
                            navigator.treeComponent.expandRow(row);
                        }
                    }
                }
            });
        }
        // Fails the test, naming the node, if it never appeared within the polling time.
        assertTrue("no node " + name, found[0]);
    }

    private static PersistenceStructure stored(String name) throws Exception {
        // Each lookup opens the model again and searches only the top level, so a folder comes
        // back as a container that can be listed.
        for (Iterator<PersistenceStructure> it = new FileSystemPersistenceModel(data).list(); it.hasNext();) {
            PersistenceStructure s = it.next();
            if (s.getName().equals(name)) {
                return s;
            }
        }
        throw new AssertionError("nothing stored as " + name);
    }

    /** Waits until the paste is done: its transaction committed, the folder listed again and the pasted node selected in it. */
    private static void waitFor(final String folder, final String name) throws Exception {
        final boolean[] done = new boolean[1];
        // Gives up silently after about ten seconds, and then the assertions that follow report
        // what is missing.
        for (int wait = 0; wait < 100 && !done[0]; wait++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    TreePath path = navigator.treeComponent.getSelectionPath();
                    // Done only when the selected node has the pasted name and its parent is the
                    // target folder.
                    done[0] = path != null && path.getLastPathComponent().toString().equals(name)
                            && path.getParentPath().getLastPathComponent().toString().equals(folder);
                }
            });
        }
    }

    private static String names(Iterator<PersistenceStructure> it) {
        List<String> names = new ArrayList<String>();
        while (it.hasNext()) {
            names.add(it.next().getName());
        }
        // The list's toString gives a form such as [alpha, beta], or [] when empty, which the
        // assertions compare as text.
        return names.toString();
    }
}
